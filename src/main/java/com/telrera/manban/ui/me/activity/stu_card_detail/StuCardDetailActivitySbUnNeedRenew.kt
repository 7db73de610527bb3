package com.telrera.manban.ui.me.activity.stu_card_detail

import android.content.Context

/**
 * The card detail for a card that needs no renewal (e.g. one opened from a stream or a move-out
 * record): it shows no renew-notify bar, and a changed notify setting just reloads the card.
 */
class StuCardDetailActivitySbUnNeedRenew : StuCardDetailActivity() {

    companion object {
        fun start(context: Context, studentCardId: Int) =
            StuCardDetailActivity.start(context, StuCardDetailActivitySbUnNeedRenew::class.java, studentCardId)
    }

    override fun showTopRenewNotify(renewNotify: Boolean) {
    }

    override fun postRenewNotify() {
        getDataFromNet()
    }
}

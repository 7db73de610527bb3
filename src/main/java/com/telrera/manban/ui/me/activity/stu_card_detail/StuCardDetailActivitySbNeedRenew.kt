package com.telrera.manban.ui.me.activity.stu_card_detail

import android.content.Context
import android.view.View
import android.widget.TextView
import com.telrera.manban.R

/**
 * The card detail opened from the cards needing renewal (查看详情): while the card's renewal reminder is on
 * it shows the 不再提醒 button (tv_btn_refuse_notify); once the reminder is switched off the card is reloaded.
 */
class StuCardDetailActivitySbNeedRenew : StuCardDetailActivity() {

    companion object {
        fun start(context: Context, studentCardId: Int) =
            StuCardDetailActivity.start(context, StuCardDetailActivitySbNeedRenew::class.java, studentCardId)
    }

    override fun showTopRenewNotify(renewNotify: Boolean) {
        findViewById<TextView>(R.id.tv_btn_refuse_notify).visibility = if (renewNotify) View.VISIBLE else View.GONE
    }

    override fun postRenewNotify() {
        getDataFromNet()
    }
}

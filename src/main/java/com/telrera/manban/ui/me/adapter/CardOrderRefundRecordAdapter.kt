package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Payment

/**
 * The refunds of one order, one row a refund payment, bound by CardOrderRefundRecordDelegate.
 */
class CardOrderRefundRecordAdapter(data: MutableList<Payment>?) :
    BaseQuickAdapter<Payment, BaseViewHolder>(R.layout.item_lv_card_order_refund_record, data) {

    private val delegate = CardOrderRefundRecordDelegate()

    override fun convert(helper: BaseViewHolder, item: Payment?) {
        delegate.convert(helper, item)
        helper.setGone(R.id.ivBtnRefund, false)
    }
}

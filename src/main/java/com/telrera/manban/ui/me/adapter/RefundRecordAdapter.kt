/*
 * Each row binds one refund record: the amount in yuan with a 元 suffix, then the method, status
 * and reason, each in a group shown only when its text is non-empty. It also binds the creation
 * time formatted from seconds and the operator's name. The only action a row offers is the
 * ivBtnRefund child click.
 */
package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.OrderRightsRefund
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DecimalFormatUtils

import java.math.BigDecimal

/**
 * The refunds of an order's rights. The menu button (ivBtnRefund) shows on rows of a rights
 * refund, which the list screen offers to cancel.
 */
class RefundRecordAdapter(data: MutableList<OrderRightsRefund>?) :
    BaseQuickAdapter<OrderRightsRefund, BaseViewHolder>(R.layout.item_lv_card_order_refund_record, data) {

    /**
     * The amount is divided by 100 before formatting with 2 as the digit count, so 12345 cents
     * becomes 123.45 and then "123.45元"; a null amount sets null text.
     */
    override fun convert(helper: BaseViewHolder, item: OrderRightsRefund?) {
        // A null item returns before any view is set, so the holder keeps what it showed before.
        item ?: return
        // Amounts are in cents.
        helper.setText(R.id.tvRefundMoney, item.amount?.let { "${DecimalFormatUtils.formatDecimalFixed(2, it.bigDecimal.divide(BigDecimal(100)))}元" })
                .setText(R.id.tvRefundMethod, item.method)
                .setGone(R.id.llRefundMethodGroup, !item.method.isNullOrEmpty())
                .setText(R.id.tvRefundStatus, item.status_msg)
                .setGone(R.id.llRefundStatusGroup, !item.status_msg.isNullOrEmpty())
                .setText(R.id.tvRefundReason, item.note)
                .setGone(R.id.llRefundReasonGroup, !item.note.isNullOrEmpty())
                .setText(R.id.tvRefundTime, item.create_time?.let { DateUtils.formatSeconds(it, "yyyy年MM月dd日 HH:mm:ss") })
                .setText(R.id.tvRefundUser, item.op_user?.name)
                .setGone(R.id.ivBtnRefund, item.rights_refund_id != null)
        // The listener is added on every bind even when the button is gone; a gone view takes no
        // taps, so only rows with a rights_refund_id produce clicks.
        helper.addOnClickListener(R.id.ivBtnRefund)
    }
}

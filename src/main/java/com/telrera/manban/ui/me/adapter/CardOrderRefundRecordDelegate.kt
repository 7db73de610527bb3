/*
 * Fills the fields of one refund record from a Payment. It shows the amount and time, and hides
 * each of the method, status and reason groups when its text is null or empty.
 */
package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Payment
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DecimalFormatUtils

import java.math.BigDecimal

class CardOrderRefundRecordDelegate {

    fun convert(holder: BaseViewHolder?, payment: Payment?) {
        if (holder == null) return
        payment ?: return

        payment.amount?.let {
            // The amount is divided by 100 before formatting, so 12345 gives 123.45 with two
            // decimals. Dividing by 100 always terminates, so BigDecimal.divide cannot throw here.
            holder.setText(R.id.tvRefundMoney, "${DecimalFormatUtils.formatDecimalFixed(2, it.divide(BigDecimal(100)))}元")
        }

        holder.setText(R.id.tvRefundMethod, payment.method)
                .setGone(R.id.llRefundMethodGroup, payment.method.isNullOrEmpty().not())
                .setText(R.id.tvRefundStatus, payment.status_msg)
                .setGone(R.id.llRefundStatusGroup, payment.status_msg.isNullOrEmpty().not())
                .setText(R.id.tvRefundReason, payment.note)
                .setGone(R.id.llRefundReasonGroup, payment.note.isNullOrEmpty().not())

        // The time is set only when create_time is present. Its value goes to formatSeconds as a
        // Long.
        payment.create_time?.toLong()?.let {
            holder.setText(R.id.tvRefundTime, DateUtils.formatSeconds(it, "yyyy年MM月dd日 HH:mm:ss"))
        }

        holder.setText(R.id.tvRefundUser, payment.op_user?.name)

    }

}

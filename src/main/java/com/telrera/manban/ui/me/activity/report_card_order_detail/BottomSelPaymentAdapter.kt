/*
 * Binds one PaymentAndRefund row: the top line shows the payment amount in yuan, and its colour is
 * faded when nothing is left to refund. The bottom line shows the finish time and payment method,
 * each only when present.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.PaymentAndRefund
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DecimalFormatUtils
import java.math.BigDecimal

class BottomSelPaymentAdapter(
        data: List<PaymentAndRefund>?,
        layoutResId: Int = R.layout.item_lv_select_payment,
) : BaseQuickAdapter<PaymentAndRefund, BaseViewHolder>(layoutResId, data) {



    /**
     * Null items return early and bind nothing; an amount of 12345 becomes 123.45 and shows as
     * "¥123.45", and dividing by 100 always gives an exact BigDecimal.
     */
    override fun convert(helper: BaseViewHolder, item: PaymentAndRefund?) {
        item ?: return

        // Amount is stored in cents
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvTop, item.payment?.amount?.let { "¥" + DecimalFormatUtils.formatDecimalFixed(2, it.divide(BigDecimal(100))) })

        // The normal colour is used when can_refund_amount is positive or null; zero or negative
        // amounts use the faded colour.
        helper.setTextColor(
                R.id.tvTop,
            item.payment?.can_refund_amount?.let {
                if (it > BigDecimal.ZERO) {
                    ContextCompat.getColor(mContext, R.color.color222222)
                } else {
                    ContextCompat.getColor(mContext, R.color.color80222222)
                }
            } ?:ContextCompat.getColor(mContext, R.color.color222222)
        )

        // If finish_time is null but method is set, the text begins with a newline; if both are
        // null the builder stays empty.
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvBottom, StringBuilder().apply {

            item.payment?.finish_time?.let {
                append("支付时间 : ")
                append(DateUtils.formatSeconds(it, "yyyy-MM-dd HH:mm:ss"))
            }
            item.payment?.method?.let {
                append("\n")
                append("支付方式 : $it")
            }

        })


    }
}

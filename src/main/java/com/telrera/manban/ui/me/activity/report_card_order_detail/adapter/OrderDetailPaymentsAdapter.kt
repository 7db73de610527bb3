/*
 * Fills one list row per Payment with its method, account description, amount, finish time and,
 * when present, the operator's name. All binding happens in convert, and its final operator check
 * can return early, so that check must stay last.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Payment
import com.telrera.manban.ext.event.setTextOrGone
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DecimalFormatUtils
import java.math.BigDecimal

class OrderDetailPaymentsAdapter(data: MutableList<Payment>?,
                                 layoutResId: Int = R.layout.item_ll_report_card_order_payment_detail)
    : BaseQuickAdapter<Payment, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Payment?) {
        item ?: return


        helper.setTextOrGone(R.id.tvPayWay, item.method)
        helper.setTextOrGone(R.id.tvPayAccount, item.account_desc)
        helper.setGone(R.id.llPayAccount, !item.account_desc.isNullOrEmpty())

        item.amount?.let {
            // Amounts are kept in hundredths, and dividing by 100 always terminates, so 12345
            // gives 123.45, shown as "123.45元".
            val num = it.divide(BigDecimal(100))
            helper.setTextOrGone(R.id.tvPayNum, DecimalFormatUtils.formatDecimalFixed(2, num) + "元")
        }
        item.finish_time?.let { helper.setTextOrGone(R.id.tvPayTime, DateUtils.formatSeconds(it, "yyyy年MM月dd日 HH:mm:ss")) }

        // The payment-way row is hidden only when way is exactly "self".
        helper.setGone(R.id.llPayWay, item.way != "self")

        // With no operator, the operator row is hidden and binding stops here.
        val opUser = item.op_user ?: run {
            helper.setGone(R.id.llOpUser, false)
            return
        }
        helper.setGone(R.id.llOpUser, true)
        helper.setTextOrGone(R.id.tvOpUserName, opUser.name)
    }
}

/*
 * Binds each PaymentAndRefund into a refund row that shows the payment amount as a hint and the
 * chosen refund method. When no method has been picked, the first entry of refund_method_box is
 * copied into the payment, so later code reads the choice from the payment itself. Taps on the
 * amount and method items are passed on as child clicks.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.PaymentAndRefund
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ui.common.view.CommonTextItem
import java.math.BigDecimal

class StuOrderCancelPaymentsAdapter(data: MutableList<PaymentAndRefund>?,
                                    layoutResId: Int = R.layout.item_ll_student_order_cancel_rlv_payments_detail)
    : BaseQuickAdapter<PaymentAndRefund, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PaymentAndRefund?) {
        item ?: return

        val mPayment = item.payment

        mPayment?.amount?.let {
            // The amount is kept in hundredths, so 5000 becomes 50 before formatting.
            val num = it.divide(BigDecimal(100))
            helper.getView<CommonTextItem>(R.id.ctiRefundAmount)
                    .setRightTextHint(DecimalFormatUtils.formatDecimalFixed(2, num) + "元")
        }

        item.refund_method_box?.let { method_box ->
            val tv_view = helper.getView<CommonTextItem>(R.id.ctiRefundMothod)
            // An existing choice wins. Otherwise box entry 0 supplies the method, origin way,
            // channel and wallet id together, and an empty box leaves the row untouched.
            if (mPayment?.pre_redund_account != null) {
                tv_view.setRightText(mPayment.pre_redund_account)
            } else if (method_box.size > 0) {
                mPayment?.pre_redund_account = method_box[0].method
                mPayment?.pre_redund_origin_way = method_box[0].origin_way
                mPayment?.channel = method_box[0].channel
                mPayment?.student_wallet_id = method_box[0].student_wallet_id
                tv_view.setRightText(mPayment?.pre_redund_account)
            }
        }

        helper.addOnClickListener(R.id.ctiRefundAmount, R.id.ctiRefundMothod) //退款金额

    }

}

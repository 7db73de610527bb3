/*
 * Gives order-cancel screens a refund-way picker whose menu names are keys into a map of PayWay.
 * Picking one shows its method on the item and copies its channel and origin_way onto the payment.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail

import com.telrera.manban.api.bean.base.PayWay
import com.telrera.manban.api.bean.base.Payment
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.view.CommonTextItem

abstract class StuOrderCancelBaseActivity : BaseBackFragActivity2() {
    /**
     * Menu entries come from refundWayKeyAry; a chosen name missing from refundWay is ignored.
     */
    fun getBottomMenuDialogX(
        ctiRefundWay: CommonTextItem,
        payment: Payment?,
        refundWay: Map<String, PayWay>,
        refundWayKeyAry: java.util.ArrayList<String>
    ): BottomMenuDialogX {
        return BottomMenuDialogX().apply {
            setArguments(refundWayKeyAry)
            setOnMenuCheckedListener { _, menuName, _ ->
                refundWay[menuName]?.let { refundWaySel(ctiRefundWay, it, payment) }
            }
        }
    }
    /**
     * The payment is mutated in place; when it is null, only the displayed text changes.
     */
    fun refundWaySel(ctiRefundWay: CommonTextItem,payWay: PayWay,payment: Payment?){
        ctiRefundWay.setRightText(payWay.method)
        payment?.channel = payWay.channel
        payment?.origin_way = payWay.origin_way
    }
}

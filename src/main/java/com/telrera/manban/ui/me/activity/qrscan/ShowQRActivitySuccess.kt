/*
 * Makes the payment QR display screen open the report card success page for the new order after a
 * successful payment. paySuccess reads the order id, student, student card id and subject from the
 * result. If any of them is missing, it returns without opening any page. startForResult launches
 * this subclass through the parent's starForResult.
 */
package com.telrera.manban.ui.me.activity.qrscan

import android.app.Activity
import com.telrera.manban.api.body.CreateStuCardResult
import com.telrera.manban.ui.student.activity.report_card_success.ReportCardSuccessActivityFinishWithOpt
import java.math.BigDecimal

class ShowQRActivitySuccess : ShowQRActivity() {
    override fun paySuccess(createStuCardResult: CreateStuCardResult) {
        // 购课成功的结果页 增加订单id
        if (createStuCardResult.student_order?.id == null) {
            return
        }
        val orderID = createStuCardResult.student_order?.id!!
        val student = createStuCardResult.student_order?.student ?: return
        val studentOrder = createStuCardResult.student_order ?: return
        val studentCardID = studentOrder.student_card_id ?: return
        val subject=createStuCardResult.student_order?.subject?: return

        ReportCardSuccessActivityFinishWithOpt.start(this, orderID, student, studentCardID,subject)
    }

    companion object {
        /**
         * The id given here is an order id, and it is passed on unchanged.
         */
        fun startForResult(activity: Activity, stuOrderID: Int, payAmount: BigDecimal?, requestCode: Int) {
            starForResult(activity, ShowQRActivitySuccess::class.java, stuOrderID, payAmount, requestCode)
        }
    }
}

/*
 * Makes the QR scan payment screen open the report card success page for the new order after a
 * successful payment. paySuccess reads the order id, student, student card id and subject from the
 * result. If any of them is missing, it returns without opening any page. startForResult launches
 * this subclass through the parent's launcher.
 */
package com.telrera.manban.ui.me.activity.qrscan

import android.app.Activity
import com.telrera.manban.api.body.CreateStuCardResult
import com.telrera.manban.ui.student.activity.report_card_success.ReportCardSuccessActivityFinishWithOpt
import java.math.BigDecimal

class ScanQRActivitySuccess : ScanQRActivity() {

    override fun paySuccess(createStuCardResult: CreateStuCardResult) {
        // 购课成功的结果页 增加订单id
        if (createStuCardResult.student_order?.id == null) {
            return
        }
        val orderID = createStuCardResult.student_order?.id!!
        // From here on, a null student, card id or subject ends the method silently, so the result
        // page does not open.
        val student = createStuCardResult.student_order?.student ?: return
        val studentOrder = createStuCardResult.student_order ?: return
        val studentCardID = studentOrder.student_card_id ?: return
        val subject=createStuCardResult.student_order?.subject?: return
        ReportCardSuccessActivityFinishWithOpt.start(this, orderID, student, studentCardID, subject)
    }

    companion object {
        fun startForResult(activity: Activity, stuCardID: Int, payAmount: BigDecimal?, requestCode: Int) {
            ScanQRActivity.startForResult(activity, ScanQRActivitySuccess::class.java, stuCardID, payAmount, null, requestCode)
        }
    }
}

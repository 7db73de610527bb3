package com.telrera.manban.ui.me.activity

import android.app.Activity

import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.student.activity.report_card_success.ReportCardSuccessActivityFinishWithOpt

/**
 * The payment screen opened by the confirm-report screens: once the order is paid it closes
 * (operate=finish) and shows the report success screen for the order.
 */
class SelPaymentWayActivitySbConfirmReport : SelPaymentWayActivity() {

    companion object {
        fun startForResult(activity: Activity, stuOrderId: Int, requestCode: Int) =
            startForResult(activity, SelPaymentWayActivitySbConfirmReport::class.java, stuOrderId, requestCode)
    }

    override fun paySuccess(studentOrderId: Int, student: Student, studentCardId: Int, subject: String, requestCode: Int) {
        finishAndNotifyFinish()
        ReportCardSuccessActivityFinishWithOpt.start(this, studentOrderId, student, studentCardId, subject)
    }
}

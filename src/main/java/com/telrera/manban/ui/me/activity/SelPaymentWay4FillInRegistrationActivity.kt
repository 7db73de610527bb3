package com.telrera.manban.ui.me.activity

import android.content.Context
import android.content.Intent

import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.student.activity.report_card_success.ReportManyCardSuccessActivity

/**
 * The payment screen opened for an unpaid order made on the fill-in registration screens (several
 * cards, sundries and wallet in one order): once the order is paid it closes (operate=finish) and
 * shows the many-card success screen for the order.
 */
class SelPaymentWay4FillInRegistrationActivity : SelPaymentWayActivity() {

    companion object {
        fun start(context: Context, stuOrderId: Int) {
            val intent = Intent(context, SelPaymentWay4FillInRegistrationActivity::class.java)
            // The key must match the one read in getDataFromLastContext.
            intent.putExtra("student_order_id", stuOrderId)
            context.startActivity(intent)
        }
    }

    override fun paySuccess(studentOrderId: Int, student: Student, studentCardId: Int, subject: String, requestCode: Int) {
        finishAndNotifyFinish()
        ReportManyCardSuccessActivity.start(this, studentOrderId)
    }
}

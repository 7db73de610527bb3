package com.telrera.manban.ui.me.activity

import android.app.Activity

import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity

/**
 * The payment screen opened when a card is renewed: once the order is paid it closes
 * (operate=finish) and opens the student's detail.
 */
class SelPaymentWayActivityGoStuDetail : SelPaymentWayActivity() {

    companion object {
        fun startForResult(activity: Activity, stuOrderId: Int, requestCode: Int) =
            startForResult(activity, SelPaymentWayActivityGoStuDetail::class.java, stuOrderId, requestCode)
    }

    override fun paySuccess(studentOrderId: Int, student: Student, studentCardId: Int, subject: String, requestCode: Int) {
        finishAndNotifyFinish()
        StudentInfoActivity.start(this, student.id)
    }
}

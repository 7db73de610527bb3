package com.telrera.manban.ui.me.activity

import android.app.Activity

import com.telrera.manban.api.bean.base.Student

/**
 * The payment screen for callers that only need it closed once the order is paid: it closes and
 * tells them so (operate=finish), and the caller reloads the order.
 */
class SelPaymentWayActivityJustFinishSelf : SelPaymentWayActivity() {

    companion object {
        fun startForResult(activity: Activity, stuOrderId: Int, requestCode: Int) =
            startForResult(activity, SelPaymentWayActivityJustFinishSelf::class.java, stuOrderId, requestCode)
    }

    override fun paySuccess(studentOrderId: Int, student: Student, studentCardId: Int, subject: String, requestCode: Int) {
        finishAndNotifyFinish()
    }
}

/*
 * Submits a class hour, duration or fee student card order and then handles its pay status. Each
 * submit method shows the loading layout, calls the matching student API method and passes the
 * future to the inherited submitFutureDone. An unpaid order returns RESULT_OK with operate
 * "finish", closes this page and opens a different payment selection screen. A paid order returns
 * the student id and closes the page. When the order has all its fields, a paid order also opens a
 * report card success screen.
 */
package com.telrera.manban.ui.me.activity

import android.app.Activity
import android.content.Intent

import com.telrera.manban.R
import com.telrera.manban.api.body.CreateStuCardResult
import com.telrera.manban.api.body.student_order.CreateStuCard
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.student.activity.report_card_success.ReportCardSuccessActivityFinishWithOpt

import com.telrera.manban.progress.RequestUiUtils
import io.github.dalbeno.libprogresslayout.showLoadingLayout
open class ConfirmReportToSuccessActivity : ConfirmReportActivity() {
    override fun submitClassHour(stuCard: CreateStuCard) {
        // The overlay is anchored at the title divider; the fee and duration submit methods follow
        // the same steps.
        progressRoot.showLoadingLayout(R.id.view_title_divider)
        val future = studentAPi.addClassHourOrder(stuCard)
        submitFutureDone(future, stuCard)
    }

    override fun submitDuration(stuCard: CreateStuCard) {
        progressRoot.showLoadingLayout(R.id.view_title_divider)
        val future = studentAPi.addDurationOrder(stuCard)
        submitFutureDone(future, stuCard)
    }

    override fun submitFee(stuCard: CreateStuCard) {

        progressRoot.showLoadingLayout(R.id.view_title_divider)
        val future = studentAPi.addFeeOrder(stuCard)
        submitFutureDone(future, stuCard)
    }

    override fun payStatusHandle(result: CreateStuCardResult?) {
        // 待支付: 关闭当前页面并跳转支付
        result?.student_order?.also { studentOrder ->
            val status = studentOrder.status ?: run { finish(); return }
            when (status) {
                StudentOrder.PayStatus.UNPAID.key -> {
                    // A null amount leaves the page open and only stops the loading indicator.
                    studentOrder.amount ?: run { RequestUiUtils.stopRefreshing(null, progressRoot); return }
                    // 先关闭当前页面, 再跳转支付
                    Intent().also {
                        // The caller gets operate "finish"; the payment screen below is still
                        // launched after finish() because finish only schedules the close.
                        it.putExtra("operate", "finish")
                        setResult(RESULT_OK, it)
                        finish()
                    }
                    SelPaymentWayActivitySbConfirmReport.startForResult(this, studentOrder.id, 64)
                }
                // Unlike a bare call, this passes the full result so the success screen can read
                // the order.
                StudentOrder.PayStatus.PAID.key -> paidStatusHandle(result)
                else -> { // 未知状态, 提示数据错误
                    ToastUtils2.showToast(R.string.string_data_err_please_reopen, this)
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }
            }
        } ?: finish()
    }

    override fun paidStatusHandle(result: CreateStuCardResult?) {
        // Without the stored card, nothing is returned and only the loading indicator stops.
        if (this.createStuCard != null) {
            Intent().also {
                it.putExtra("student_id", this.createStuCard!!.student_id)
                it.putExtra("operate", "finish")
                setResult(RESULT_OK, it)
            }
            finish()
            // The result is set and finish() is called first; the success screen opens only if the
            // order id, student, card id and subject are all non-null, otherwise the method
            // returns quietly.
            val studentOrder = result?.student_order
            val studentOrderId = studentOrder?.id ?: return
            val student = studentOrder.student ?: return
            val cardId = studentOrder.student_card_id ?: return
            val subject = studentOrder.subject ?: return
            ReportCardSuccessActivityFinishWithOpt.start(this, studentOrderId, student, cardId, subject)
        } else {
            RequestUiUtils.stopRefreshing(null, progressRoot)
        }
    }


    companion object {
        fun startForResult(activity: Activity, category: String, createStuCard: CreateStuCard, requestCode: Int) {
            // Passes this class to the base launcher so the opened screen uses these overrides.
            ConfirmReportActivity.startForResult(activity, ConfirmReportToSuccessActivity::class.java, category, createStuCard, requestCode)
        }
    }
}

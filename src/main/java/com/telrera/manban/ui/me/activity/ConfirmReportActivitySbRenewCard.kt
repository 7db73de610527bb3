/*
 * Submits a renewal by sending the card to the studentAPi add-order call for its kind (class hour,
 * duration or fee) after showing a loading layout, and the inherited submitFutureDone carries the
 * call. payStatusHandle then branches on the returned order's status: unpaid orders go to the
 * payment-way screen, paid ones go to paidStatusHandle, and any other status shows an error toast.
 * The class is open, so subclasses can override these steps.
 */
package com.telrera.manban.ui.me.activity

import android.app.Activity
import android.content.Intent

import com.telrera.manban.api.body.CreateStuCardResult
import com.telrera.manban.api.body.student_order.CreateStuCard
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.utils.ToastUtils2

import com.telrera.manban.progress.RequestUiUtils
import io.github.dalbeno.libprogresslayout.showLoadingLayout
open class ConfirmReportActivitySbRenewCard : ConfirmReportActivity() {
  override fun submitClassHour(stuCard: CreateStuCard) {
    progressRoot.showLoadingLayout(com.telrera.manban.R.id.view_title_divider)
    val cardObs = studentAPi.addClassHourOrder(stuCard)
    submitFutureDone(cardObs, stuCard)
  }

  override fun submitDuration(stuCard: CreateStuCard) {
    progressRoot.showLoadingLayout(com.telrera.manban.R.id.view_title_divider)
    val cardObs = studentAPi.addDurationOrder(stuCard)
    submitFutureDone(cardObs, stuCard)
  }

  override fun submitFee(stuCard: CreateStuCard) {
    progressRoot.showLoadingLayout(com.telrera.manban.R.id.view_title_divider)
    val cardObs = studentAPi.addFeeOrder(stuCard)
    submitFutureDone(cardObs, stuCard)
  }

  override fun payStatusHandle(createStuCardResult: CreateStuCardResult?) {

    // A missing result or order closes the screen without setResult, so the caller sees the
    // default RESULT_CANCELED; a null status below does the same.
    if (createStuCardResult == null || createStuCardResult.student_order == null) {
      finish()
    } else {
      val order = createStuCardResult.student_order
      when (order.status) {
        null -> {
          finish()
        }
        StudentOrder.PayStatus.UNPAID.key -> {
          if (order.amount != null) {
            val intent = Intent()
            intent.putExtra("operate", "finish")
            setResult(Activity.RESULT_OK, intent)
            finish()

            // Started after finish(), which only schedules the close; the result set above carries
            // operate=finish but no student_id.
            SelPaymentWayActivityGoStuDetail.startForResult(this, order.id, 64)
          } else {
            // An unpaid order with no amount keeps the screen open and only stops the loading
            // state.
            RequestUiUtils.stopRefreshing(null, progressRoot)
          }
        }
        StudentOrder.PayStatus.PAID.key -> {
          paidStatusHandle(createStuCardResult)
        }
        else -> {
          ToastUtils2.showToast(com.telrera.manban.R.string.string_data_err_please_reopen, this)
          RequestUiUtils.stopRefreshing(null, progressRoot)
        }
      }
    }

  }

  companion object {
    fun startForResult(activity: Activity, category: String, createStuCard: CreateStuCard, requestCode: Int) {
      ConfirmReportActivity.startForResult(activity, ConfirmReportActivitySbRenewCard::class.java, category, createStuCard, requestCode)
    }
  }
}

/*
 * Confirms a new student card by sending it to the cardApi create call for its kind (class hour,
 * duration or fee). A loading layout anchored at view_title_divider is shown first, and the
 * pending call and the card then go to the inherited submitFutureDone. For a paid result,
 * paidStatusHandle hands the student id back to the caller and closes the screen. When the
 * returned order is complete, it also opens the report success screen.
 */
package com.telrera.manban.ui.me.activity

import android.app.Activity
import android.content.Intent

import com.telrera.manban.api.body.CreateStuCardResult
import com.telrera.manban.api.body.student_order.CreateStuCard
import com.telrera.manban.ui.student.activity.report_card_success.ReportCardSuccessActivityFinishWithOpt

import com.telrera.manban.progress.RequestUiUtils
import io.github.dalbeno.libprogresslayout.showLoadingLayout
class ConfirmReportActivitySbCreateCard : ConfirmReportActivity() {
  override fun submitClassHour(stuCard: CreateStuCard) {
    progressRoot.showLoadingLayout(com.telrera.manban.R.id.view_title_divider)
    submitFutureDone(cardApi.createStuCard(stuCard), stuCard)
  }

  override fun submitDuration(stuCard: CreateStuCard) {
    progressRoot.showLoadingLayout(com.telrera.manban.R.id.view_title_divider)
    submitFutureDone(cardApi.createStuDurationCard(stuCard), stuCard)
  }

  override fun submitFee(stuCard: CreateStuCard) {
    progressRoot.showLoadingLayout(com.telrera.manban.R.id.view_title_divider)
    submitFutureDone(cardApi.createStuFeeCard(stuCard), stuCard)
  }

  override fun paidStatusHandle(createStuCardResult: CreateStuCardResult?) {
    // Read once into a local val so the null check and the later uses see the same card.
    val createStuCard = createStuCard
    if (createStuCard != null) {

      val intent = Intent()
      intent.putExtra("student_id", createStuCard.student_id)
      intent.putExtra("operate", "finish")
      setResult(Activity.RESULT_OK, intent)
      // finish() only schedules the close, so the success screen below can still be started from
      // this activity.
      finish()
      // The success screen opens only if the order's id, student, student_card_id and subject are
      // all non-null; otherwise the caller still gets RESULT_OK and the screen still closes.
      createStuCardResult?.student_order?.apply {
        id?.let { nonNullOrderId ->
          createStuCardResult?.student_order?.student?.let { st ->
            if (createStuCardResult?.student_order != null && createStuCardResult.student_order.student_card_id != null) {
              createStuCardResult.student_order.student_card_id.let { nonNullOrderId2 ->
                if (createStuCardResult?.student_order != null && createStuCardResult.student_order.subject != null) {
                  ReportCardSuccessActivityFinishWithOpt.start(this@ConfirmReportActivitySbCreateCard, nonNullOrderId, st, nonNullOrderId2, createStuCardResult.student_order.subject)
                }
              }
            }
          }
        }
      }

    } else {
      // Without a card no result is set and the screen stays open; only the loading state is
      // stopped.
      RequestUiUtils.stopRefreshing(null, progressRoot)
    }
  }

  companion object {
    fun startForResult(activity: Activity, category: String, createStuCard: CreateStuCard, requestCode: Int) {
      ConfirmReportActivity.startForResult(activity, ConfirmReportActivitySbCreateCard::class.java, category, createStuCard, requestCode)
    }
  }
}

/*
 * Confirms a new student card the same way as the plain create-card screen, sending it to the
 * cardApi call for its kind after showing the loading layout. On a paid result it only returns
 * RESULT_OK with the student id and operate set to finish, then closes without opening a success
 * screen.
 */
package com.telrera.manban.ui.me.activity

import android.app.Activity
import android.content.Intent

import com.telrera.manban.api.body.CreateStuCardResult
import com.telrera.manban.api.body.student_order.CreateStuCard

import com.telrera.manban.progress.RequestUiUtils
import io.github.dalbeno.libprogresslayout.showLoadingLayout
class ConfirmReportActivitySbCreateCardWithClass : ConfirmReportActivity() {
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
    // Local copy so the null check and the putExtra call use the same card.
    val createStuCard = createStuCard
    if (createStuCard != null) {

      val intent = Intent()
      intent.putExtra("student_id", createStuCard.student_id)
      intent.putExtra("operate", "finish")
      setResult(Activity.RESULT_OK, intent)
      finish()
    } else {
      // With no card, no result is set and the activity stays open with its loading state stopped.
      RequestUiUtils.stopRefreshing(null, progressRoot)
    }
  }

  companion object {
    fun startForResult(activity: Activity, category: String, createStuCard: CreateStuCard, requestCode: Int) {
      ConfirmReportActivity.startForResult(activity, ConfirmReportActivitySbCreateCardWithClass::class.java, category, createStuCard, requestCode)
    }
  }
}

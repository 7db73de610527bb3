/*
 * Validates the apply-card form for the duration and class-hour categories, stamps the card with
 * the card type and student, and submits it directly through the base class. Any other category
 * gets only the base tap handling. Outside callers can launch it only with stream_id -1, because
 * the overload that takes a stream id is private.
 */
package com.telrera.manban.ui.me.activity.submit_apply_card

import android.app.Activity
import android.content.Intent

import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.api.bean.base.Student

import io.github.dalbeno.libprogresslayout.isLoadingVisible
import org.parceler.Parcels

class SubmitApplyCardCreateOnlyActivity : SubmitApplyCardActivity() {

    override fun tvRightClick() {
        super.tvRightClick()

        when (category) {
            "duration" -> {
                // While the progress layout shows loading, the tap is ignored, so it cannot submit
                // a second time.
                with(progressRoot) { if (isLoadingVisible()) return }

                // If the check returns null, the tap ends and nothing is sent.
                val createStuCard = checkDurationSubmit() ?: return

                createStuCard.apply {
                    // The card type and student are set on the card before submitDuration receives
                    // it.
                    card_type_id = cartTypeId
                    student_id = studentId
                    submitDuration(this)
                }
            }
            "class_hour" -> {
                // This is the same guard as in the duration branch.
                with(progressRoot) { if (isLoadingVisible()) return }

                val createStuCard = checkClassHourSubmit() ?: return

                createStuCard.apply {
                    card_type_id = cartTypeId
                    student_id = studentId
                    submitClassHour(this)
                }
            }
        }
    }

    companion object {
        fun startForResult(activity: Activity
                           , category: String?
                           , cardName: String?
                           , student: Student?
                           , spec: Spec?
                           , cartTypeId: Int
                           , requestCode: Int) {
            // The stream id is filled with -1 here.
            startForResult(activity, category, cardName, student, spec, cartTypeId, -1, requestCode)
        }

        private fun startForResult(activity: Activity
                                   , category: String?
                                   , cardName: String?
                                   , student: Student?
                                   , spec: Spec?
                                   , cartTypeId: Int
                                   , streamId: Int
                                   , requestCode: Int) {
            Intent(activity, SubmitApplyCardCreateOnlyActivity::class.java).apply {
                putExtra("category", category)
                putExtra("card_name", cardName)
                // student_id and spec are put only when they are given, so a null student or spec
                // leaves that extra absent.
                student?.let { putExtra("student_id", it.id) }
                spec?.let { putExtra("spec", Parcels.wrap(it)) }
                putExtra("id", cartTypeId)
                putExtra("stream_id", streamId)
            }.let { activity.startActivityForResult(it, requestCode) }
        }

    }
}

/*
 * Validates the apply-card form for the fee, duration or class-hour category and fills in the card
 * type and student. Instead of submitting the card, it opens ConfirmReportActivitySbCreateCard
 * with the card, so the confirm screen decides what happens next. Any other category falls through
 * to the base tap handling. Both launchers are public, and the shorter one sets stream_id to -1.
 */
package com.telrera.manban.ui.me.activity.submit_apply_card

import android.app.Activity
import android.content.Intent

import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.student_order.CreateStuCard
import com.telrera.manban.ui.me.activity.ConfirmReportActivitySbCreateCard

import io.github.dalbeno.libprogresslayout.isLoadingVisible
import org.parceler.Parcels

class SubmitApplyCardNoCommitActivity : SubmitApplyCardActivity() {

    override fun tvRightClick() {
        super.tvRightClick()

        when (category) {
            "fee" -> {
                // While loading is shown the tap returns early, so one tap cannot start the
                // confirm screen twice.
                with(progressRoot) { if (isLoadingVisible()) return }

                // If the check returns null, the tap ends without opening the confirm screen.
                val createStuCard = checkFeeSubmit() ?: return

                createStuCard.apply {
                    // The card type and student are put on the card before it is passed on, so the
                    // confirm screen receives them set.
                    card_type_id = cartTypeId
                    student_id = studentId
                    continueWithoutSubmit(this)
                }
            }
            "duration" -> {
                with(progressRoot) { if (isLoadingVisible()) return }

                val createStuCard = checkDurationSubmit() ?: return

                createStuCard.apply {
                    card_type_id = cartTypeId
                    student_id = studentId
                    continueWithoutSubmit(this)
                }
            }
            "class_hour" -> {
                with(progressRoot) { if (isLoadingVisible()) return }

                val createStuCard = checkClassHourSubmit() ?: return

                createStuCard.apply {
                    card_type_id = cartTypeId
                    student_id = studentId
                    continueWithoutSubmit(this)
                }
            }
        }
    }

    /**
     * The card is handed to the confirm screen rather than sent from here. The method returns
     * quietly if the card, the card name or the category is null.
     */
    private fun continueWithoutSubmit(createStuCard: CreateStuCard?) {
        if (createStuCard == null || cardName == null || category == null) return

        Intent().apply {
            putExtra("create student card", Parcels.wrap(createStuCard))
            putExtra("card_name", cardName)
            putExtra("category", category)
        }

        // Category was null-checked above, so the !! throws only if category changes between the
        // two reads. Any result comes back to this activity under request code 87.
        ConfirmReportActivitySbCreateCard.startForResult(this, category!!, createStuCard, 87)
    }


    companion object {
        fun startForResult(activity: Activity
                           , category: String?
                           , cardName: String?
                           , student: Student?
                           , spec: Spec?
                           , cartTypeId: Int
                           , requestCode: Int) {
            // This overload passes -1 as the stream id to the full launcher below.
            startForResult(activity, category, cardName, student, spec, cartTypeId, -1, requestCode)
        }

        fun startForResult(activity: Activity
                           , category: String?
                           , cardName: String?
                           , student: Student?
                           , spec: Spec?
                           , cartTypeId: Int
                           , streamId: Int
                           , requestCode: Int) {
            Intent(activity, SubmitApplyCardNoCommitActivity::class.java).apply {
                putExtra("category", category)
                putExtra("card_name", cardName)
                // The student's id is sent, not the whole Student. The spec travels wrapped by
                // Parceler, so Spec must be a Parceler-compatible type.
                student?.let { putExtra("student_id", it.id) }
                spec?.let { putExtra("spec", Parcels.wrap(it)) }
                putExtra("id", cartTypeId)
                putExtra("stream_id", streamId)
            }.let { activity.startActivityForResult(it, requestCode) }
        }

    }
}

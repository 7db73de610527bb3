/*
 * Works like the no-commit apply-card flow but also carries a leads id, which it reads from the
 * launching intent and attaches to the card. Each of the fee, duration and class-hour branches
 * validates the form, stamps the leads id, card type and student on the card, and opens
 * ConfirmReportActivitySbCreateCard instead of submitting. getData must run before any tap,
 * because it fills leadsId and then clears the intent's extras. Both launchers require a leads id;
 * the shorter one sets stream_id to -1.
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

/**
 * 有销售机会
 */
class SubmitApplyCardNoCommitBindLeadsActivity : SubmitApplyCardActivity() {
    /**
     * This holds null when no leads id was given.
     */
    private var leadsId: Int? = null

    override fun getData() {
        // super.getData() runs first because the extras are cleared right after, and any later
        // read would find them empty.
        super.getData()

        // The value -1, whether it is the default for a missing extra or passed in on purpose,
        // becomes null. A leads id of 42 stays 42, and an intent without the extra gives null.
        leadsId = intent.getIntExtra("leads id", -1)
                .let { if (it == -1) null else it }

        // After this the intent holds no extras, so every value needed from them must already be
        // read by this point.
        intent?.extras?.clear()
    }


    override fun tvRightClick() {
        super.tvRightClick()

        when (category) {
            "fee" -> {
                // While loading is shown the tap is ignored, so it cannot open the confirm screen
                // twice.
                with(progressRoot) { if (isLoadingVisible()) return }

                // If the check returns null, the tap ends with nothing forwarded.
                val createStuCard = checkFeeSubmit() ?: return

                createStuCard.apply {
                    // The label selects the activity's leadsId rather than any member with the
                    // same name on the apply receiver. The value may be null.
                    leads_id = this@SubmitApplyCardNoCommitBindLeadsActivity.leadsId
                    card_type_id = cartTypeId
                    student_id = studentId
                    continueWithoutSubmit(this)
                }
            }
            "duration" -> {
                with(progressRoot) { if (isLoadingVisible()) return }

                val createStuCard = checkDurationSubmit() ?: return

                createStuCard.apply {
                    leads_id = this@SubmitApplyCardNoCommitBindLeadsActivity.leadsId
                    card_type_id = cartTypeId
                    student_id = studentId
                    continueWithoutSubmit(this)
                }
            }
            "class_hour" -> {
                with(progressRoot) { if (isLoadingVisible()) return }

                val createStuCard = checkClassHourSubmit() ?: return

                createStuCard.apply {
                    leads_id = this@SubmitApplyCardNoCommitBindLeadsActivity.leadsId
                    card_type_id = cartTypeId
                    student_id = studentId
                    continueWithoutSubmit(this)
                }
            }
        }
    }

    /**
     * The card, now carrying the leads id, goes to the confirm screen. Nothing is submitted here,
     * and the method returns quietly if the card, the card name or the category is null.
     */
    private fun continueWithoutSubmit(createStuCard: CreateStuCard?) {
        if (createStuCard == null || cardName == null || category == null) return

        Intent().apply {
            putExtra("create student card", Parcels.wrap(createStuCard))
            putExtra("card_name", cardName)
            putExtra("category", category)
        }

        // Category was null-checked above, so the !! throws only if it changes in between. Results
        // return under request code 87.
        ConfirmReportActivitySbCreateCard.startForResult(this, category!!, createStuCard, 87)
    }

    companion object {
        fun startForResult(activity: Activity
                           , category: String?
                           , cardName: String?
                           , student: Student?
                           , spec: Spec?
                           , cartTypeId: Int
                           , leadsId: Int
                           , requestCode: Int) {
            // The stream id is filled with -1 while the caller's leads id is kept.
            startForResult(activity, category, cardName, student, spec, cartTypeId, leadsId, -1, requestCode)
        }

        fun startForResult(activity: Activity
                           , category: String?
                           , cardName: String?
                           , student: Student?
                           , spec: Spec?
                           , cartTypeId: Int
                           , leadsId: Int
                           , streamId: Int
                           , requestCode: Int) {
            Intent(activity, SubmitApplyCardNoCommitBindLeadsActivity::class.java).apply {
                putExtra("category", category)
                putExtra("card_name", cardName)
                student?.let { putExtra("student_id", it.id) }
                spec?.let { putExtra("spec", Parcels.wrap(it)) }
                putExtra("id", cartTypeId)
                // The key "leads id" must match the key that getData reads. A -1 here reaches the
                // card as a null leads_id.
                putExtra("leads id", leadsId)
                putExtra("stream_id", streamId)
            }.let { activity.startActivityForResult(it, requestCode) }
        }

    }
}

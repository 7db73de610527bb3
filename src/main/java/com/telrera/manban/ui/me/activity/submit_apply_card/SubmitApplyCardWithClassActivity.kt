/*
 * Launches a card-application screen whose confirm action forwards a validated card to a
 * confirmation screen instead of submitting it here. startForResult packs the category, card name,
 * optional student id, optional parcel-wrapped spec, card type id and stream id into the launching
 * intent. tvRightClick runs the parent's handling first, then picks a validator by category. It
 * stamps the card type and student id onto the card the validator returns and hands that card to
 * continueWithoutSubmit.
 */
package com.telrera.manban.ui.me.activity.submit_apply_card

import android.app.Activity
import android.content.Intent

import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.student_order.CreateStuCard
import com.telrera.manban.ui.me.activity.ConfirmReportActivitySbCreateCardWithClass

import io.github.dalbeno.libprogresslayout.isLoadingVisible
import org.parceler.Parcels

class SubmitApplyCardWithClassActivity : SubmitApplyCardActivity() {

    companion object {
        fun startForResult(activity: Activity, category: String?, cardName: String?, student: Student?, spec: Spec?, cartTypeId: Int, streamId: Int, requestCode: Int) {

            val intent = Intent(activity, SubmitApplyCardWithClassActivity::class.java).apply {


                putExtra("category", category)
                putExtra("card_name", cardName)
                // The student id and spec extras are added only when non-null, so a reader of the
                // intent finds them missing rather than null.
                student?.let { putExtra("student_id", it.id) }
                spec?.let { putExtra("spec", Parcels.wrap(it)) }

                putExtra("id", cartTypeId)
                putExtra("stream_id", streamId)


            }

            activity.startActivityForResult(intent, requestCode)
        }
    }


    override fun tvRightClick() {
        super.tvRightClick()

        // Each branch ignores the tap while the progress layout is showing and stops when its
        // check returns null. Any category other than these three does nothing here.
        when (category) {
            "duration" -> {
                if (isLoadingVisible(progressRoot)) return
                val apply = checkDurationSubmit() ?: return

                apply.run {
                    card_type_id = cartTypeId
                    student_id = studentId
                }

                continueWithoutSubmit(apply)
            }
            "class_hour" -> {
                if (isLoadingVisible(progressRoot)) return
                val apply = checkClassHourSubmit() ?: return

                apply.run {
                    card_type_id = cartTypeId
                    student_id = studentId
                }
                continueWithoutSubmit(apply)
            }
            "fee" -> {
                if (isLoadingVisible(progressRoot)) return
                val apply = checkFeeSubmit() ?: return

                apply.run {
                    card_type_id = cartTypeId
                    student_id = studentId
                }
                continueWithoutSubmit(apply)
            }
            else -> Unit
        }
    }

    fun continueWithoutSubmit(card: CreateStuCard?) {
        if (card == null) return

        // Stops without opening the confirmation screen if either cardName or category is null.
        val cardName = this.cardName ?: return

        val category = category ?: return

        val intent = Intent().apply {
            putExtra("create student card", Parcels.wrap(card))
            putExtra("card_name", cardName)
            putExtra("category", category)
        }


        ConfirmReportActivitySbCreateCardWithClass.startForResult(
            this,
            category,
            card,
            87
        )


    }


}

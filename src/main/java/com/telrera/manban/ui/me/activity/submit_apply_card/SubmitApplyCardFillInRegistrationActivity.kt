/*
 * Subclass of SubmitApplyCardActivity in which the right title button sends no request. It runs
 * the parent's check for the card's category and copies the checked values into a
 * CreateStudentCard. That card returns as the activity result along with the card name and
 * category. The fields it reads, such as category, cartTypeId, spec, cardName, createStudentCard
 * and progressRoot, come from the parent. The companion object packs the launch arguments into
 * Intent extras for both ways of starting it.
 */
package com.telrera.manban.ui.me.activity.submit_apply_card

import android.app.Activity
import android.content.Intent

import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.api.body.student_order.CreateStuCard
import com.telrera.manban.api.body.student_order.CreateStudentCard

import io.github.dalbeno.libprogresslayout.isLoadingVisible
import org.parceler.Parcels

/**
 * Submits nothing: the card built from the form goes back to the registration form
 * (FillInRegistrationActivity) as "create student card".
 */
class SubmitApplyCardFillInRegistrationActivity : SubmitApplyCardActivity() {

    override fun tvRightClick() {
        super.tvRightClick()
        // While the progress layout shows loading, a tap does nothing, so no result is built in
        // the middle of a request.
        with(progressRoot) { if (isLoadingVisible()) return }
        // An unknown category gives null, and so does a check that does not pass; in both cases
        // the tap ends here with no result.
        val stuCard = when (category) {
            "duration" -> checkDurationSubmit()
            "class_hour" -> checkClassHourSubmit()
            "fee" -> checkFeeSubmit()
            else -> null
        } ?: return
        // A card already held in createStudentCard is reused and changed in place, so any field
        // that fill does not set keeps its old value. Otherwise a new card is built.
        val card = createStudentCard ?: CreateStudentCard()
        fill(card, stuCard)
        setResult(Activity.RESULT_OK, Intent().apply {
            // Uses the same key as the launch extra, so the caller reads the returned card the way
            // it passed one in.
            putExtra("create student card", Parcels.wrap(card))
            putExtra("card_name", cardName)
            putExtra("category", category)
        })
        finish()
    }

    /**
     * Copies the checked CreateStuCard into the form's types: amounts are wrapped in
     * FormatBigDecimal, free_days is turned into an Int, and custom_spec is true only when the
     * source is exactly true. A null source field sets the target field to null, so an old value
     * in a reused card does not survive for these fields.
     */
    private fun fill(card: CreateStudentCard, stuCard: CreateStuCard) {
        card.card_type_id = cartTypeId
        card.spec = spec
        card.custom_spec = stuCard.custom_spec == true
        card.achievement_type = stuCard.achievement_type
        card.discount_type = stuCard.discount_type
        card.discount_value = stuCard.discount_value?.let { FormatBigDecimal(it) }
        card.start_date = stuCard.start_date
        card.expire_date = stuCard.expire_date
        card.lesson_count = stuCard.lesson_count?.let { FormatBigDecimal(it.toBigDecimal()) }
        card.used_lesson_count = stuCard.used_lesson_count?.let { FormatBigDecimal(it.toBigDecimal()) }
        card.free_lesson_count = stuCard.free_lesson_count?.let { FormatBigDecimal(it) }
        card.yuan = stuCard.yuan?.let { FormatBigDecimal(it) }
        card.days = stuCard.days
        card.free_days = stuCard.free_days?.toInt()
        card.free_ask_for_leave_count = stuCard.free_ask_for_leave_count
        // price goes through createPriceFromYuan2Cent, while the other amounts are only wrapped.
        card.origin_amount = stuCard.price?.let { FormatBigDecimal.createPriceFromYuan2Cent(it.toBigDecimal()) }
    }

    companion object {
        /** From the card-type picker of the registration form: a new card, or the renewal of [studentCard]. */
        fun isRenewStartForResult(activity: Activity, spec: Spec?, category: String?, cardName: String?, studentId: Int,
                                  cardTypeId: Int, studentCard: StudentCard?, createStudentCard: CreateStudentCard?,
                                  isRenew: Boolean, isCustom: Boolean?, canChangeDiscount: Boolean, showAddFree: Boolean,
                                  requestCode: Int) {
            // The result arrives in the calling activity's onActivityResult under requestCode.
            activity.startActivityForResult(intent(activity, spec, category, cardName, studentId, cardTypeId, studentCard,
                    createStudentCard, isRenew, isCustom, canChangeDiscount, showAddFree), requestCode)
        }

        /** From a student card's detail (renewal), with the student shown in the header. */
        fun isRenewStartForResultFromStuCardDetail(activity: Activity, studentCard: StudentCard?, studentName: String?,
                                                   studentAvatarUri: String?, spec: Spec?, category: String?, cardName: String?,
                                                   studentId: Int, cardTypeId: Int, createStudentCard: CreateStudentCard?,
                                                   isRenew: Boolean, isCustom: Boolean?, canChangeDiscount: Boolean,
                                                   showAddFree: Boolean, requestCode: Int) {
            // Adds the student header extras to the shared intent. The request code is also sent
            // as an extra under STUDENT_CARD_RENEW_TO_SUBMIT_APPLY_ACTIVITY.
            val intent = intent(activity, spec, category, cardName, studentId, cardTypeId, studentCard,
                    createStudentCard, isRenew, isCustom, canChangeDiscount, showAddFree).apply {
                putExtra("student_name", studentName)
                putExtra("student_avater_uri", studentAvatarUri)
                putExtra("STUDENT_CARD_RENEW_TO_SUBMIT_APPLY_ACTIVITY", requestCode)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * The one place that writes the launch extras for both starters. spec, createStudentCard
         * and studentCard are added only when not null, while a null isCustom is sent as false.
         */
        private fun intent(activity: Activity, spec: Spec?, category: String?, cardName: String?, studentId: Int,
                           cardTypeId: Int, studentCard: StudentCard?, createStudentCard: CreateStudentCard?,
                           isRenew: Boolean, isCustom: Boolean?, canChangeDiscount: Boolean, showAddFree: Boolean) =
                Intent(activity, SubmitApplyCardFillInRegistrationActivity::class.java).apply {
                    putExtra("category", category)
                    putExtra("card_name", cardName)
                    putExtra("student_id", studentId)
                    spec?.let { putExtra("spec", Parcels.wrap(it)) }
                    createStudentCard?.let { putExtra("create student card", Parcels.wrap(it)) }
                    studentCard?.let { putExtra("student card", Parcels.wrap(it)) }
                    putExtra("id", cardTypeId)
                    putExtra("student_card_is_renew", isRenew)
                    putExtra("card_type_is_custom", isCustom == true)
                    putExtra("can_change_discount", canChangeDiscount)
                    putExtra("show_add_free", showAddFree)
                }
    }
}

/*
 * Lets the user pick a card type for a new or renewed student card and then opens the registration
 * form. Each pick builds a CreateStudentCard prefilled from the chosen Spec and launches
 * SubmitApplyCardFillInRegistrationActivity with request code 36. The picked card type or student
 * card goes into resultIntent before launch. When the form returns OK, its extras are merged into
 * resultIntent, which becomes this activity's result. startForResult is the entry point and passes
 * the student id plus optional id sets.
 */
package com.telrera.manban.ui.me.activity.sel_card_type

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.api.body.student_order.CreateStudentCard
import com.telrera.manban.ui.me.activity.SetAchievementActivity
import com.telrera.manban.ui.me.activity.submit_apply_card.SubmitApplyCardFillInRegistrationActivity
import com.telrera.manban.ui.me.adapter.SelCardTypeForReportEntry2

import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

import org.parceler.Parcels

class SelCardTypeForFillInRegistration : SelCardTypeForReportActivity() {

    /**
     * Accumulates the result across the child round trip: selection extras are put in at pick time
     * and the form's extras are added on return.
     */
    private val resultIntent: Intent = Intent()

    private fun getCreateStudentCard(
        spec: Spec?,
        category: String?,
        can_change_discount: Boolean,
        show_add_free: Boolean
    ): CreateStudentCard {
        // With a null spec only the two flags are set, so the returned card has no amounts or
        // dates.
        return CreateStudentCard().apply {
            this.can_change_discount = can_change_discount
            this.show_add_free = show_add_free
            if (null != spec) {
                this.spec = spec
                this.custom_spec = spec.is_custom
                spec.price?.let { this.origin_amount = FormatBigDecimal.createPriceFromYuan2Cent(it) }
                spec.free_ask_for_leave_count?.let { this.free_ask_for_leave_count = it.toInt() }
                // Which quantity fields are copied depends on category; any other category copies
                // none of them.
                when (category) {
                    "fee" -> {
                        spec.yuan?.let { this.yuan = FormatBigDecimal(it) }
                    }
                    "class_hour" -> {
                        spec.class_hour?.let { this.lesson_count = FormatBigDecimal(it) }
                        spec.free_count?.let { this.free_lesson_count = FormatBigDecimal(it) }
                    }
                    "duration" -> {
                        this.days = spec.days
                        spec.free_count?.let { this.free_days = it.toInt() }
                    }
                }
                this.aval_days = spec.expire_days
                this.expire_days = spec.expire_days
                // The card starts tomorrow in the device's time zone.
                val startDate = LocalDate.now(ZoneId.systemDefault()).plusDays(1)
                this.start_date = startDate.toString()
                // The start day counts as day one: 30 expire days give an expire date 29 days
                // after the start, and 1 gives the start date itself.
                this.expire_days?.let { days ->
                    this.expire_date = startDate.plusDays((days - 1).toLong())
                        .toString()
                }
            }
        }
    }

    override fun bottomMenuItemNewCardClickListener(
        spec: Spec?,
        canChangeDiscount: Boolean,
        show_add_free: Boolean,
        category: String?,
        cardName: String?,
        cardTypeId: Int,
        entry: SelCardTypeForReportEntry2
    ) {
        // getExtras() returns a copy, so the extras are replaced instead
        resultIntent.replaceExtras(Bundle())
        resultIntent.putExtra(
            "card_type",
            Parcels.wrap(
                entry.cardType ?: return
            )
        )


        // Nothing is launched when no student is loaded.
        val studentId = student?.id ?: return
        val createStudentCard = getCreateStudentCard(spec, category, canChangeDiscount, show_add_free)
        createStudentCard.achievement_type = SetAchievementActivity.SetAchievementType.NewReg.key

        SubmitApplyCardFillInRegistrationActivity.isRenewStartForResult(
            this,
            spec,
            category,
            cardName,
            studentId,
            cardTypeId,
            null,
            if (spec?.is_custom == true) null else createStudentCard,
            false,
            spec?.is_custom,
            canChangeDiscount,
            show_add_free,
            36
        )
    }

    override fun bottomMenuItemRenewCardClickListener(
        spec: Spec?,
        canChangeDiscount: Boolean,
        show_add_free: Boolean,
        category: String?,
        stuCardID: Int,
        cardTypeID: Int,
        entry: SelCardTypeForReportEntry2
    ) {
        // Both the student card and its card type are needed; without either the tap does nothing.
        val stuCard = entry.stuCard ?: return
        val cardType = stuCard.card_type ?: return

        resultIntent.replaceExtras(Bundle())
        resultIntent.putExtra("student card", Parcels.wrap(stuCard))
        val createStudentCard = getCreateStudentCard(spec, category, canChangeDiscount, show_add_free)
        createStudentCard.achievement_type = SetAchievementActivity.SetAchievementType.ReReg.key

        // Unlike the new-card path, the student id comes from stuId and the card name and id come
        // from the existing card's type.
        SubmitApplyCardFillInRegistrationActivity.isRenewStartForResult(
            this,
            spec,
            category,
            cardType.name,
            stuId,
            cardType.id,
            stuCard,
            if (spec?.is_custom == true) null else createStudentCard,
            true,
            spec?.is_custom,
            canChangeDiscount,
            show_add_free,
            36
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 36) {
            // The form's result counts only if it carries a "create student card" extra that
            // unwraps to a non-null card; otherwise this activity stays open without a result.
            val result = data?.getParcelableExtra<Parcelable>("create student card") ?: return
            Parcels.unwrap<CreateStudentCard>(result)
                ?: return
            if (data == null) {
                return
            }
            // The form's extras are added on top of the card type or student card stored at pick
            // time.
            resultIntent.putExtras(data)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    companion object {
        fun startForResult(
            activity: Activity,
            stuId: Int,
            studentCardIds: Set<Int>?,
            cardTypeIds: Set<Int>?,
            requestCode: Int
        ) {
            val intent = Intent(activity, SelCardTypeForFillInRegistration::class.java).apply {
                putExtra("student_id", stuId)
                // Empty or null sets are left out, so the receiver sees an absent extra rather
                // than an empty set.
                if (!studentCardIds.isNullOrEmpty()) {
                    putExtra("student_card_ids", Parcels.wrap(studentCardIds))
                }
                if (!cardTypeIds.isNullOrEmpty()) {
                    putExtra("card_type_ids", Parcels.wrap(cardTypeIds))
                }
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}

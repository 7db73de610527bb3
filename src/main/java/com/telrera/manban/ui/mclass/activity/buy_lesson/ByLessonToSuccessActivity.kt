package com.telrera.manban.ui.mclass.activity.buy_lesson

import android.app.Activity
import android.content.Intent
import android.text.TextUtils.isEmpty
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.me.activity.ConfirmReportActivitySbRenewCard
import com.telrera.manban.ui.me.activity.ConfirmReportToSuccessActivity
import org.parceler.Parcels
import java.math.BigDecimal

class ByLessonToSuccessActivity : BuyLessonActivity() {


    /**
     * Builds the card from the form in three passes keyed on category, then opens a confirmation
     * screen for request code 87. Any missing or unparsable required field shows a toast and
     * returns early, so nothing is launched.
     */
    override fun transparentWithoutSubmit() {
        val createStuCard = getCreateStuCard()
        // A false result ends the method before any price or category field is set.
        if (!checkAndSetDiscount(createStuCard)) return
        setHandsel(createStuCard)
        when (category) {
            "duration" -> {
                // An empty price field leaves price null; otherwise the text is parsed through
                // BigDecimal, so "99.50" becomes 99.5.
                createStuCard.price = ceiPrice.rightEdit.let {
                    if (isEmpty(it)) null else BigDecimal(it).toDouble()
                }
            }
            "fee" -> {
                // For fee cards the price is the entered stored amount alone. For amount "100"
                // with a gift of "20", price is 100.0, while yuan below becomes 120.
                var count = etCount.text.toString().trim()
                if (isEmpty(count)) {
                    ToastUtils2.show("请输入储值金额", this)
                    return
                }

                createStuCard.price = BigDecimal(count).toDouble()
            }
            "class_hour" -> {
                createStuCard.price = ceiPrice.rightEdit.let {
                    if (isEmpty(it)) null else BigDecimal(it).toDouble()
                }
            }
        }

        // Second pass: fills the fields that only the chosen category uses.
        when (category) {
            "duration" -> {
                var count: String = etCount.text.toString()
                if (isEmpty(count)) {
                    ToastUtils2.show("请填写购买时长！", this)
                    return
                }
                // Days must be a whole number. "30" gives 30, but "1.5" yields null, which shows
                // the same toast and returns.
                createStuCard.days = count.toIntOrNull() ?: run {
                    ToastUtils2.show("请填写购买时长！", this)
                    return
                }
                val date = ctiStartTime.rightText
                if (isEmpty(date)) {
                    ToastUtils2.show("请填写开始日期！", this)
                    return
                }

                createStuCard.start_date = date



            }
            "class_hour" -> {
                var count: String = etCount.text.toString().trim()
                if (isEmpty(count)) {
                    ToastUtils2.show("请填写课时数！", this)
                    return
                }
                // Lesson counts are parsed as Float, so fractional hours such as "1.5" are
                // accepted.
                createStuCard.lesson_count = count.toFloatOrNull() ?: run {
                    ToastUtils2.show("请填写课时数！", this)
                    return
                }
                //有效期
                if (csiSwitchValidity.isChecked) {
                    createStuCard.expire_date = etLessonCountDate.text.toString().let {
                        if (isEmpty(it)) null else it
                    }
                } else {
                    createStuCard.expire_date = null
                }

                createStuCard.used_lesson_count = ceiUsedLessonCount.rightEdit.let {
                    // toFloatOrNull turns non-numeric text into null.
                    if (isEmpty(it)) null else it.toFloatOrNull()
                }
            }
            "fee" -> {
                var count = etCount.text.toString().trim()
                if (isEmpty(count)) {
                    ToastUtils2.show("请填储值金额！", this)
                    return
                }
                // A blank gift amount counts as "0", so the stored value equals the entered
                // amount.
                var handsel = ceiHandsel.rightText.toString().trim()
                if (isEmpty(handsel)) {
                    handsel = "0"
                }
                // The stored value is the sum of amount and gift, done in BigDecimal to avoid
                // floating-point rounding.
                createStuCard.yuan = BigDecimal(count).add(BigDecimal(handsel))
                if (createStuCard.yuan == null) {
                    ToastUtils2.show("请填写储值金额！", this)
                    return
                }

                if (csiSwitchValidity.isChecked) {
                    createStuCard.expire_date = etLessonCountDate.text.toString().let {
                        if (isEmpty(it)) null else it
                    }
                } else {
                    createStuCard.expire_date = null
                }
            }
        }
        // Both branches copy the same student card, card type and student ids. Fee cards go to the
        // renew-card confirmation and the other two categories to the success confirmation. Any
        // other category launches nothing.
        when (category) {
            "fee" -> {
                createStuCard.student_card_id = stuCardID
                createStuCard.card_type_id = cardTypeID
                createStuCard.student_id = stuID
                ConfirmReportActivitySbRenewCard.startForResult(this, category, createStuCard, 87)
            }
            "class_hour", "duration" -> {
                createStuCard.student_card_id = stuCardID
                createStuCard.card_type_id = cardTypeID
                createStuCard.student_id = stuID
                ConfirmReportToSuccessActivity.startForResult(this, category, createStuCard, 87)
            }
        }
    }

    companion object {
        /**
         * The card type id is stored under the "id" key. Category and spec are added only when
         * non-null, and spec is wrapped with Parceler so it can travel in the intent.
         */
        fun startForResult(activity: Activity, category: String?, stuCardID: Int, cardTypeID: Int, stuID: Int, spec: Spec?, requestCode: Int) {
            val intent = Intent(activity, ByLessonToSuccessActivity::class.java)
            category?.let { intent.putExtra("category", it) }
            intent.putExtra("student_card_id", stuCardID)
            intent.putExtra("id", cardTypeID)
            intent.putExtra("student_id", stuID)
            spec?.let {
                intent.putExtra("spec", Parcels.wrap(spec))
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

}

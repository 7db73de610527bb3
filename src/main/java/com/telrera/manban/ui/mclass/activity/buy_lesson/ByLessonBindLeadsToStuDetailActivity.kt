/*
 * Builds a student card purchase for a leads record from the form fields inherited from
 * BuyLessonActivity, and hands it to ConfirmReportActivitySbRenewCard for confirmation. The
 * companion's startForResult packs the ids, category, optional spec and leads id into the intent.
 * getDataFromLastContext then reads them back and clears the extras. transparentWithoutSubmit runs
 * in two passes over the category "fee", "class_hour" or "duration". The first pass sets price and
 * runs the discount and gift steps. The second pass checks and fills the fields for that category.
 * Any missing required value shows a toast and returns before navigation.
 */
package com.telrera.manban.ui.mclass.activity.buy_lesson

import android.app.Activity
import android.content.Intent

import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.me.activity.ConfirmReportActivitySbRenewCard

import java.math.BigDecimal

import org.parceler.Parcels

class ByLessonBindLeadsToStuDetailActivity : BuyLessonActivity() {

    /**
     * Stays null unless a leads id of 0 or more arrived in the intent.
     */
    private var leadsId: Int? = null

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        // The value -1 is both the default and the null marker, so any non-negative id, including
        // 0, is kept.
        leadsId = intent.getIntExtra("leads id", -1).let { if (it > -1) it else null }
        // Runs after super has read its extras, so any later read of this intent's extras finds
        // nothing.
        intent.extras?.clear()
    }

    override fun transparentWithoutSubmit() {
        var price: Double? = null

        val createStuCard = getCreateStuCard()

        // Price must be on the card before checkAndSetDiscount runs; a false result from it stops
        // the whole submission.
        when (category) {
            "fee" -> {
                val txt = etCount.text.toString().trim()
                if (txt.isEmpty()) {
                    ToastUtils2.show("请输入储值金额", this)
                    return
                }
                price = BigDecimal(txt).toDouble()
                createStuCard.price = price
            }
            "duration", "class_hour" -> {
                // An empty price field leaves price null rather than failing.
                price = ceiPrice.rightEdit.run {
                    if (!this.isNullOrEmpty()) {
                        BigDecimal(this).toDouble()
                    } else {
                        null
                    }
                }
                createStuCard.price = price
            }
        }

        if (!checkAndSetDiscount(createStuCard)) {
            return
        }

        setHandsel(createStuCard)

        // The second pass fills the fields for each category. Each branch ends by stamping the
        // same four ids and launching confirmation with request code 87.
        when (category) {
            "fee" -> {
                val txt = etCount.text.toString().trim()
                if (txt.isEmpty()) {
                    ToastUtils2.show("请填储值金额！", this)
                    return
                }

                // A blank gift amount counts as zero, so the stored value is the amount alone.
                var handsel = ceiHandsel.rightText.toString().trim()
                if (handsel.isEmpty()) {
                    handsel = "0"
                }

                // Stored value is amount plus gift. For example, 500 and 50 give 550.
                createStuCard.yuan = BigDecimal(txt).add(BigDecimal(handsel)).run {
                    if (this == null) {
                        ToastUtils2.show("请填写储值金额！", this@ByLessonBindLeadsToStuDetailActivity)
                        return
                    }
                    this
                }

                // Expiry is sent only when the validity switch is on and a date was entered;
                // otherwise it is null.
                createStuCard.expire_date = if(csiSwitchValidity.isChecked){
                    etLessonCountDate.text.toString().run {
                        if (this.isEmpty()) {
                            null
                        } else {
                            this
                        }
                    }
                } else {
                    null
                }

                createStuCard.student_card_id = stuCardID
                createStuCard.card_type_id = cardTypeID
                createStuCard.student_id = stuID
                createStuCard.leads_id = leadsId
                ConfirmReportActivitySbRenewCard.startForResult(this,category,createStuCard,87)
            }
            "class_hour" -> {
                val txt = etCount.text.toString().trim()
                if (txt.isEmpty()) {
                    ToastUtils2.show("请填写课时数！", this)
                    return
                }
                // toFloatOrNull accepts fractional counts such as "12.5"; text like "abc" gives
                // null and is rejected below.
                createStuCard.lesson_count = txt.toFloatOrNull()

                if (createStuCard.lesson_count == null) {
                    ToastUtils2.show("请填写课时数！", this)
                    return
                }
                createStuCard.expire_date = if(csiSwitchValidity.isChecked){
                    etLessonCountDate.text.toString().run {
                        if (this.isEmpty()) null else this
                    }
                } else {
                    null
                }

                // Already-used lessons are optional; empty or unparsable text leaves the field
                // null.
                createStuCard.used_lesson_count = ceiUsedLessonCount.rightEdit?.run {
                    if (this.isNotEmpty()) this.toFloatOrNull() else null
                }

                createStuCard.student_card_id = stuCardID
                createStuCard.card_type_id = cardTypeID
                createStuCard.student_id = stuID
                createStuCard.leads_id = leadsId

                ConfirmReportActivitySbRenewCard.startForResult(this,category,createStuCard,87)

            }
            "duration" -> {
                // This text is not trimmed, so surrounding spaces make toIntOrNull return null and
                // the toast below appears.
                val txt = etCount.text.toString()
                if (txt.isEmpty()) {
                    ToastUtils2.show("请填写购买时长！", this)
                    return
                }
                createStuCard.days = txt.toIntOrNull()
                if (createStuCard.days == null) {
                    ToastUtils2.show("请填写购买时长！", this)
                    return
                }

                // A start date is required for duration cards; an empty one aborts before any
                // navigation.
                createStuCard.start_date = ctiStartTime.rightText.run {
                    if (this.isNullOrEmpty()) {
                        ToastUtils2.show("请填写开始日期！", this@ByLessonBindLeadsToStuDetailActivity)
                        return
                    }
                    this
                }
                createStuCard.student_card_id = stuCardID
                createStuCard.card_type_id = cardTypeID
                createStuCard.student_id = stuID
                createStuCard.leads_id = leadsId
                ConfirmReportActivitySbRenewCard.startForResult(this,category,createStuCard,87)
            }

        }
    }

    companion object {
        fun startForResult(activity: Activity,startBy:String,category: String?, stuCardID: Int, cardTypeID: Int, stuID: Int,spec: Spec?,leadsId:Int,requestCode: Int) {
            val intent = Intent(activity, ByLessonBindLeadsToStuDetailActivity::class.java).apply {
                putExtra("category", category)
                putExtra("student_card_id", stuCardID)
                putExtra("id", cardTypeID)
                putExtra("student_id", stuID)
                // Spec is added only when present, wrapped with Parceler.
                spec?.run {  putExtra("spec",Parcels.wrap(this)) }
                // The key must match the one read in getDataFromLastContext.
                putExtra("leads id", leadsId)
            }

            activity.startActivityForResult(intent, requestCode)
        }
    }

}

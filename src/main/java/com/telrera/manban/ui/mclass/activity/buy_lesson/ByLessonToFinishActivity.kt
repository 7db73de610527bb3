/*
 * Gathers a card form's inputs, checks them and fills a request object, then opens a confirmation
 * screen for a result. ByLessonToFinishActivity extends BuyLessonActivity and gets its fields and
 * helpers from it (getCreateStuCard, checkAndSetDiscount, setHandsel, category, the ids).
 * transparentWithoutSubmit fills the request in a fixed order: discount, handsel amount, price,
 * and then the fields for each category. The two companion startForResult overloads put the launch
 * arguments into Intent extras under fixed keys.
 */
package com.telrera.manban.ui.mclass.activity.buy_lesson

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.me.activity.ConfirmReportActivitySbRenewCard
import com.telrera.manban.ui.me.activity.ConfirmReportActivitySbRenewCardJustFinish
import org.parceler.Parcels
import java.math.BigDecimal

class ByLessonToFinishActivity : BuyLessonActivity() {
    /**
     * If any check fails, a toast is shown and the method returns without opening a confirmation
     * screen. A category other than the three handled ones sets no price and opens nothing.
     */
    override fun transparentWithoutSubmit() {
        //confirm sb card 提交请求的参数
        val createStuCard = getCreateStuCard()
        //校验并设置折扣
        if (!checkAndSetDiscount(createStuCard)) return
        // 赠送金额
        setHandsel(createStuCard)
        // For class_hour and duration the price comes from ceiPrice's text, and a blank field
        // gives null. For fee the price is the stored amount from etCount; for example "100.50"
        // becomes 100.5. Text that is not a number stops the method here.
        when (category) {
            "class_hour", "duration" -> {
                createStuCard.price = if (TextUtils.isEmpty(ceiPrice.rightEdit)) null else BigDecimal(
                    ceiPrice.rightEdit
                ).toDouble()
            }
            "fee" -> {
                val sb = etCount.text.toString().trim()
                if (sb.toBigDecimalOrNull() == null) {
                    ToastUtils2.show("请输入储值金额", this)
                    return
                }
                createStuCard.price = BigDecimal(sb).toDouble()
            }
        }
        // Before launching, each branch copies stuCardID, cardTypeID and stuID into the request.
        // class_hour and duration open ConfirmReportActivitySbRenewCardJustFinish, and fee opens
        // ConfirmReportActivitySbRenewCard. All three use request code 87.
        when (category) {
            "class_hour" -> {
                val sb = etCount.text.toString().trim()// 购买课时
                if (TextUtils.isEmpty(sb)) {
                    ToastUtils2.show("请填写课时数！", this)
                    return
                }
                // lesson_count is set before the null check, so a failed parse leaves null in the
                // request. Fractions pass, so "2.5" becomes 2.5f.
                val lessonCount = sb.toFloatOrNull()
                createStuCard.lesson_count = lessonCount
                if (lessonCount == null) {
                    ToastUtils2.show("请填写课时数！", this)
                    return
                }
                // An expiry date is sent only while the validity switch is on. A blank date field
                // still gives null.
                if (csiSwitchValidity.isChecked) {
                    //填充有效期
                    //课时卡的有效期可选
                    val sb = etLessonCountDate.text.toString()
                    createStuCard.expire_date = if (TextUtils.isEmpty(sb)) null else sb
                } else {
                    // 不用填有效期
                    createStuCard.expire_date = null
                }
                //本次开卡完成已上课时
                val usedLessonCount = ceiUsedLessonCount.getRightEdit()
                // A blank field gives null, and so does text that is not a number, through
                // toFloatOrNull.
                createStuCard.used_lesson_count =
                    if (TextUtils.isEmpty(usedLessonCount)) null else usedLessonCount.toFloatOrNull()
                createStuCard.student_card_id = stuCardID
                createStuCard.card_type_id = cardTypeID
                createStuCard.student_id = stuID
                ConfirmReportActivitySbRenewCardJustFinish.startForResult(
                    this,
                    category,
                    createStuCard,
                    87
                )
            }
            "duration" -> {
                val etLessonCount = etCount.text.toString() // 购买时长
                if (TextUtils.isEmpty(etLessonCount)) {
                    ToastUtils2.show("请填写购买时长！", this)
                    return
                }
                // The duration must be a whole number: "30" passes, while "30.5" parses to null
                // and shows the toast.
                val days = etLessonCount.toIntOrNull()
                createStuCard.days = days
                if (days == null) {
                    ToastUtils2.show("请填写购买时长！", this)
                    return
                }
                // The start date is required for duration cards and is read from ctiStartTime's
                // displayed text.
                val startDate: String = ctiStartTime.rightText

                if (TextUtils.isEmpty(startDate)) {
                    ToastUtils2.show("请填写开始日期！", this)
                    return
                }
                createStuCard.start_date = startDate
                createStuCard.student_card_id = stuCardID
                createStuCard.card_type_id = cardTypeID
                createStuCard.student_id = stuID
                ConfirmReportActivitySbRenewCardJustFinish.startForResult(
                    this,
                    category,
                    createStuCard,
                    87
                )
            }
            "fee" -> {
                val sb = etCount.text.toString().trim()
                if (TextUtils.isEmpty(sb)) {
                    ToastUtils2.show("请填储值金额！", this)
                    return
                }
                // yuan is the stored amount plus the handsel amount, and a blank handsel counts as
                // "0". For example "500" plus "50" gives 550, while price keeps 500 from the step
                // above.
                var yuan = BigDecimal(sb)
                var hansel = ceiHandsel.rightText.toString()
                hansel = if (TextUtils.isEmpty(hansel.trim())) {
                    "0"
                } else {
                    hansel.trim()
                }
                yuan = yuan.add(BigDecimal(hansel))
                createStuCard.yuan = yuan// 金额 钱
                if (createStuCard.yuan == null) {  //检验金额
                    ToastUtils2.show("请填写储值金额！", this)
                    return
                }
                // 有效期
                if (csiSwitchValidity.isChecked) {
                    //填充有效期
                    val sb = etLessonCountDate.text.toString()
                    createStuCard.expire_date = if (TextUtils.isEmpty(sb)) null else sb
                } else {
                    // 不用填有效期
                    createStuCard.expire_date = null
                }

                // id
                createStuCard.student_card_id = stuCardID
                createStuCard.card_type_id = cardTypeID
                createStuCard.student_id = stuID
                ConfirmReportActivitySbRenewCard.startForResult(
                    this,
                    category,
                    createStuCard,
                    87
                )
            }
        }
    }

    companion object {
        /**
         * cardTypeID is put under the key "id". spec is added only when it is not null, wrapped by
         * Parceler so that Spec goes into the Intent as a Parcelable.
         */
        fun startForResult(
            activity: Activity,
            startBy: String,
            category: String?,
            stuCardID: Int,
            cardTypeID: Int,
            stuID: Int,
            spec: Spec?,
            requestCode: Int
        ) {
            val intent = Intent(activity, ByLessonToFinishActivity::class.java)
            intent.putExtra("start by", startBy)
            intent.putExtra("category", category)
            intent.putExtra("student_card_id", stuCardID)
            intent.putExtra("id", cardTypeID)
            intent.putExtra("student_id", stuID)
            spec?.let {
                intent.putExtra(
                    "spec",
                    Parcels.wrap(it)
                )
            }
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Same extras as the other overload, plus student_name and student_avater_uri; either may
         * be null.
         */
        fun startForResult(
            activity: Activity,
            startBy: String,
            category: String?,
            stuCardID: Int,
            cardTypeID: Int,
            stuID: Int,
            spec: Spec?,
            studentName: String?,
            studentUri: String?,
            requestCode: Int
        ) {
            val intent = Intent(activity, ByLessonToFinishActivity::class.java)
            intent.putExtra("start by", startBy)
            intent.putExtra("category", category)
            intent.putExtra("student_card_id", stuCardID)
            intent.putExtra("id", cardTypeID)
            intent.putExtra("student_id", stuID)
            intent.putExtra("student_name", studentName)
            intent.putExtra("student_avater_uri", studentUri)
            spec?.let {
                intent.putExtra(
                    "spec",
                    Parcels.wrap(it)
                )
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}

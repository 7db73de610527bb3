/*
 * Fills a student's card renewal from the form and opens a confirmation screen with it. The
 * companion startForResult puts the category, card id, card type id, student id and an optional
 * spec into the launch intent. transparentWithoutSubmit then works on the shared createStuCard
 * object in two passes: first it sets the price for the category, then it fills the fields that
 * category needs. When every check passes, it starts ConfirmReportActivitySbRenewCard for a
 * result. A failed check shows a toast and returns without launching, and a category other than
 * fee, duration or class_hour fills no category fields and launches nothing.
 */
package com.telrera.manban.ui.mclass.activity.buy_lesson

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.me.activity.ConfirmReportActivitySbRenewCard
import java.math.BigDecimal
import org.parceler.Parcels

/**
 * 报名到某个学生
 */
class ByLessonToStuDetailActivity : BuyLessonActivity() {

    override fun transparentWithoutSubmit() {
        createStuCard.apply {
            // The discount check runs first, and if it fails the method stops before the price and
            // category fields are filled.
            if (!checkAndSetDiscount(this)) return
            setHandsel(this)
            // This pass sets only the price. For fee, the same amount text is read again in the
            // second pass below, where it becomes yuan.
            when (category) {
                "fee" -> {
                    val amount = etCount.text.toString().trim()
                    if (TextUtils.isEmpty(amount)) {
                        ToastUtils2.showToast("请输入储值金额", this@ByLessonToStuDetailActivity)
                        return
                    } else {
                        price = BigDecimal(amount).toDouble()
                    }
                }
                "duration", "class_hour" -> {//价格
                    val price = ceiPrice.rightEdit
                    // An empty price box leaves price as null, not zero.
                    this.price = if (TextUtils.isEmpty(price)) null else BigDecimal(price).toDouble()
                }
            }
            when (category) {
                "duration" -> {
                    val myDays = etCount.text.toString()
                    if (TextUtils.isEmpty(myDays)) {
                        ToastUtils2.showToast("请填写购买时长！", this@ByLessonToStuDetailActivity)
                        return
                    }
                    // days is stored before the null check, so text such as 3.5 leaves days null
                    // on the card as well as showing the toast.
                    val days = myDays.toIntOrNull()
                    this.days = days
                    if (days == null) {
                        ToastUtils2.showToast("请填写购买时长！", this@ByLessonToStuDetailActivity)
                        return
                    }
                    // Duration cards need a start date; without one the method returns before any
                    // ids are set.
                    val startTime = ctiStartTime.rightText
                    if (TextUtils.isEmpty(startTime))//开始时间未设置
                    {
                        ToastUtils2.showToast("请填写开始日期！", this@ByLessonToStuDetailActivity)
                        return
                    } else {
                        this.start_date = startTime
                    }
                    //card类
                    student_card_id = stuCardID
                    this.card_type_id = cardTypeID
                    student_id = stuID

                    // All three branches launch the confirmation with the same request code, 87,
                    // and pass the filled card object along.
                    ConfirmReportActivitySbRenewCard.startForResult(this@ByLessonToStuDetailActivity, category, this, 87)
                }
                "class_hour" -> {
                    val lessonCountStr = etCount.text.toString().trim()
                    if (TextUtils.isEmpty(lessonCountStr)) {
                        ToastUtils2.showToast("请填写课时数！", this@ByLessonToStuDetailActivity)
                        return
                    }
                    //课时数 判空
                    this.lesson_count = lessonCountStr.toFloatOrNull()
                    if (lesson_count == null) {
                        ToastUtils2.showToast("请填写课时数！", this@ByLessonToStuDetailActivity)
                        return
                    }
                    //有效期设置了么?
                    if (csiSwitchValidity.isChecked)//有效期设置了
                    {
                        val myExpire_date = etLessonCountDate.text.toString()
                        // Expiry is kept only when the validity switch is on and the date text is
                        // non-empty. Otherwise expire_date is set to null.
                        this.expire_date = if (TextUtils.isEmpty(myExpire_date)) null else myExpire_date
                    } else {
                        this.expire_date = null
                    }
                    val usedLessonCountStr = ceiUsedLessonCount.rightEdit
                    // An empty used count and a non-numeric used count both end up as null.
                    this.used_lesson_count = if (TextUtils.isEmpty(usedLessonCountStr)) null else usedLessonCountStr.toFloatOrNull()
                    student_card_id = stuCardID
                    this.card_type_id = cardTypeID
                    student_id = stuID

                    ConfirmReportActivitySbRenewCard.startForResult(this@ByLessonToStuDetailActivity, category, this, 87)
                }
                "fee" -> {
                    //判空
                    val yuanStr = etCount.text.toString().trim()
                    if (TextUtils.isEmpty(yuanStr)) {
                        ToastUtils2.showToast("请填储值金额！", this@ByLessonToStuDetailActivity)
                        return
                    } else {
                        //赠送金额
                        val handselStr = ceiHandsel.rightText.toString().trim()
                        // The stored value is the amount plus the gift. For example, amount 100
                        // and handsel 20 give yuan 120, while price from the first pass stays 100.
                        // An empty handsel counts as 0.
                        this.yuan = BigDecimal(yuanStr).add(BigDecimal(if (TextUtils.isEmpty(handselStr)) "0" else handselStr))
                        if (this.yuan == null) {
                            ToastUtils2.showToast("请填写储值金额！", this@ByLessonToStuDetailActivity)
                            return
                        }
                    }
                    // Here the validity switch works the same way as in the class_hour branch.
                    if (csiSwitchValidity.isChecked)//有效期有设置
                    {
                        val myDate = etLessonCountDate.text.toString()
                        this.expire_date = if (TextUtils.isEmpty(myDate)) null else myDate
                    } else {
                        this.expire_date = null
                    }
                    //card类
                    student_card_id = stuCardID
                    this.card_type_id = cardTypeID
                    student_id = stuID
                    ConfirmReportActivitySbRenewCard.startForResult(this@ByLessonToStuDetailActivity, category, this, 87)
                }
            }
        }

    }


    companion object {

        fun startForResult(activity: Activity, startBy: String, category: String?, stuCardID: Int, cardTypeID: Int,
                           stuID: Int, spec: Spec?, requestCode: Int) {
            val intent = Intent(activity, ByLessonToStuDetailActivity::class.java)
            intent.putExtra("category", category)
            intent.putExtra("student_card_id", stuCardID)
            // The card type id goes in under the key "id" and not a card-type key.
            intent.putExtra("id", cardTypeID)
            intent.putExtra("student_id", stuID)
            // spec is wrapped with Parceler and added only when it is not null, so otherwise the
            // intent has no spec extra.
            if (spec != null) intent.putExtra("spec", Parcels.wrap(spec))
            activity.startActivityForResult(intent, requestCode)
        }
    }


}

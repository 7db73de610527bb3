/*
 * Extends the lesson-buying screen so that it gathers a card purchase into a CreateStudentCard and
 * hands it back to the calling screen instead of placing an order. startForResult packs the
 * category, ids and any earlier card into the intent. getDataFromLastContext unwraps that card, or
 * starts a new one, and initData refills the form from it so an earlier entry can be edited. On
 * confirm, transparentWithoutSubmit runs clickOk, which validates input, writes the fields onto
 * the same card and passes it to submitResult, which returns it as the activity result and
 * finishes.
 */
package com.telrera.manban.ui.mclass.activity.buy_lesson

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText

import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.body.student_order.CreateStudentCard
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.me.activity.SetAchievementActivity

import com.telrera.manban.R

import java.math.BigDecimal
import java.math.RoundingMode

import org.parceler.Parcels

/**
 *  在填写报名信息时购买课程，填写结果通过 [submitResult] 返回给上一个页面
 */
open class ByLessonFromFillInRegistrationActivity : BuyLessonActivity() {

    /**
     * Shared between initData, which reads it to prefill the form, and clickOk, which mutates it
     * in place. It is assigned in getDataFromLastContext, so that must run before either of them.
     */
    private lateinit var createStudentCard: CreateStudentCard

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        // Uses the same extra key that startForResult and submitResult write; when the extra is
        // absent a fresh empty card is used.
        val createCard = Parcels.unwrap<CreateStudentCard>(intent.getParcelableExtra("create student card"))
        createStudentCard = if (createCard == null) {
            CreateStudentCard()
        } else {
            createCard
        }
        // All extras are cleared once read, including those super consumed, so later reads of this
        // intent find none.
        intent.extras?.clear()
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvRight?.text = "确定"
    }

    /**
     * Writes onto the card in a fixed order: type and achievement type, then discount, handsel,
     * total price and the category fields. A failed check shows a toast and returns without
     * submitting, but fields already written stay set on createStudentCard.
     */
    private fun clickOk() {
        val cpCard = createStudentCard // 单纯地取个别名 cpCard

        cpCard.type = category

        cpCard.achievement_type = SetAchievementActivity.SetAchievementType.ReReg.key

        // A Cut discount whose total is below zero stops here, before handsel or price are
        // written.
        if (!checkAndSetDiscount(cpCard)) return

        setHandsel(cpCard)

        // 统一设置总价
        cpCard.origin_amount = when (category) {
            "fee" -> {//面值卡
                // For fee cards the entered stored value doubles as the total price; text that is
                // not a number leaves origin_amount null.
                etCount.text.toString().toBigDecimalOrNull()?.run {
                    FormatBigDecimal.createPriceFromYuan2Cent(this)
                }
            }
            "class_hour",
            "duration" -> {// 课时卡 / 期限卡
                ceiPrice.rightEdit.toBigDecimalOrNull()?.run {
                    FormatBigDecimal.createPriceFromYuan2Cent(this)
                }
            }
            else -> null
        }


        // A null total is fatal only when the current org's func list contains finance_system;
        // otherwise the card is sent without one.
        if (mSession.curOrg?.func?.contains(Org.Func.finance_system.key) == true) {
            // 开启财务系统时必须设置总价
            if (cpCard.origin_amount == null) {
                ToastUtils2.show("请设置总价")
                return
            }
        }

        when (category) {
            "fee" -> {//面值卡
                // For fee cards the handsel is an amount added to the stored value, and a blank
                // handsel counts as zero.
                var yuan = ceiHandsel.rightText.toString().trim()
                if (yuan.isEmpty()) {
                    yuan = "0"
                }

                // yuan is the face value plus the handsel, e.g. a count of "100" with a handsel of
                // "50" gives 150.
                val value = etCount.text.toString().toBigDecimalOrNull()?.run {
                    FormatBigDecimal.createFromBigDecimal(this).plus(
                            BigDecimal(yuan)
                    )
                }

                if (value == null) {
                    ToastUtils2.show("请填写储值金额！")
                    return
                } else {
                    cpCard.yuan = value
                }

                // Expiry is sent only while the validity switch is on; an empty date becomes null,
                // and day text that is not an integer becomes null.
                if (csiSwitchValidity.isChecked) {
                    val datetime = etLessonCountDate.text.toString()
                    cpCard.expire_date = if (datetime.isNotEmpty()) datetime else null
                    cpCard.expire_days = findViewById<EditText>(R.id.et_lesson_count_day).text.toString().toIntOrNull()
                } else {
                    cpCard.expire_date = null
                    cpCard.expire_days = null
                }

                cpCard.card_type_id = cardTypeID

                submitResult(cpCard)
            }
            "class_hour" -> {// 课时卡
                // A count that does not parse skips the whole block and falls through to the toast
                // after the elvis operator.
                etCount.text.toString().toBigDecimalOrNull()?.run {
                    FormatBigDecimal.createFromBigDecimal(this)
                }?.let { lesson_count ->
                    cpCard.lesson_count = lesson_count

                    if (csiSwitchValidity.isChecked) {
                        val datetime = etLessonCountDate.text.toString()
                        cpCard.expire_date = if (datetime.isEmpty()) null else datetime
                        cpCard.expire_days = findViewById<EditText>(R.id.et_lesson_count_day).text.toString().toIntOrNull()
                    } else {
                        cpCard.expire_date = null
                        cpCard.expire_days = null
                    }

                    // The used lesson count is optional; blank or non-numeric text leaves it null.
                    cpCard.used_lesson_count = ceiUsedLessonCount.rightEdit.toBigDecimalOrNull()?.run {
                        FormatBigDecimal.createFromBigDecimal(this)
                    }

                    cpCard.card_type_id = cardTypeID
                    submitResult(cpCard)
                } ?: ToastUtils2.show("请填写课时数！")
            }
            "duration" -> {// 期限卡
                // Days must parse as an Int, so decimal text such as "30.5" is rejected with the
                // toast.
                etCount.text.toString().toIntOrNull()?.let { days ->
                    cpCard.days = days
                    cpCard.start_date = ctiStartTime.rightText
                    if (cpCard.start_date.isNullOrEmpty()) {
                        ToastUtils2.show("请填写开始日期！", this)
                        // This return leaves clickOk entirely, so no result is submitted without a
                        // start date.
                        return
                    }
                    // Only duration cards carry student_card_id.
                    cpCard.student_card_id = stuCardID
                    cpCard.card_type_id = cardTypeID
                    submitResult(cpCard)

                } ?: ToastUtils2.show("请填写购买时长！", this)
            }
        }
    }

    /**
     * 设置折扣，折扣后总金额小于零时返回 false
     */
    private fun checkAndSetDiscount(cpCard: CreateStudentCard): Boolean {
        // discount
        if (discountWay == null || discount_value.isNullOrEmpty() || discountWay == StudentOrder.DiscountWay.NoWay) {
            // Clears both fields when there is no way, no value, or the NoWay option.
            cpCard.discount_type = null
            cpCard.discount_value = null
        } else if (discountWay == StudentOrder.DiscountWay.Cut) {
            cpCard.discount_type = discountWay!!.key
            // tvTotalPrice.tag is read as a BigDecimal total and checked only for Cut.
            // discount_type is set before this check, so it stays set when false is returned.
            if (tvTotalPrice.tag != null && (tvTotalPrice.tag as BigDecimal) < BigDecimal.ZERO) {
                ToastUtils2.show("总金额不能小于零", this)
                return false
            }

            // Cut amounts are converted with the same yuan-to-cent helper as the totals; Percent
            // values below are stored as entered.
            cpCard.discount_value = FormatBigDecimal.createPriceFromYuan2Cent(discount_value!!)

        } else if (discountWay == StudentOrder.DiscountWay.Percent) {
            cpCard.discount_type = discountWay!!.key
            cpCard.discount_value = FormatBigDecimal.createFromString(discount_value!!)
        } else {
            cpCard.discount_type = null
            cpCard.discount_value = null
        }
        return true
    }

    private fun setHandsel(cpCard: CreateStudentCard) {

        // handsel
        val handsel = ceiHandsel.rightText

        // An empty handsel clears both free fields. Fee cards get nothing here, because clickOk
        // adds their handsel into yuan.
        if (handsel.isNullOrEmpty()) {
            cpCard.free_lesson_count = null
            cpCard.free_days = null
        } else {
            when (category) {
                "duration" -> {
                    // Text that is not an integer gives null free_days.
                    cpCard.free_days = handsel.toIntOrNull()
                }
                "class_hour" -> {
                    cpCard.free_lesson_count = FormatBigDecimal.createFromString(handsel)
                }
            }
        }

    }

    /**
     * Reverses clickOk, turning stored values back into field text after the parent has set up the
     * screen.
     */
    override fun initData() {
        super.initData()
        // 显示「详细信息」

        when (category) {
            "fee" -> {//面值卡
                createStudentCard.origin_amount?.let {
                    etCount.setText(it.toPriceFormatStrFromCent2Yuan())
                }
                // 计算「赠送金额」
                if (createStudentCard.origin_amount != null && createStudentCard.yuan != null) {
                    // Recovers the handsel as yuan times 100 minus the total. If yuan is 150 and
                    // origin_amount holds 10000 for an entered 100, the result is 5000, shown as
                    // 50.
                    ceiHandsel.rightText = FormatBigDecimal(createStudentCard.yuan!!.bigDecimal * BigDecimal("100") - createStudentCard.origin_amount!!.bigDecimal).toPriceFormatStrFromCent2Yuan()
                }
                createStudentCard.expire_days?.let { day ->
                    // 需要重新恢复「有效期设置」
                    tlExpireDateGroup.visibility = View.VISIBLE
                    etLessonCountDay.setText(day.toString())
                    // The date is rebuilt from expire_days counted forward from curLocalDate, not
                    // from the stored expire_date.
                    val date = curLocalDate.plusDays(day.toLong())
                    etLessonCountDate.text = date.toString()
                    // The switch is toggled only when it is off, so it always ends up on.
                    if (!csiSwitchValidity.isChecked) csiSwitchValidity.switchButton.toggle()
                    setTimePickerTime(date.toString())
                }
            }
            "class_hour" -> {// 课时卡
                createStudentCard.lesson_count?.let {
                    etCount.setText(it.toClassHourFormatStr(false))
                }
                createStudentCard.free_lesson_count?.run {
                    this.toClassHourFormatStr(false)
                }?.let { lesson ->
                    ceiHandsel.rightText = lesson
                }
                createStudentCard.expire_days?.let { day ->
                    // 需要重新恢复「有效期设置」
                    tlExpireDateGroup.visibility = View.VISIBLE
                    etLessonCountDay.setText(day.toString())
                    val date = curLocalDate.plusDays(day.toLong())
                    etLessonCountDate.text = date.toString()
                    // 设置「有效期」
                    if (!csiSwitchValidity.isChecked) csiSwitchValidity.switchButton.toggle()
                    setTimePickerTime(date.toString())
                }
                // 课时卡设置「总价」
                createStudentCard.origin_amount?.let {
                    ceiPrice.rightText = it.toPriceFormatStrFromCent2Yuan()
                }
            }
            "duration" -> {// 期限卡
                createStudentCard.days?.let {
                    etCount.setText(it.toString())
                }
                createStudentCard.free_days?.let {
                    ceiHandsel.rightText = it.toString()
                }
                createStudentCard.start_date?.let { startDate ->
                    ctiStartTime.rightText = startDate
                    // Recomputes the deadline now that the start date is restored.
                    fixExpectDeadline()
                }
                // 设置「总价」
                createStudentCard.origin_amount?.let {
                    ceiPrice.rightText = it.toPriceFormatStrFromCent2Yuan()
                }
            }
        }

        // 设置折扣
        if (createStudentCard.discount_type != null) {
            // Maps the stored key back to the enum; an unknown key leaves discountWay null, so
            // discount_value becomes null below.
            discountWay = createStudentCard.discount_type!!.let { discoWay ->
                when (discoWay) {
                    StudentOrder.DiscountWay.NoWay.key -> StudentOrder.DiscountWay.NoWay
                    StudentOrder.DiscountWay.Cut.key -> StudentOrder.DiscountWay.Cut
                    StudentOrder.DiscountWay.Percent.key -> StudentOrder.DiscountWay.Percent
                    else -> null
                }
            }

            this.discount_value = when (discountWay) {
                StudentOrder.DiscountWay.Cut -> {// 金额
                    createStudentCard.discount_value?.toPriceFormatStrFromCent2Yuan(false)
                }
                StudentOrder.DiscountWay.Percent -> {// 百分比
                    // A percentage is truncated to a whole number, e.g. 85.7 becomes "85".
                    createStudentCard.discount_value?.bigDecimal?.setScale(0, RoundingMode.DOWN)?.toString()
                }
                else -> null
            }
            resetDiscount()
        }
    }

    /**
     * The parent's confirm action is routed to clickOk here, so no order is placed from this
     * screen.
     */
    override fun transparentWithoutSubmit() {
        clickOk()
    }

    open fun submitResult(card: CreateStudentCard?) {
        val intent = Intent().apply {
            // putExtra returns the Intent, so "delete" is added only when card is null.
            if (card == null || putExtra("create student card", Parcels.wrap(card)) == null) {
                putExtra(
                    "delete",
                    true
                )
            }
        }
        // The result is set before finish so the caller receives it in onActivityResult.
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         *
         * @param category 购买卡种类
         * @param stuCardID 「购买卡」 id
         * @param stuID 学员 id
         * @param cardTypeID 「卡类型」 id
         */
        fun startForResult(activity: Activity, category: String?, stuCardID: Int,
                           cardTypeID: Int, stuID: Int, createStudentCard: CreateStudentCard?, requestCode: Int) {
            // A null category or a null card is left out of the intent. Without a card,
            // getDataFromLastContext starts from an empty one.
            val intent = Intent(activity, ByLessonFromFillInRegistrationActivity::class.java).apply {
                if (category != null)
                    putExtra("category", category)
                putExtra("student_card_id", stuCardID)
                putExtra("id", cardTypeID)
                putExtra("student_id", stuID)
                if (createStudentCard != null)
                    putExtra("create student card", Parcels.wrap(createStudentCard))
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}

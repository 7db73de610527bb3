/*
 * A form screen that moves ("转出") class hours and money out of an order's rights and into a target
 * student's card or card type. start passes the rights, the source student card id and an optional
 * student. getDataFromLastContext reads them, and initOtherView wires the input limits, the date
 * picker and the child screens (request codes 149 and 121). onActivityResult stores the chosen
 * student and card in the moveInTo* fields. submit checks every field, builds a RightsMoveOut body
 * and posts it through OrderRightsApi, returning RESULT_OK to the caller only when the response
 * reports no error.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.telrera.manban.R
import com.telrera.manban.api.OrderRightsApi
import com.telrera.manban.api.bean.base.Rights
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.RightsMoveOut
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.common.view.CommonEditItemKt
import com.telrera.manban.ui.common.view.CommonSwitchItem
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.me.activity.sel_card_type.SelCardTypeOnlyActivity
import com.telrera.manban.ui.me.activity.submit_apply_card.SubmitApplyCardActivity
import com.telrera.manban.ui.student.activity.sel_stu.SelStu4MoveRights
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar

/**
 * description: 转出 Form
 */
class MoveOutFormActivity : BaseBackFragActivity2() {

    /**
     * Lazily created service from the retrofit instance the base activity provides, so it is built
     * only when submit first calls it.
     */
    private val orderRightsApi by lazy {
        retrofit.create(OrderRightsApi::class.java)
    }

    /**
     * The rights being moved out. Its id is required by submit, and its can_move_out_count and
     * can_move_out_amount set the upper limits of the two move-out inputs.
     */
    private var orderRights: Rights? = null

    /**
     * -1 means it was not supplied; any value below 1 closes the screen in getDataFromLastContext.
     */
    private var moveOutFromStuCardId: Int = -1

    /**
     * -1 means no target student is chosen; submit refuses any value below 1.
     */
    private var moveInToStuId: Int = -1
    /**
     * Card choice for the target student. Submit needs at least one of these two to be non-null,
     * and selStudent clears both when the student changes.
     */
    private var moveInToStuCardId: Int? = null
    private var moveInToCardTypeId: Int? = null
    private var moveInToStuName: String? = null

    /**
     * Captured once when the activity is constructed, so "today" for the picker stays fixed even
     * if the screen stays open past midnight.
     */
    private val curLocalDateTime = LocalDateTime.now(ZoneId.systemDefault())
    /**
     * Picked expiry moment in epoch seconds; it starts at the construction time and is updated by
     * the picker callback.
     */
    private var selSecond: Long = curLocalDateTime.atZone(ZoneId.systemDefault()).toEpochSecond()

    /**
     * Date-only picker (setType shows year, month and day). The callback turns the pick into a day
     * offset from today. Example: with today at epoch day 100 and a pick at epoch day 130, the
     * date field shows the picked date and the day field shows 30.
     */
    private val timePicker by lazy {
        TimePickerBuilder(this) { date, _ ->
            if (date == null) return@TimePickerBuilder
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, so the difference
            // is counted in whole calendar days.
            val selDateStr = DateUtils.formatMillis(date.time, "yyyy-MM-dd")
            val selLocalDate = LocalDate.parse(
                selDateStr,
                DateUtils.createFormatter("yyyy-MM-dd")
            )
            val fromEpochDay =
                curLocalDateTime.toLocalDate().toEpochDay()
            val toEpochDay = selLocalDate.toEpochDay() - fromEpochDay
            // Today (offset 0) and later dates are accepted as picked.
            if (toEpochDay >= 0) {
                selSecond = date.time / 1000
                // 设置日期
                this@MoveOutFormActivity.findViewById<TextView>(R.id.et_lesson_count_date).text =
                    selDateStr
                // 设置天数
                this@MoveOutFormActivity.findViewById<EditText>(R.id.et_lesson_count_day)
                    .setText(toEpochDay.toString())
            } else {
                // A past date is replaced by today, with a day count of 0.
                selSecond = curLocalDateTime.atZone(ZoneId.systemDefault()).toEpochSecond()
                this@MoveOutFormActivity.findViewById<TextView>(R.id.et_lesson_count_date).text =
                    curLocalDateTime.toLocalDate().toString()
                this@MoveOutFormActivity.findViewById<EditText>(R.id.et_lesson_count_day)
                    .setText("0")
                Calendar.getInstance().set(
                    curLocalDateTime.year,
                    curLocalDateTime.monthValue,
                    curLocalDateTime.dayOfMonth
                )
            }
        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(false)
            .build()
    }

    companion object {
        /**
         * The extra keys must match those read in getDataFromLastContext; the student extra is
         * added only when a student is given.
         */
        fun start(
            activity: Activity, orderRights: Rights,
            studentCardId: Int,
            student: Student?,
            requestCode: Int,
        ) {
            val intent = Intent(activity, MoveOutFormActivity::class.java)
            intent.putExtra("rights", Parcels.wrap(orderRights))
            intent.putExtra("student_card_id", studentCardId)
            if (student != null) intent.putExtra("student", Parcels.wrap(student))

            activity.startActivityForResult(intent, requestCode)
        }
    }


    /**
     * Reads the launch extras. The student, possibly null, goes through selStudent so the
     * target-student row and card row start in a consistent state.
     */
    override fun getDataFromLastContext() {
        moveOutFromStuCardId = intent.getIntExtra("student_card_id", -1)
        if (moveOutFromStuCardId < 1) finish()

        orderRights = Parcels.unwrap(intent.getParcelableExtra("rights"))
        // A missing rights id, or one below 1, closes the screen.
        if (orderRights?.id == null) finish()
        else if (orderRights!!.id!! < 1) finish()


        val selStu = Parcels.unwrap<Student>(intent.getParcelableExtra("student"))
        selStudent(selStu)

        intent.extras?.clear()
    }

    override fun getDataFromNet() {
    }

    override fun initData() {
    }

    /**
     * Builds the tip, for example "剩余 10课时" followed by the amount converted from cents to yuan
     * and "元". The "待课消费用" label is added only when both the count and the amount are present.
     */
    override fun initOtherView() {

        val sb = StringBuilder()
        sb.append("剩余 ")
        orderRights?.can_move_out_count?.let {
            sb.append(it)
            sb.append("课时")
            if (orderRights?.can_move_out_amount != null) {
                sb.append(",待课消费用")
            }
        }

        orderRights?.can_move_out_amount?.toPriceFormatStrFromCent2Yuan()?.let {
            sb.append(it)
            sb.append("元")
        }

        this.findViewById<TextView>(R.id.tvMoveOutTip)
            .text = sb.toString()

        this.findViewById<CommonEditItemKt>(R.id.ceiMoveOutClassHour).etRight
            .run {

                // Limits move-out hours to the rights' remaining count, or 9999.99 when unknown,
                // with 0 as the minimum. The callbacks only show a toast when the text is not a
                // number at all.
                val maxValue = orderRights?.can_move_out_count
                    ?: BigDecimal("9999.99")

                this.addTextChangedListener(
                    PriceTextWatcher(this, maxValue, BigDecimal.ZERO, null,
                        showToast = false,
                        maxCallback = initOtherViewPrice1@ {
                            if (it.toBigDecimalOrNull() == null)
                                ToastUtils2.showToastMessage("不合法的课时数, 已恢复最大可转课时数~")
                        },
                        minCallback = initOtherViewPrice2@ {
                            if (it.toBigDecimalOrNull() == null) ToastUtils2.showToastMessage("不合法的课时数, 已恢复最小可转课时数~")

                        })
                )
            }
        this.findViewById<CommonEditItemKt>(R.id.ceiMoveOutMoney).etRight
            .run {
                // The amount is stored in cents, so it is divided by 100 to get yuan (12345
                // becomes 123.45). Dividing by 100 always terminates, so no scale is needed.
                // Int.MAX_VALUE is the limit when no amount is known.
                val maxValue = orderRights?.can_move_out_amount?.bigDecimal?.divide(BigDecimal(100))
                    ?: BigDecimal(Int.MAX_VALUE)

                this.addTextChangedListener(
                    PriceTextWatcher(this, maxValue, BigDecimal.ZERO, null,
                        showToast = false,
                        maxCallback = initOtherViewPrice3@ {
                            if (it.toBigDecimalOrNull() == null)
                                ToastUtils2.showToastMessage("不合法的转出金额, 已恢复最大可转出金额~")
                        },
                        minCallback = initOtherViewPrice4@ {
                            if (it.toBigDecimalOrNull() == null) ToastUtils2.showToastMessage("不合法的转出金额, 已恢复最小可转出金额~")
                        })
                )
            }

        this.findViewById<CommonEditItemKt>(R.id.ctiMoveInClassHour).etRight
            .run {
                // Move-in hours get a watcher with only the field and no explicit limits.
                this.addTextChangedListener(
                    PriceTextWatcher(this)
                )
            }



        // 有效期 switch



        this.findViewById<CommonSwitchItem>(R.id.csi_switch_validity).disableSwitchBtnClick {
            // The switch's own click is disabled, so the state is flipped here by hand. The expiry
            // group is shown or hidden to match, and submit later reads isChecked to decide
            // whether to send a date.
            val currentState: Boolean = !this.findViewById<CommonSwitchItem>(R.id.csi_switch_validity).isChecked // 取反
            this.findViewById<CommonSwitchItem>(R.id.csi_switch_validity).setCheck(currentState)
            if (currentState) {
                this.findViewById<TableLayout>(R.id.tl_expire_date_group).visibility = View.VISIBLE
                this.findViewById<CommonSwitchItem>(R.id.csi_switch_validity).setDividerBottomSrc(R.drawable.divider_hor_h05dp_e5e5e5_no_padding)
            } else {
                this.findViewById<TableLayout>(R.id.tl_expire_date_group).visibility = View.GONE
                this.findViewById<CommonSwitchItem>(R.id.csi_switch_validity).setDividerBottomSrc(0)
            }
        }
        // Links the day-count field to the date field through the same watcher class that
        // SubmitApplyCardActivity uses.
        this.findViewById<EditText>(R.id.et_lesson_count_day).addTextChangedListener(
            SubmitApplyCardActivity.ValidityTerm(this.findViewById<EditText>(R.id.et_lesson_count_day),
                this.findViewById<TextView>(R.id.et_lesson_count_date)
            )
        )
        this.findViewById<TextView>(R.id.et_lesson_count_date)
            .setOnClickListener { v ->
                DeviceUtils.hideSoftInput(v)
                // The keyboard is hidden first so it does not cover the picker.
                timePicker.show()
            }

        this.findViewById<CommonTextItem>(R.id.ctiMoveInStu)
            .setOnClickListener {
                // Request code 149 is matched in onActivityResult to take the chosen student.
                SelStu4MoveRights.startForResult(this, 149)
            }

        this.findViewById<CommonTextItem>(R.id.ctiMoveInStuCard)
            .setOnClickListener {
                // Passes the current target student id, which may still be -1, together with the
                // source card. Request code 121 brings back the card choice.
                SelCardTypeOnlyActivity.startForResult(
                    this, moveInToStuId,
                    moveOutFromStuCardId,
                    121
                )
            }

        this.findViewById<ScrollView>(R.id.refresh_layout)
            .setOnTouchListener { v, event ->
                DeviceUtils.hideSoftInput(v)
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // after the keyboard is hidden.
                false
            }
    }

    override fun initStatusBar() {
        // The status bar is styled only when the base layout provides a placeholder view.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "转出"
        tvRight?.text = "确定"
        // The title's right "确定" button is the only entry point to submit.
        tvRight?.setOnClickListener {
            submit()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_move_out_form
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // -1 means the extra is missing
        fun getId(intent: Intent?, key: String): Int? {
            // getIntExtra falls back to -1 here, so both a missing extra and a null intent become
            // null.
            val id = intent?.getIntExtra(key, -1) ?: return null
            return if (id != -1) id else null
        }

        // A cancelled child screen leaves the previous selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                149 -> { // sel student
                    val student = Parcels.unwrap<Student>(data?.getParcelableExtra("student"))
                    selStudent(student)
                }
                121 -> { // sel card | group
                    // Either id may come back null; submit accepts the pair as long as at least
                    // one is set.
                    moveInToStuCardId = getId(data, "student_card_id")

                    moveInToCardTypeId = getId(data, "id")

                    this.findViewById<CommonTextItem>(R.id.ctiMoveInStuCard)
                        .setRightText(
                            data?.getStringExtra("card_name")
                        )
                }
            }
        }
    }

    private fun selStudent(student: Student?) {
        // Picking a different student, or none, drops the card choice because it belonged to the
        // previous student. Re-picking the same id keeps it. With no student chosen, null differs
        // from -1, so the choice is cleared.
        if (student?.id != moveInToStuId) {
            moveInToStuCardId = null
            moveInToCardTypeId = null
            this.findViewById<CommonTextItem>(R.id.ctiMoveInStuCard).setRightText(null)
        }

        if (student != null) {
            // A non-null student is expected to carry an id.
            moveInToStuId = student.id!!
            moveInToStuName = student.name
            setStuUi(moveInToStuName)
            this.findViewById<CommonTextItem>(R.id.ctiMoveInStuCard).visibility = View.VISIBLE
        } else {
            // With no student, the card row is hidden so a card cannot be picked without a
            // student.
            moveInToStuId = -1
            moveInToStuName = null
            setStuUi(moveInToStuName)
            this.findViewById<CommonTextItem>(R.id.ctiMoveInStuCard).visibility = View.GONE
        }
    }

    /**
     * Keeps the name field and the row text in step.
     */
    private fun setStuUi(name: String?) {
        moveInToStuName = name
        this.findViewById<CommonTextItem>(R.id.ctiMoveInStu).setRightText(moveInToStuName)
    }

    @SuppressLint("AutoDispose")
    private fun submit() {
        // The loading layout doubles as a lock: while it is shown, a second tap does not send a
        // duplicate request.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils2.showToastMessage("加载中")
            return
        }

        DeviceUtils.hideSoftInput(progressRoot)

        // Without a rights id there is nothing to move out, so submit stops.
        val id = orderRights?.id ?: let {
            ToastUtils2.showToastMessage("内部错误")
            return
        }

        val moveOutClassHour = this@MoveOutFormActivity
            .findViewById<CommonEditItemKt>(R.id.ceiMoveOutClassHour)
            .rightText
            ?.toBigDecimalOrNull()
            ?: let {
                ToastUtils2.showToastMessage("请录入有效的 转出课时数")
                return
            }

        // Yuan becomes whole cents, truncated: "12.345" gives 1234.5 and then 1234.
        val moveOutMoney = this@MoveOutFormActivity
            .findViewById<CommonEditItemKt>(R.id.ceiMoveOutMoney)
            .rightText
            ?.toBigDecimalOrNull()
            ?.multiply(BigDecimal(100))   // 元 to 分
            ?.setScale(0, RoundingMode.DOWN) // 去小数
            ?: let {
                ToastUtils2.showToastMessage("请录入有效的 转出金额")
                return
            }

        if (moveInToStuId < 1) {
            ToastUtils2.showToastMessage("请选择有效的 学员")
            return
        }

        // Either an existing student card or a card type identifies the target.
        if (moveInToStuCardId == null && moveInToCardTypeId == null) {
            ToastUtils2.showToastMessage("请选择有效的 课卡")
            return
        }

        val moveInClassHour = this@MoveOutFormActivity
            .findViewById<CommonEditItemKt>(R.id.ctiMoveInClassHour)
            .rightText
            ?.toBigDecimalOrNull()
            ?: let {
                ToastUtils2.showToastMessage("请选择有效的 结转数量")
                return
            }

        val desc = this@MoveOutFormActivity
            .findViewById<EditText>(R.id.etReason).text
            .trim().toString()

        // The reason is trimmed first, so input made only of spaces is refused.
        if (desc.isEmpty()) {
            ToastUtils2.showToastMessage("请输入转出原因")
            return
        }

        // move in card / group expire date


        var passedEpochTime: Long? = null
        // An expiry is sent only when the switch is on and a date has been filled in. The
        // yyyy-MM-dd text is parsed to millis and divided down to epoch seconds; otherwise the
        // value stays null.
        if (this@MoveOutFormActivity.findViewById<CommonSwitchItem>(R.id.csi_switch_validity).isChecked) {
            val dateStr = this@MoveOutFormActivity.findViewById<TextView>(R.id.et_lesson_count_date).text.toString()
            if (dateStr.isNotEmpty())
                passedEpochTime = DateUtils.parseToMillis(dateStr, "yyyy-MM-dd") / 1000
        }

        // From here on, the check at the top of submit blocks re-entry until the request ends.
        showLoadingLayout(progressRoot, R.id.fl_title_group)

        // The argument order must follow the RightsMoveOut constructor: hours and cents out, hours
        // in, target student, card, card type, expiry, reason.
        val body = RightsMoveOut(id, moveOutClassHour, moveOutMoney, moveInClassHour, moveInToStuId
            , moveInToStuCardId, moveInToCardTypeId, passedEpochTime,desc)
        addDisposable(
            orderRightsApi.rightsMoveOut(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // On an error-free response the screen returns RESULT_OK for the
                        // requestCode given to start and closes.
                        if (!it.toastError()) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    },
                    {
                        // Failures are handed to RequestUiUtils together with progressRoot, the
                        // view whose loading layout submit showed.
                        RequestUiUtils.handleRequestError(it, null, progressRoot)
                    },
                    {
                        // On completion, RequestUiUtils.stopRefreshing is called with
                        // progressRoot.
                        RequestUiUtils.stopRefreshing(null, progressRoot)
                    }
                )
        )

    }

}

package com.telrera.manban.ui.mclass.activity.add_lesson

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.telrera.manban.R
import org.threeten.bp.LocalDate

/**
 * Sets how the lessons being added repeat: the way ([interval], a [RepeatWay] value), the weekdays
 * for a weekly way ([byweekday], 0 = Monday .. 6 = Sunday), and the end, by a count
 * ([repeat_count]) or by a date ([until], yyyy-MM-dd; a tap on it moves it on by a month from the
 * first lesson's date [selDate]), and whether holidays are skipped. The host seeds these fields
 * before showing it and reads them back once [confirmed].
 */
@SuppressLint("ViewConstructor")
class SetRepeatPopup(context: Context, private val selDate: LocalDate) : BottomPopupView(context) {

    var until: String? = null
    var interval: Int = RepeatWay.repeatWay_UnRepeat.value
    var repeat_count: Int? = null
    val byweekday: MutableSet<Int> = mutableSetOf()
    var avoid_holidays: Boolean = false

    /** True once the user confirmed; a popup closed otherwise changes nothing. */
    var confirmed = false
        private set

    private val weekdayNames = arrayOf("一", "二", "三", "四", "五", "六", "日")

    override fun getImplLayoutId(): Int = R.layout.layout_popup_set_repeat

    override fun onCreate() {
        super.onCreate()
        val rg = findViewById<RadioGroup>(R.id.rgRepeatWay)
        RepeatWay.values().forEach { way ->
            rg.addView(RadioButton(context).apply {
                id = View.generateViewId()
                text = way.desc
                tag = way
                isChecked = way.value == interval
            })
        }
        val llWeekdays = findViewById<LinearLayout>(R.id.llWeekdays)
        weekdayNames.forEachIndexed { day, name ->
            llWeekdays.addView(CheckBox(context).apply {
                text = name
                isChecked = byweekday.contains(day)
                setOnCheckedChangeListener { _, checked -> if (checked) byweekday.add(day) else byweekday.remove(day) }
            })
        }
        rg.setOnCheckedChangeListener { group, checkedId ->
            interval = (group.findViewById<View>(checkedId)?.tag as? RepeatWay ?: RepeatWay.repeatWay_UnRepeat).value
            showWeekdays()
        }
        showWeekdays()

        val etCount = findViewById<EditText>(R.id.etRepeatCount)
        repeat_count?.let { etCount.setText(it.toString()) }
        val tvUntil = findViewById<TextView>(R.id.tvUntil)
        showUntil(tvUntil)
        tvUntil.setOnClickListener {
            // Each tap ends the repeat one month later than before (from the first lesson's date).
            val from = until?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: selDate
            until = from.plusMonths(1).toString()
            etCount.setText("")
            showUntil(tvUntil)
        }
        val cbAvoid = findViewById<CheckBox>(R.id.cbAvoidHolidays)
        cbAvoid.isChecked = avoid_holidays
        cbAvoid.setOnCheckedChangeListener { _, checked -> avoid_holidays = checked }

        findViewById<TextView>(R.id.tvBtnOk).setOnClickListener {
            // A count ends the repeat by count, so the end date is dropped (the two exclude each other).
            repeat_count = etCount.text.toString().trim().toIntOrNull()?.takeIf { it > 0 }
            if (repeat_count != null) until = null
            if (interval == RepeatWay.repeatWay_UnRepeat.value) {
                until = null
                repeat_count = null
                byweekday.clear()
            }
            confirmed = true
            dismiss()
        }
    }

    private fun showWeekdays() {
        val weekly = interval == RepeatWay.repeatWay_ByWeek.value || interval == RepeatWay.repeatWay_BiWeek.value
        findViewById<LinearLayout>(R.id.llWeekdays).visibility = if (weekly) View.VISIBLE else View.GONE
        if (weekly && byweekday.isEmpty()) {
            // The first lesson's weekday is the default.
            byweekday.add(selDate.dayOfWeek.value - 1)
            val ll = findViewById<LinearLayout>(R.id.llWeekdays)
            (ll.getChildAt(selDate.dayOfWeek.value - 1) as? CheckBox)?.isChecked = true
        }
    }

    private fun showUntil(tvUntil: TextView) {
        tvUntil.text = until?.let { "结束日期：$it" } ?: "结束日期：未设置（点此设置）"
    }

    /** What the repeat row shows for these settings, e.g. "每周一、三" or "每天（10次）". */
    fun describe(): String {
        val way = RepeatWay.of(interval)
        if (way == RepeatWay.repeatWay_UnRepeat) return way.desc
        val days = if (way == RepeatWay.repeatWay_ByWeek || way == RepeatWay.repeatWay_BiWeek)
            byweekday.sorted().joinToString("、") { weekdayNames[it] } else ""
        val end = repeat_count?.let { "（${it}次）" } ?: until?.let { "（至$it）" } ?: ""
        return way.desc + days + end
    }
}

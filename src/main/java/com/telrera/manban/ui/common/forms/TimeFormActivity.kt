/*
 * Lets the user pick a start and an end time of day and hands both back to the caller as HH:mm
 * text. Either startForResult overload launches it with title and right-button text extras, which
 * getDataFromLastContext shows in the title bar. Tapping a time field marks that field as selected
 * and opens one shared, lazily built picker. The picker callback reads that selected flag, checks
 * the picked Date against the other stored bound, then stores it and shows it. The right title
 * button re-validates both fields and returns their texts with RESULT_OK.
 */
package com.telrera.manban.ui.common.forms

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.common.base.BaseBackActivity2
import java.util.Date
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class TimeFormActivity : BaseBackActivity2() {
    override fun layoutId(): Int = R.layout.activity_time_form
    /**
     * Built once and reused for both fields; the isSelected flags of tvStartTime and tvEndTime
     * tell its callback which field a picked value belongs to.
     */
    private var timeSel: TimePickerView? = null

    companion object {
        private const val TIME_FORMAT = "HH:mm"

        fun startForResult(activity: Activity, title: String, rightClickStr: String, requestCode: Int) {
            val intent = Intent(activity, TimeFormActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("right_click_str", rightClickStr)
            activity.startActivityForResult(intent, requestCode)
        }

        fun startForResult(fragment: Fragment, title: String, rightClickStr: String, requestCode: Int) {
            val intent = Intent(fragment.context, TimeFormActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("right_click_str", rightClickStr)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Creates the picker on the first call and returns the same instance afterwards, so both click
     * listeners and the callback work on one view.
     */
    private fun getTimeSel(): TimePickerView? {
        if (timeSel == null) {
            timeSel = TimePickerBuilder(this) { date, v ->
                val tv = if (findViewById<TextView>(R.id.tvStartTime)?.isSelected == true) {

                    // A start at or after the stored end is rejected with a toast. tv becomes
                    // null, so no text changes and the start field stays selected.
                    if (date.time >= endDate.time) {
                        ToastUtils3.showToast("开始时间应该早于结束时间")
                        null
                    } else {
                        // The bound is stored before the flag is cleared; clearing it lets the
                        // next picker result go to whichever field is tapped next.
                        startDate = date
                        findViewById<TextView>(R.id.tvStartTime)?.isSelected = false
                        findViewById<TextView>(R.id.tvStartTime)
                    }
                } else if (findViewById<TextView>(R.id.tvEndTime)?.isSelected == true) {

                    // The end must be strictly later than the stored start, so picking exactly the
                    // start time as end is rejected.
                    if (date.time <= startDate.time) {
                        ToastUtils3.showToast("结束时间应该晚于开始时间")
                        null
                    } else {

                        endDate = date
                        findViewById<TextView>(R.id.tvEndTime)?.isSelected = false
                        findViewById<TextView>(R.id.tvEndTime)
                    }

                } else {
                    // With neither field selected, the picked value is dropped.
                    null
                }

                // Only the field whose value passed the check gets new text; startDate and endDate
                // keep the full Date for later comparisons.
                tv?.setText(DateUtils.formatMillis(date.time, TIME_FORMAT))

            }
                // only the hour and minute wheels are shown
                .setType(booleanArrayOf(false, false, false, true, true, false))
                .isDialog(false)

                .build()

        }
        return timeSel
    }

    override fun getDataFromLastContext() {
        tvTitle?.setText(intent.getStringExtra("title"))
        tvRight?.setText(intent.getStringExtra("right_click_str"))
    }

    // today 00:00 and today 23:59 in the system time zone
    private var startDate = Date(LocalDateTime.now().withHour(0).withMinute(0).withSecond(0).withNano(0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
    /**
     * These are the opposite bounds used by the picker checks until the user sets each field.
     */
    private var endDate = Date(LocalDateTime.now().withHour(23).withMinute(59).withSecond(0).withNano(0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
    override fun initData() {

    }

    override fun getDataFromNet() {


    }

    override fun initOtherView() {
        // Taps are ignored while the picker is open, so the selection flags cannot change under an
        // open picker.
        findViewById<TextView>(R.id.tvStartTime)?.setOnClickListener {
            if (getTimeSel()?.isShowing != true) {
                findViewById<TextView>(R.id.tvStartTime)?.isSelected = true
                getTimeSel()?.show()
            }
        }
        findViewById<TextView>(R.id.tvEndTime)?.setOnClickListener {
            if (getTimeSel()?.isShowing != true) {
                // The start flag is cleared explicitly because the callback tests tvStartTime
                // first; if both flags were set, an end pick would be stored as the start.
                findViewById<TextView>(R.id.tvStartTime)?.isSelected = false
                findViewById<TextView>(R.id.tvEndTime)?.isSelected = true
                getTimeSel()?.show()
            }

        }

    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvRight?.setOnClickListener {
            val startTime = findViewById<TextView>(R.id.tvStartTime)
            // An empty field means no value has been picked for that bound, so nothing is
            // returned.
            if (startTime?.text.isNullOrEmpty()) {
                ToastUtils3.showToast("请设置开始时间")
                return@setOnClickListener
            }
            val endTime = findViewById<TextView>(R.id.tvEndTime)
            if (endTime?.text.isNullOrEmpty()) {
                ToastUtils3.showToast("请设置结束时间")
                return@setOnClickListener
            }

            // Order is checked again with the stored Dates, not the displayed text.
            if (startDate.time >= endDate.time) {
                ToastUtils3.showToast("开始时间应该早于结束时间")
                return@setOnClickListener
            }
            val resultIntent = Intent()
            // The result carries the displayed HH:mm text, not the Date values.
            resultIntent.putExtra("start_time", findViewById<TextView>(R.id.tvStartTime)?.text)
            resultIntent.putExtra("end_time", findViewById<TextView>(R.id.tvEndTime)?.text)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }
}

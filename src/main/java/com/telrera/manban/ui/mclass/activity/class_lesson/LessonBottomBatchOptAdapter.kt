/*
 * Binds lesson-schedule records of type ModifyLessonTimeNeedMoreInfo to rows of a BaseQuickAdapter
 * list. Each row shows a frequency-and-time line, a repeat-range line, the teacher and the
 * classroom. The library calls convert for each row with that row's item, and convert builds every
 * string from the item's timestamp, recurrence and classroom fields before writing them into the
 * row's views. No state is kept between rows.
 */
package com.telrera.manban.ui.mclass.activity.class_lesson

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.Freq
import com.telrera.manban.api.bean.Interval
import com.telrera.manban.api.bean.ModifyLessonTimeNeedMoreInfo
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils

class LessonBottomBatchOptAdapter : BaseQuickAdapter<ModifyLessonTimeNeedMoreInfo, BaseViewHolder> {

    /**
     * The layout defaults to the batch item row but can be overridden; data may be null and is
     * handed straight to the base adapter.
     */
    constructor(data: MutableList<ModifyLessonTimeNeedMoreInfo>?, layoutResId: Int = R.layout.item_popup_lv_lesson_bottom_batch) :
            super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: ModifyLessonTimeNeedMoreInfo?) {
        // A null item returns early and leaves the row's views as they were last bound.
        item ?: return
        val dtBeginStr = item.dtstart?.toLong()?.let { DateUtils.formatSeconds(it, "yyyy年MM月dd日") } ?: ""
        val untilStr = item.until?.toLong()?.let { "至${DateUtils.formatSeconds(it, "yyyy年MM月dd日")}" }
        val countStr = if (item.repeat_count != null) "重复${item.repeat_count!!.toInt()}次结束" else null
        var repeat: String
        // An end date takes priority over a repeat count; with neither, the never-ending label is
        // used.
        if (!untilStr.isNullOrEmpty())
            repeat = "${dtBeginStr}开始($untilStr)"
        else if (!countStr.isNullOrEmpty())
            repeat = "${dtBeginStr}开始($countStr)"
        else
            repeat = "${dtBeginStr}开始(永不结束)"
        var freqStrDes = ""
        // Any other freq value leaves freqStrDes empty, so timeStr then begins with a space.
        when (item.freq) {
            Freq.WEEKLY.value -> {       //每周的星期几
                val sb = StringBuilder()
                val intervalStrDes = when (item.interval) {
                    Interval.one.days -> "每周"
                    Interval.two.days -> "隔周"
                    else -> ""
                }
                sb.append(intervalStrDes)
                // Days are scanned from 0 to 6, so labels come out in that fixed order whatever
                // the order of byweekday or any duplicates in it.
                for (day in 0..6) {  //一周的第几天第几天
                    if (item.byweekday?.contains(day) == true) {
                        val dayStr = when (day) {
                            0 -> "一"
                            1 -> "二"
                            2 -> "三"
                            3 -> "四"
                            4 -> "五"
                            5 -> "六"
                            else -> "日"
                        }
                        sb.append("${dayStr}、")
                    }
                }
                // Drops the trailing separator, so interval one with byweekday [2, 0] gives 每周一、三.
                freqStrDes = if (sb.lastOrNull() == '、') sb.substring(0, sb.length - 1) else sb.toString()
            }
            Freq.DAILY.value -> {
                freqStrDes = when (item.interval) {
                    Interval.one.days -> "每天"
                    Interval.two.days -> "隔天"
                    else -> ""
                }
            }
        }
        // dtstart supplies both the start date above and the start time here, while lesson_et
        // supplies only the end time.
        val beginTime = item.dtstart?.toLong()?.let { DateUtils.formatSeconds(it, "HH:mm") } ?: ""
        val endTime = item.lesson_et?.toLong()?.let { DateUtils.formatSeconds(it, "HH:mm") } ?: ""
        val timeStr = "$freqStrDes $beginTime" + " - $endTime"
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvTop, timeStr)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvRepeat, repeat)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvTeacherName, item.teacher_name)

        val tvClassRoomName = helper.getView<TextView>(R.id.tvClassRoomName)
        // Visibility is set in both branches because row views are reused. The learning station's
        // name is appended in parentheses only when the classroom has a station.
        if (item.classroom != null) {
            tvClassRoomName.visibility = View.VISIBLE
            var name = item.classroom!!.name
            if (item.classroom?.learning_station != null)
                name += "(" + item.classroom?.learning_station?.name + ")"
            tvClassRoomName.text = name
        } else {
            tvClassRoomName.visibility = View.GONE
        }
    }
}

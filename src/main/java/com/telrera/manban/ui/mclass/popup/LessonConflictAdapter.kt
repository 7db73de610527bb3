/*
 * Binds popup rows that each describe a conflict coming from a lesson regulation, a single lesson
 * or a court booking, checked in that order. The outer convert turns the chosen source into a
 * positional string array, and the private convert puts slot 0 (or slot 1 when slot 0 is empty)
 * into tvTop and slot 3 into tvClassName. convertTeacherAndClassRoom separately fills tvTopRight
 * with an icon-labelled teacher/classroom line. The entry's conflict tip goes into tvTip last.
 */
package com.telrera.manban.ui.mclass.popup

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.Freq
import com.telrera.manban.api.bean.Interval
import com.telrera.manban.api.bean.ModifyLessonTimeNeedMoreInfo
import com.telrera.manban.api.bean.base.BookingCourtConflict
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.ext.event.QuickAdapterUtil.setTextOrGone
import com.telrera.manban.ext.utils.DateUtils.formatSeconds
import com.telrera.manban.ui.common.span.CenteredImageSpan

/**
 * Row data comes from LessonConflictEntry, which holds lessonRegulation, lesson, booking and
 * conflictTip.
 */
class LessonConflictAdapter(list: MutableList<LessonConflictEntry>?) : BaseMultiItemQuickAdapter<LessonConflictEntry, BaseViewHolder>(list) {

    /**
     * Both view types point at the same layout resource, so every entry is rendered with one row
     * layout.
     */
    companion object {
        val lessonRegulationLayout = R.layout.item_popup_lv_lesson_conflict
        val lessonLayout = R.layout.item_popup_lv_lesson_conflict
    }

    /**
     * BaseMultiItemQuickAdapter looks up the layout by the entry's item type, and here the type
     * key is the layout id itself. Entries must report that id as their type.
     */
    init {
        addItemType(lessonRegulationLayout, lessonRegulationLayout)
        addItemType(lessonLayout, lessonLayout)
    }

    override fun convert(helper: BaseViewHolder, item: LessonConflictEntry?) {
        item ?: return
        val lessonRegulation = item.lessonRegulation
        // Slot meaning is positional: 0 is the schedule summary, 1 is the date or range text, and
        // 3 is the name shown in tvClassName. An entry with no source gives null, so every slot
        // read below is null.
        val strAry = if (lessonRegulation != null) {
            getLessonRegulationStrAry(lessonRegulation)
        } else if (item.lesson != null) {
            getLessonStrAry(item.lesson)
        } else if (item.booking != null) {
            getBookingCourtStrAry(item.booking)
        } else {
            null
        }
        // A booking has no teacher or classroom, so tvTopRight is given empty text instead.
        if (lessonRegulation != null) {
            convertTeacherAndClassRoom(helper, lessonRegulation)
        } else if (item.lesson != null) {
            convertTeacherAndClassRoom(helper, item.lesson)
        } else if (item.booking != null) {
            setTextOrGone(helper, R.id.tvTopRight, "")
        }

        // Slot 2 is not passed on, so only slots 0, 1 and 3 reach the row.
        convert(helper, strAry?.getOrNull(0), strAry?.getOrNull(1), strAry?.getOrNull(3))

        setTextOrGone(helper, R.id.tvTip, item.conflictTip)
    }


    /**
     * tvTop falls back to bottom only when top is null or empty. Lesson and booking arrays leave
     * slot 0 null, so their date text ends up in tvTop.
     */
    private fun convert(holder: BaseViewHolder, top: String?, bottom: String?, classroom: String?) {
        setTextOrGone(holder, R.id.tvClassName, classroom)
        val tvTop = holder.getView<TextView>(R.id.tvTop)
        if (!top.isNullOrEmpty() ) {
            tvTop.text = top
        } else if (!bottom.isNullOrEmpty()) {
            tvTop.text = bottom
        }
    }

    private fun convertTeacherAndClassRoom(holder: BaseViewHolder, lessonRegulationNeedMoreInfo: ModifyLessonTimeNeedMoreInfo) {
        val stringBuilder = SpannableStringBuilder()
        var teacherStart = -1
        var teacherEnd = -1
        if (!lessonRegulationNeedMoreInfo.teacher_name.isNullOrEmpty()) {
            stringBuilder.append("老师 ").append(lessonRegulationNeedMoreInfo.teacher_name)
            teacherStart = 0
            teacherEnd = teacherStart + 2
        }
        var classRoomStart = -1
        var classRoomEnd = -1
        if (lessonRegulationNeedMoreInfo.mClass?.classroom != null) {
            val classRoomName = lessonRegulationNeedMoreInfo.mClass?.classroom?.name
            if (!TextUtils.isEmpty(classRoomName)) {
                if (stringBuilder.isNotEmpty()) {
                    // The full-width space separator is added only when a teacher part came first,
                    // so a classroom-only line starts at index 0.
                    stringBuilder.append("　")
                }
                classRoomStart = stringBuilder.length
                stringBuilder.append("教室 ").append(lessonRegulationNeedMoreInfo.mClass?.classroom?.name)
                classRoomEnd = classRoomStart + 2
            }
        }

        // The icon spans replace the two-character labels "老师" / "教室"
        if (teacherStart != -1) {
            stringBuilder.setSpan(CenteredImageSpan(mContext, R.drawable.ic_teacher_w13_h14_c0c0c0), teacherStart, teacherEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        if (classRoomStart != -1) {
            stringBuilder.setSpan(CenteredImageSpan(mContext, R.drawable.icon_class_room), classRoomStart, classRoomEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        setTextOrGone(holder, R.id.tvTopRight, stringBuilder)
    }

    /**
     * Builds the array for a recurring regulation. dtstart, until and lesson_et are second counts,
     * widened to Long by `* 1L` before formatting.
     */
    private fun getLessonRegulationStrAry(lr: ModifyLessonTimeNeedMoreInfo): Array<String?> {
        val start = lr.dtstart?.let {
            formatSeconds(it * 1L, "yyyy年MM月dd日")
        } ?: ""

        val until = lr.until?.let {
            "至" + formatSeconds(it * 1L, "yyyy年MM月dd日")
        }

        val byCount = lr.repeat_count?.let {
            "重复${it}次结束"
        }

        // until takes precedence over repeat_count. When neither is set, the range reads "永不结束".
        // Slot 1 still loses to slot 0 in tvTop.
        val tip = if (!until.isNullOrEmpty()) {
            "${start}开始($until)"
        } else if (!byCount.isNullOrEmpty()) {
            "${start}开始($byCount)"
        } else {
            "${start}开始(永不结束)"
        }

        // Weekly rules get a "每周" or "隔周" prefix from the interval, followed by the selected
        // weekdays. Indices 0–6 map to Monday through Sunday. byweekday [0, 2] with the one-week
        // interval gives "每周一、三" once the trailing "、" is cut.
        val byDayStr = if (lr.freq == Freq.WEEKLY.value) {
            val stringBuilder = StringBuilder()
            stringBuilder.append(
                when {
                    lr.interval == Interval.one.days -> {
                        //每周一次
                        "每周"
                    }
                    lr.interval == Interval.two.days -> {
                        //两周一次
                        "隔周"
                    }
                    else -> {
                        ""
                    }
                }
            )
            // Looping over 0..6, rather than over byweekday, keeps the days in week order and
            // ignores duplicates or values outside that range.
            for (dayInt in 0..6) {
                if (lr.byweekday?.contains(dayInt) == true) {
                    when (dayInt) {
                        0 -> {
                            stringBuilder.append("一、")
                        }
                        1 -> {
                            stringBuilder.append("二、")
                        }
                        2 -> {
                            stringBuilder.append("三、")
                        }
                        3 -> {
                            stringBuilder.append("四、")
                        }
                        4 -> {
                            stringBuilder.append("五、")
                        }
                        5 -> {
                            stringBuilder.append("六、")
                        }
                        6 -> {
                            stringBuilder.append("日、")
                        }
                    }
                }
            }
            if (stringBuilder.lastOrNull() == '、') {
                stringBuilder.substring(0, stringBuilder.length - 1)
            } else {
                stringBuilder.toString()
            }
        } else if (lr.freq == Freq.DAILY.value) {
            when {
                lr.interval == Interval.one.days -> {
                    "每天"
                }
                lr.interval == Interval.two.days -> {
                    "隔天"
                }
                else -> {
                    ""
                }
            }
        } else {
            ""
        }

        val sTime = lr.dtstart?.let {
            formatSeconds(it * 1L, "HH:mm")
        } ?: ""

        val eTime = lr.lesson_et?.let {
            formatSeconds(it * 1L, "HH:mm")
        }

        // This string is never empty because of the " - " separator, so it always wins tvTop over
        // slot 1. With no day text it starts with a space, for example " 09:00 - 10:00".
        val time = "$byDayStr $sTime - ${eTime ?: ""}"
        val bottom = if (lr.mClass?.classroom == null) {
            getName(lr.teacher_name, lr.mClass?.name)
        } else {
            getName(lr.teacher_name, lr.mClass?.name,lr.mClass?.classroom?.name)
        }
        return arrayOf(time, tip, bottom, lr.mClass?.name)
    }

    private fun getLessonStrAry(mLesson: Lesson): Array<String?> {
        val start = mLesson.strDateTime

        // Despite the variable name, this is the lesson's class object; its classroom field
        // decides which getName overload is used.
        val classroom = mLesson.mclass
        val name = if (classroom.classroom == null) {
            getName(mLesson.teacher_name, mLesson.mclass.name)
        } else {
            getName(mLesson.teacher_name, mLesson.mclass.name,mLesson.mclass.classroom?.name)
        }
        // Slot 0 is null, so tvTop shows strDateTime and tvClassName shows the class name.
        return arrayOf(null, start, name, mLesson.mclass.name)
    }

    private fun getBookingCourtStrAry(mBookingCourt: BookingCourtConflict): Array<String?> {
        val teacherName = mBookingCourt.booking_title

        // booking_title fills both slot 2 and slot 3, so it is what appears in tvClassName.
        return arrayOf(null, mBookingCourt.strDateTime, teacherName, teacherName)
    }

    /**
     * className is accepted but not used. The result is "老师:" plus the teacher name, or an empty
     * string when there is no teacher.
     */
    private fun getName(teacherName: String?, className: String?): String {
        val sb = StringBuilder()
        if (!teacherName.isNullOrEmpty()) {
            sb.append("老师:")
            sb.append(teacherName)
        }
        return sb.toString()
    }

    /**
     * The classroom text is appended only inside the teacher branch, so without a teacher the
     * result is empty even when a classroom is given.
     */
    private fun getName(teacherName: String?, className: String?, classroom: String?): String {
        val sb = StringBuilder()
        if (!teacherName.isNullOrEmpty()) {
            sb.append("老师:")
            sb.append(teacherName)

            sb.append(" /教室:")
            sb.append(classroom)
        }
        return sb.toString()
    }


    /**
     * Same span layout as the regulation overload, but it reads the classroom directly from
     * lesson.mclass, which is non-null here.
     */
    private fun convertTeacherAndClassRoom(holder: BaseViewHolder, lesson: Lesson) {
        val stringBuilder = SpannableStringBuilder()
        var teacherStart = -1
        var teacherEnd = -1
        if (!lesson.teacher_name.isNullOrEmpty()) {
            stringBuilder.append("老师 ").append(lesson.teacher_name)
            teacherStart = 0
            teacherEnd = teacherStart + 2
        }
        var classRoomStart = -1
        var classRoomEnd = -1
        val classroom = lesson.mclass.classroom
        if (classroom != null) {
            val classRoomName = classroom.name
            if (!TextUtils.isEmpty(classRoomName)) {
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append("　")
                }
                classRoomStart = stringBuilder.length
                stringBuilder.append("教室 ").append(classroom.name)
                classRoomEnd = classRoomStart + 2
            }
        }

        // Each span covers only the two-character label, leaving the following space and name
        // visible next to the icon.
        if (teacherStart != -1) {
            stringBuilder.setSpan(CenteredImageSpan(mContext, R.drawable.ic_teacher_w13_h14_c0c0c0), teacherStart, teacherEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        if (classRoomStart != -1) {
            stringBuilder.setSpan(CenteredImageSpan(mContext, R.drawable.icon_class_room), classRoomStart, classRoomEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        setTextOrGone(holder, R.id.tvTopRight, stringBuilder)
    }


}

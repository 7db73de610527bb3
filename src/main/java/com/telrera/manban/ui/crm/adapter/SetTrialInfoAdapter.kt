/*
 * Renders a list that mixes lessons the system has already scheduled with 1v1 trial lessons added
 * by hand, using one row layout for both. convert reads each entity's type code and passes its
 * payload to convertLesson or convertTrialLesson. Each of these fills in the class name and a
 * date-and-time range, then builds one line in which the teacher, course and classroom each appear
 * behind an icon. Every row also reports taps on its delete icon.
 */
package com.telrera.manban.ui.crm.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.api.bean.user_old.ClassRoom
import com.telrera.manban.api.body.Add1v1TrialLesson
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ui.common.span.CenteredImageSpan

/**
 * 展示系统已排课程或手动设置的 1v1 试听课
 */
    class SetTrialInfoAdapter(data: MutableList<SetTrialInfoItemEntity>) : BaseMultiItemQuickAdapter<SetTrialInfoItemEntity, BaseViewHolder>(data) {
    /**
     * If an entity's payload is null, or its type code matches neither case, the row's views are
     * left unfilled, but the delete listener below is still attached.
     */
    override fun convert(helper: BaseViewHolder, entity: SetTrialInfoItemEntity?) {
        entity?:return
        when (entity.itemTypeVal) {
            lessonItem -> if (entity.lesson != null) convertLesson(helper, entity.lesson)
            trialLessonItem -> if (entity._1v1TrialLesson != null) convertTrialLesson(helper, entity._1v1TrialLesson)
        }
        // Registers iv_del as a child view, so a tap on it goes to the adapter's item-child click
        // listener instead of the whole-row click.
        helper.addOnClickListener(R.id.iv_del)
    }

    /**
     * 转换系统已排的课程
     *
     */
    private fun convertLesson(holder: BaseViewHolder, lesson: Lesson) {
        val mclass: MClass? = lesson.mclass
        QuickAdapterUtil.setTextOrGone(holder, R.id.tv_class_name, mclass?.name)
        // The start and end times are passed as seconds. The text reads as the date, two spaces,
        // then the start and end clock times joined by a dash, such as 14:00-15:30.
        QuickAdapterUtil.setTextOrGone(holder, R.id.tv_lesson_time, DateUtils.formatSeconds(lesson.start_time, "yyyy年MM月dd日") + "  "
                + DateUtils.formatSeconds(lesson.start_time, "HH:mm")
                + "-" + DateUtils.formatSeconds(lesson.end_time, "HH:mm"))
        // Each field that is present is appended as a two-character label, a space and its value.
        // The label characters are later covered by an icon span, so the offsets recorded below
        // mark only the label, and -1 means the field was left out.
        val info = SpannableStringBuilder()
        var startTeacher = -1
        var endTeacher = -1
        if (!TextUtils.isEmpty(lesson.teachersNames)) {
            info.append("老师 ").append(lesson.teachersNames)
            // The teacher field goes first into an empty builder, so its label always spans 0 to
            // 2.
            startTeacher = 0
            endTeacher = 2
        }
        var startCourse = -1
        var endCourse = -1
        if (mclass != null && !TextUtils.isEmpty(mclass.course_name)) {
            // A full-width space is added only when some field comes before this one. For example,
            // teacher Li gives 老师 Li with length 5, the separator makes it 6, and so the course
            // label spans 6 to 8.
            if (info.isNotEmpty()) info.append("　")
            startCourse = info.length
            info.append("课程 ").append(lesson.mclass.course_name)
            endCourse = startCourse + 2
        }
        var startRoom = -1
        var endRoom = -1
        val classRoom: ClassRoom? = lesson.classroom
        if (classRoom != null && !TextUtils.isEmpty(classRoom.name)) {
            if (info.isNotEmpty()) info.append("　")
            startRoom = info.length
            info.append("教室 ").append(lesson.classroom.name)
            endRoom = startRoom + 2
        }
        // Spans are attached only after all text has been appended, because a
        // SPAN_EXCLUSIVE_INCLUSIVE span grows over any text inserted at its end.
        if (startTeacher != -1) info.setSpan(CenteredImageSpan(mContext, R.drawable.ic_teacher_w13_h14_c0c0c0), startTeacher, endTeacher, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        if (startCourse != -1) info.setSpan(CenteredImageSpan(mContext, R.drawable.ic_course_w13_h15), startCourse, endCourse, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        if (startRoom != -1) info.setSpan(CenteredImageSpan(mContext, R.drawable.icon_class_room), startRoom, endRoom, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val tvInfo = holder.getView<TextView>(R.id.tv_lesson_teacher_course_classroom)
        tvInfo.text = info
        // Clears any compound drawables on the view, so only the inline icons are shown.
        tvInfo.setCompoundDrawables(null, null, null, null)
    }

    /**
     * 转换手动添加的 1v1试听
     *
     */
    private fun convertTrialLesson(holder: BaseViewHolder, lesson: Add1v1TrialLesson) {
        QuickAdapterUtil.setTextOrGone(holder, R.id.tv_class_name, lesson.class_name)
        // Works the same way as convertLesson but reads flat fields from the manual trial lesson.
        // Its times are converted to Long before being formatted as seconds.
        QuickAdapterUtil.setTextOrGone(holder, R.id.tv_lesson_time, DateUtils.formatSeconds(lesson.start_time.toLong(), "yyyy年MM月dd日") + "  "
                + DateUtils.formatSeconds(lesson.start_time.toLong(), "HH:mm")
                + "-" + DateUtils.formatSeconds(lesson.end_time.toLong(), "HH:mm"))
        val info = SpannableStringBuilder()
        var startTeacher = -1
        var endTeacher = -1
        if (!TextUtils.isEmpty(lesson.teacher_name)) {
            info.append("老师 ").append(lesson.teacher_name)
            startTeacher = 0
            endTeacher = 2
        }
        var startCourse = -1
        var endCourse = -1
        if (lesson.course_name != null && !TextUtils.isEmpty(lesson.course_name)) {
            if (info.isNotEmpty()) info.append("　")
            // As in convertLesson, the offset is taken before the label is appended, so the span
            // covers exactly the two label characters.
            startCourse = info.length
            info.append("课程 ").append(lesson.course_name)
            endCourse = startCourse + 2
        }
        var startRoom = -1
        var endRoom = -1
        if (lesson.class_room_name != null && !TextUtils.isEmpty(lesson.class_room_name)) {
            if (info.isNotEmpty()) info.append("　")
            startRoom = info.length
            info.append("教室 ").append(lesson.class_room_name)
            endRoom = startRoom + 2
        }
        if (startTeacher != -1) info.setSpan(CenteredImageSpan(mContext, R.drawable.ic_teacher_w13_h14_c0c0c0), startTeacher, endTeacher, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        if (startCourse != -1) info.setSpan(CenteredImageSpan(mContext, R.drawable.ic_course_w13_h15), startCourse, endCourse, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        if (startRoom != -1) info.setSpan(CenteredImageSpan(mContext, R.drawable.icon_class_room), startRoom, endRoom, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val tvInfo = holder.getView<TextView>(R.id.tv_lesson_teacher_course_classroom)
        tvInfo.text = info
        tvInfo.setCompoundDrawables(null, null, null, null)
    }

    /**
     * These type codes are stored in SetTrialInfoItemEntity.itemTypeVal and returned by
     * getItemType, and convert switches on them.
     */
    companion object {
        val lessonItem = 1//系统排课
        val trialLessonItem = 2//手动 1v1 试听课
    }

    init {
        // Both types inflate the same layout, so rows differ only in which payload fills them.
        addItemType(lessonItem, R.layout.item_lv_add_trial_lesson_info)
        addItemType(trialLessonItem, R.layout.item_lv_add_trial_lesson_info)
    }
}

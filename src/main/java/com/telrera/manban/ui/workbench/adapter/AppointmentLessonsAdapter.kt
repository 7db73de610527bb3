/*
 * Binds appointment records into BaseQuickAdapter list rows: the student's name and avatar, the
 * appointment time, the lesson name and time, and one info line. Optional fields hide their views
 * instead of showing blanks. The info line is built in a SpannableStringBuilder from a teacher
 * segment and a classroom segment, and an icon span covers the two-character label at the start of
 * each segment.
 */
package com.telrera.manban.ui.workbench.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.common.span.CenteredImageSpan
import com.telrera.manban.ui.workbench.entry.AppointmentLessonsRecords
import com.telrera.manban.view.CustomCircleAvatarImageView

open class AppointmentLessonsAdapter(data: List<AppointmentLessonsRecords>?, layoutResId: Int = R.layout.item_lv_frag_appointment_lessons) : BaseQuickAdapter<AppointmentLessonsRecords, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: AppointmentLessonsRecords?) {
        if(item == null) return
        helper.setIsRecyclable(false)
        val student = item.student
        if(student != null){
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvStudentName, student.name)
            val avatar = helper.getView<CustomCircleAvatarImageView>(R.id.tvPerPresence)
            // An empty avatar falls back to the bundled default student image; otherwise the
            // avatar loads with a size argument of 40.
            if (TextUtils.isEmpty(student.avatar())) {
                ImageLoader2.loadResImageDefault(
                    avatar!!,
                    R.drawable.png_def_stu
                )
            } else {
                ImageLoader2.loadAvatar(avatar, student.avatar(), 40)
            }
        }
        // run returns the non-null holder, so the elvis branch hides the time view only when
        // arrangement_time is null.
        item.arrangement_time?.run { helper.setText(R.id.tv_time, "预约时间:" + DateUtils.formatSeconds(toLong(), "MM月dd日 HH:mm:ss")).setVisible(R.id.tv_time, true) } ?: helper.setVisible(R.id.tv_time, false)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvLessonName, item.lesson?.mclass?.name)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvLessonTime, item.lesson?.strDateTime)
        val tvLessonInfo = helper.getView<TextView>(R.id.tvLessonInfo)
        val builder = SpannableStringBuilder()
        builder.clear()

        // Both markers stay -1 when the teacher name is null, and the teacher icon span is then
        // skipped.
        var teacherIconLocationStart = -1//老师图标的位置
        var teacherIconLocationEnd = -1//老师图标的位置 end
        item.lesson?.teacher_name?.let {
            teacherIconLocationStart = builder.length
            // The label 老师 is two characters, so start+2 covers exactly the label: for teacher Li
            // the text is 老师 Li and the span runs from 0 to 2.
            builder.append("老师${" "}${it}")
            teacherIconLocationEnd = teacherIconLocationStart + 2
        }


        var cRoomIconLocationStart = -1//教室图标的位置
        var cRoomIconLocationEnd = -1//教室图标的位置 end
        // A null lesson or classroom makes run yield null, which fails the == true test, so the
        // segment appears only for a non-empty classroom name.
        if (item.lesson?.classroom?.run { !TextUtils.isEmpty(name) } == true) {
            // The full-width space goes in only after a teacher segment. In the example it lands
            // at index 5, so the classroom segment starts at 6 and its icon spans 6 to 8.
            if (builder.isNotEmpty()) builder.append("　") // 全角空格
            cRoomIconLocationStart = builder.length
            builder.append("教室 ").append(item.lesson?.classroom?.name)

            if (item.lesson?.classroom?.learning_station != null) {
                builder.append("(${item.lesson?.classroom?.learning_station?.name})")
            }
            cRoomIconLocationEnd = cRoomIconLocationStart + 2
        }

        if (teacherIconLocationStart != -1) {
            builder.setSpan(
                CenteredImageSpan(mContext, R.drawable.ic_teacher_w13_h14_c0c0c0),
                teacherIconLocationStart,
                teacherIconLocationEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        if (cRoomIconLocationStart != -1) {
            builder.setSpan(
                CenteredImageSpan(mContext, R.drawable.icon_class_room),
                cRoomIconLocationStart,
                cRoomIconLocationEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        // With neither segment present the builder is empty and the info view is hidden.
        if (builder.isEmpty()) {
            tvLessonInfo.visibility = View.GONE
        } else {
            tvLessonInfo.visibility = View.VISIBLE
            tvLessonInfo.text = builder
        }
    }

}

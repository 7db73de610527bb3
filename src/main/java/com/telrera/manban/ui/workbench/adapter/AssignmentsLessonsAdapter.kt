/*
 * Binds the lesson rows that sit at the top of the add-assignment screen. Each row shows the class
 * name, the lesson date and time range, and a student scope of either all students or a count of
 * selected ones. It also wires the scope text and the delete icon as child click targets for the
 * adapter's owner.
 */
package com.telrera.manban.ui.workbench.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import java.util.Locale

@SuppressLint("UseCompatLoadingForDrawables")
open class AssignmentsLessonsAdapter(
    data: MutableList<Lesson>?,
    layoutResId: Int = R.layout.item_add_assignment_top_lesson_item
    ) : BaseQuickAdapter<Lesson, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Lesson?) {
        item?: return
        // Two lines: the class name, then "yyyy-MM-dd HH:mm-HH:mm", where the date and start time
        // come from start_time and the end time from end_time.
        val dateDesc = String.format(Locale.CHINA, "%s\n%s %s-%s", item.mclass.name, DateUtils.formatSeconds(item.start_time, "yyyy-MM-dd"), DateUtils.formatSeconds(item.start_time, "HH:mm"), DateUtils.formatSeconds(item.end_time, "HH:mm"))
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvLessonDateDesc, dateDesc)
        if (item.isCheckAllStudentInLesson) {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvLessonStudentDesc, "所有学员")
        } else {
            // An empty or null selection is also shown as all students; for example 3 ids show
            // "部分(3名)".
            if (item.studentIds.isNullOrEmpty()) {
                QuickAdapterUtil.setTextOrGone(helper, R.id.tvLessonStudentDesc, "所有学员")
            } else {
                QuickAdapterUtil.setTextOrGone(helper, R.id.tvLessonStudentDesc, "部分(${item.studentIds.size}名)")
            }
        }
        // The delete icon shows unless add_assignment_hide_del is true.
        helper.setGone(R.id.iv_del, !item.add_assignment_hide_del)
        helper.addOnClickListener(R.id.tvLessonStudentDesc, R.id.iv_del)
    }
}

/*
 * Builds on the shared student row binding: after the base adapter fills a row, the checkbox's
 * selected state, which is separate from its checked state, is set from student.in_lesson.
 */
package com.telrera.manban.ui.student.activity.sel_stu.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.student.activity.sel_stu.entry.SelectStudentEntries

class SelStu4AddAppointmentStuToLessonAdapter(data: List<SelectStudentEntries>) : SelStuAdapter(data) {
    override fun convert(cbSelectCheck: CheckBox, student: Student, helper: BaseViewHolder) {
        cbSelectCheck.isSelected = student.in_lesson
    }
}

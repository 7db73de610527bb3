/*
 * Reuses the shared student row binding, then sets each checkbox's selected state, not its checked
 * state, from the student's in_lesson flag.
 */
package com.telrera.manban.ui.student.activity.sel_stu.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.student.activity.sel_stu.entry.SelectStudentEntries

class SelStu4AddTempStuToLessonAdapter(data: List<SelectStudentEntries>) : SelStuAdapter(
    data
) {
    override fun convert(cbSelectCheck: CheckBox, student: Student, helper: BaseViewHolder) {
        cbSelectCheck.isSelected = student.in_lesson
    }
}

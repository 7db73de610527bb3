/*
 * Leaves the per-row hook empty, so these rows show only the shared SelStuAdapter binding,
 * including its checked state, with no extra selected marking.
 */
package com.telrera.manban.ui.student.activity.sel_stu.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.student.activity.sel_stu.entry.SelectStudentEntries

class SelStu4AddMakeupStuToLessonAdapter(data: List<SelectStudentEntries>) :
    SelStuAdapter(data) {
    override fun convert(cbSelectCheck: CheckBox, student: Student, helper: BaseViewHolder) {}
}

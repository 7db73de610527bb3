/*
 * Reuses the shared row binding and adds only one step: each checkbox's selected state is copied
 * from student.in_lesson after the base adapter has set the checked state.
 */
package com.telrera.manban.ui.student.activity.sel_stu.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.student.activity.sel_stu.entry.SelectStudentEntries

class SelStu4AddToWxMassAdapter(data: List<SelectStudentEntries>) : SelStuAdapter(data) {
    override fun convert(cbSelectCheck: CheckBox, student: Student, helper: BaseViewHolder) {
        cbSelectCheck.isSelected = student.in_lesson
    }

}

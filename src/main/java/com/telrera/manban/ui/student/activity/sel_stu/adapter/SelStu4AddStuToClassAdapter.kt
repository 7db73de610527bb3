/*
 * Adds to the shared student row binding by marking each row's checkbox as selected when the
 * student's in_class flag is true.
 */
package com.telrera.manban.ui.student.activity.sel_stu.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.student.activity.sel_stu.entry.SelectStudentEntries

/**
 * Declared open, so other adapters can extend this class-membership variant.
 */
open class SelStu4AddStuToClassAdapter(data: List<SelectStudentEntries>) : SelStuAdapter(
    data
) {
    override fun convert(cbSelectCheck: CheckBox, student: Student, helper: BaseViewHolder) {
        cbSelectCheck.isSelected = student.in_class
    }
}

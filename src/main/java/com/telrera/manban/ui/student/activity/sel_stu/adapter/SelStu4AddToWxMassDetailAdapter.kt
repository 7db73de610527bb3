/*
 * Shows student rows without a usable checkbox: the checkbox is hidden (GONE) and the row's
 * tab_sel_adapter table stops taking clicks, while the selected state is still copied from
 * in_lesson.
 */
package com.telrera.manban.ui.student.activity.sel_stu.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TableLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.student.activity.sel_stu.entry.SelectStudentEntries

class SelStu4AddToWxMassDetailAdapter(data: List<SelectStudentEntries>) : SelStuAdapter(data) {

    override fun convert(cbSelectCheck: CheckBox, student: Student, helper: BaseViewHolder) {
        cbSelectCheck.visibility = View.GONE
        cbSelectCheck.isSelected = student.in_lesson
        // This runs after the base binding, so the table's clickable setting made here is the
        // final one for the row.
        helper.getView<TableLayout>(R.id.tab_sel_adapter).isClickable = false
    }

}

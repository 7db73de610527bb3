package com.telrera.manban.ui.student.activity.sel_stu.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.student.activity.sel_stu.entry.SelectStudentEntries

/**
 * Rows for picking the one student an order (or a WeChat Work contact) is linked to: a tap picks at once, so the
 * row's checkbox only mirrors the pick.
 */
class SelStu4ReportCardOrderDetailAdapter(data: List<SelectStudentEntries>) : SelStuAdapter(data) {
    override fun convert(cbSelectCheck: CheckBox, student: Student, helper: BaseViewHolder) {
        cbSelectCheck.isSelected = false
    }
}

/*
 * Fills each continuation class row from a BindStream's current class name and teacher name.
 */
package com.telrera.manban.ui.student.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.BindStream

/**
 * 续报班级列表
 */
class ReportCardSuccessAdapter(
    data: MutableList<BindStream>?,
    layoutResId: Int = R.layout.item_lv_continue_report_class
) : BaseQuickAdapter<BindStream, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: BindStream?) {
        // setGone takes a visible flag, so each text view shows only when its value is non-null
        // and is removed otherwise. A null item or current_class hides both.
        helper?.setText(R.id.tv_class_lesson, item?.current_class?.name)
            ?.setGone(R.id.tv_class_lesson, item?.current_class?.name != null)
            ?.setText(R.id.tv_teacher_name, item?.current_class?.teacher_name)
            ?.setGone(R.id.tv_teacher_name,item?.current_class?.teacher_name!=null)
    }
}

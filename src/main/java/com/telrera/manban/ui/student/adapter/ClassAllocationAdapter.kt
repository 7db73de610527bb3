/*
 * Shows each class's name and teacher name in one row, hiding either text when its value is null.
 * convert only delegates to classConvert. classConvert is public and accepts a null holder or
 * class, and the class is open with a replaceable layout.
 */
package com.telrera.manban.ui.student.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.MClass

open class ClassAllocationAdapter(data: MutableList<MClass>?, layoutResId: Int = R.layout.item_lv_continue_report_class) :
    BaseQuickAdapter<MClass, BaseViewHolder>(layoutResId, data) {
    /**
     * A null holder skips all binding. A null class hides both texts, because each visibility
     * check then sees null.
     */
    fun classConvert(holder: BaseViewHolder?, mc: MClass?) {
        holder?.setText(R.id.tv_class_lesson, mc?.name)?.setTextColor(R.id.tv_class_lesson, ContextCompat.getColor(mContext, R.color.color222222))
            ?.setGone(R.id.tv_class_lesson, mc?.name != null)
            ?.setText(R.id.tv_class_teacher, mc?.teacher_name)
            ?.setGone(R.id.tv_class_teacher, mc?.teacher_name != null)
    }

    override fun convert(helper: BaseViewHolder, mc: MClass?) {
        classConvert(helper, mc)
    }
}

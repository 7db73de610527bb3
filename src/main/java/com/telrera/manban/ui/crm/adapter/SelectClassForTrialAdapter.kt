package com.telrera.manban.ui.crm.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ui.crm.entry.SelectClassEntries

/**
 * The classes a lead can try, under their initial letters: a class row shows its name, course and
 * teacher; a header row its letter.
 */
class SelectClassForTrialAdapter(
    layoutResId: Int,
    sectionHeadResId: Int,
    data: MutableList<SelectClassEntries>?
) : BaseSectionQuickAdapter<SelectClassEntries, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convert(helper: BaseViewHolder, item: SelectClassEntries?) {
        item?.t?.let { clazz ->
            helper.setText(R.id.tv_class_name, clazz.name.orEmpty())
                .setText(R.id.tv_class_info, listOfNotNull(clazz.course_name, clazz.teacher_name).joinToString(" · "))
        }
    }

    override fun convertHead(helper: BaseViewHolder?, item: SelectClassEntries?) {
        if (item?.isHeader == true)
            helper?.setText(R.id.tv_char, item.header)
    }
}

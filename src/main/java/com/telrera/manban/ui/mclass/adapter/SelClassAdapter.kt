/*
 * Binds a sectioned list of classes for selection. Header rows put the group label in tv_char.
 * Item rows show the class name and set the checkbox from the entry's two flags. The base adapter
 * picks the header or item layout for each row and routes it to convertHead or convert.
 */
package com.telrera.manban.ui.mclass.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ui.mclass.sectionEntries.ClassSectionEntries

class SelClassAdapter(
    data: MutableList<ClassSectionEntries>?,
    layoutResId: Int = R.layout.item_lv_sel_class,
    sectionHeadResId: Int = R.layout.item_lv_alphabet_group_header
) : BaseSectionQuickAdapter<ClassSectionEntries, BaseViewHolder>(layoutResId, sectionHeadResId, data) {
    override fun convert(helper: BaseViewHolder, item: ClassSectionEntries?) {
        // Only entries with a non-null t are bound. The name label is hidden when the name is null
        // or empty.
        item?.t?.let { clazz ->
            helper.setText(R.id.tv_top, clazz.name)
                ?.setVisible(R.id.tv_top,clazz.name.isNullOrEmpty().not())
            val checkBox = helper.getView<CheckBox>(R.id.cb_check)
            // Both flags are written on every bind, so a recycled row does not keep the previous
            // entry's state.
            checkBox?.isChecked = clazz.checked
            checkBox?.isSelected = clazz.selected
        }
    }

    override fun convertHead(helper: BaseViewHolder?, item: ClassSectionEntries?) {
        // The label is set only when the entry reports itself as a header.
        if (item?.isHeader == true)
            helper?.setText(R.id.tv_char, item.header)
    }
}

/*
 * Binds a sectioned list of class cards. Item rows show the card name and drive the checkbox from
 * checked and isSel. Header rows show the section title in tv_header, collapsing that view when
 * the title is empty.
 */
package com.telrera.manban.ui.mclass.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ui.mclass.sectionEntries.SelectClassCardSection

class SelectClassCardAdapter(
    data: MutableList<SelectClassCardSection>?,
    layoutResId: Int = R.layout.item_lv_sel_class_card,
    sectionHeadResId: Int = R.layout.item_lv_text_header_lr20dp_tb10dp_13sp_8b8b8b
) : BaseSectionQuickAdapter<SelectClassCardSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {
    override fun convert(helper: BaseViewHolder, item: SelectClassCardSection?) {
        // A null entry leaves the row untouched.
        item ?: return
        item.t?.let { card ->
            val checkBox = helper.getView<CheckBox>(R.id.cb_check)
            checkBox?.isChecked = card.checked
            // isSel maps to the view's selected state, which is separate from its checked state.
            checkBox?.isSelected = card.isSel

            helper.setText(R.id.tv_top, card.name)
        }
    }

    override fun convertHead(helper: BaseViewHolder?, item: SelectClassCardSection?) {
        // With setGone's flag as the visible argument, a non-empty header stays shown. An empty
        // header, for example "", sets tv_header to GONE.
        if (helper != null && item != null)
            helper.setText(R.id.tv_header, item.header)
                .setGone(R.id.tv_header, item.header.isNotEmpty())
    }
}

/*
 * Binds the rows of a sectioned filter panel. Header entries go through convertHead and show their
 * header text; option entries go through convert and show their SelItem's text, coloured by its
 * picked flag.
 */
package com.telrera.manban.ui.student.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ui.student.entrys.StuFilterPopupEntry

/**
 * The sections of a student filter panel: each header's title, then its options, the picked ones
 * in the theme colour.
 */
class StuClassFilterPopupAdapter(data: MutableList<StuFilterPopupEntry>?) :
    BaseSectionQuickAdapter<StuFilterPopupEntry, BaseViewHolder>(
        R.layout.item_lv_stu_filter_popup,
        R.layout.item_lv_stu_filter_popup_header,
        data
    ) {

    override fun convertHead(helper: BaseViewHolder, item: StuFilterPopupEntry) {
        helper.setText(R.id.tvHeader, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: StuFilterPopupEntry) {
        // An option without a SelItem returns here, so its recycled views keep whatever the holder
        // last showed.
        val selItem = item.t ?: return
        helper.setText(R.id.tvName, selItem.strKey)
        // The colour is set on every bind, picked or not, so a recycled row never keeps another
        // option's theme colour.
        helper.setTextColor(
            R.id.tvName,
            ContextCompat.getColor(mContext, if (selItem.isSel) R.color.colorThemeBlue else R.color.color222222)
        )
    }
}

package com.telrera.manban.ui.common.dialog.bottom_menu_dialog

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R

/**
 * Rows of the bottom menu: one text each; the row equal to [selectedStr] is drawn selected.
 */
@Suppress("UNCHECKED_CAST")
class BottomMenuAdapter(data: List<Any?>?, private val selectedStr: String?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_lv_tv, data as MutableList<String>?) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.tv, item)
        helper.getView<TextView>(R.id.tv).isSelected = item != null && item == selectedStr
    }
}

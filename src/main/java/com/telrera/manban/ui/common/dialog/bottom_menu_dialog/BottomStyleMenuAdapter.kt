package com.telrera.manban.ui.common.dialog.bottom_menu_dialog

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R

/**
 * Rows of the bottom menu built from maps: the text under [ITEM_CONTENT], an optional colour
 * ("#RRGGBB") under [ITEM_STR_COLOR] and an optional size in sp (Float) under [ITEM_TEXT_SIZE_SP].
 * The row whose text equals [selectedStr] is drawn selected.
 */
@Suppress("UNCHECKED_CAST")
class BottomStyleMenuAdapter(data: List<Any?>?, private val selectedStr: String?) :
    BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_lv_tv, data as MutableList<Map<String, Any>>?) {

    companion object {
        val ITEM_CONTENT = "item content"
        val ITEM_STR_COLOR = "item str color"
        val ITEM_TEXT_SIZE_SP = "ITEM_TEXT_SIZE_SP"
    }

    private var defaultColors: ColorStateList? = null
    private var defaultSizePx = 0f

    override fun convert(helper: BaseViewHolder, item: Map<String, Any>?) {
        val content = item?.get(ITEM_CONTENT) as String?
        val color = item?.get(ITEM_STR_COLOR) as String?
        val size = item?.get(ITEM_TEXT_SIZE_SP) as Float?
        val tv = helper.getView<TextView>(R.id.tv)
        if (defaultColors == null) { defaultColors = tv.textColors; defaultSizePx = tv.textSize }
        tv.text = content
        if (!color.isNullOrEmpty()) tv.setTextColor(Color.parseColor(color)) else tv.setTextColor(defaultColors)
        if (size != null && size > 0) tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size) else tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSizePx)
        tv.isSelected = content != null && content == selectedStr
    }
}

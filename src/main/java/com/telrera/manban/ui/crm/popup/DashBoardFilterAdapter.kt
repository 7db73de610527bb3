/*
 * Binds filter option strings to a text row and puts a tip icon at the right of the selected
 * option, or of the default option while nothing is selected.
 */
package com.telrera.manban.ui.crm.popup

import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DrawableUtils

class DashBoardFilterAdapter(
        data: MutableList<String>?,
        layoutResId: Int = R.layout.item_lv_crm_fragment_sub_filter
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * Matched against items by string equality in convert; after changing it, rows must be rebound
     * before the icon moves.
     */
    var curSelItem: String? = null


    /**
     * Loaded on first bind and shared by all rows.
     */
    val svg: VectorDrawableCompat? by lazy {
        DrawableUtils.getVectorDrawable(mContext, R.drawable.ic_tip_sign_18_4688f1)
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null item binds nothing, so a recycled row keeps its old text and icon.
        item ?: return
        val view = helper.getView<TextView>(R.id.title)
        view?.apply {
            text = item
        }
        // With no selection yet, "today" is marked as the default choice
        if (curSelItem == null && item == "今日") {
            view?.apply {
                setCompoundDrawablesWithIntrinsicBounds(null, null, svg, null)
            }
        } else {
            if (curSelItem == item) {
                view?.apply {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, svg, null)
                }
            } else {
                // Clearing the icon matters because a recycled row may still show it from an
                // earlier bind.
                view?.apply {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }
        }
    }
}

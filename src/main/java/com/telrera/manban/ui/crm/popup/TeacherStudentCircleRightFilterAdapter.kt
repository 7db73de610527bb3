/*
 * Binds strings to rows of a filter list, showing each as text plus a right-hand drawable on the
 * row equal to curSelItem.
 */
package com.telrera.manban.ui.crm.popup

import android.widget.TextView

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import com.telrera.manban.R
import com.telrera.manban.ext.utils.DrawableUtils

class TeacherStudentCircleRightFilterAdapter(data: MutableList<String>?, layoutResId: Int = R.layout.item_lv_crm_fragment_sub_filter) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * Matched by string equality; null marks no row, and rows must be rebound after a change.
     */
    var curSelItem: String? = null
    /**
     * Built lazily on first use, since mContext is needed; may be null, showing no mark.
     */
    val svg: VectorDrawableCompat? by lazy {
        DrawableUtils.getVectorDrawable(mContext, R.drawable.ic_tip_sign_18_4688f1)
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        if (item == null) return
        val name = item

        val itemName = helper.getView<TextView>(R.id.item_name)
        itemName?.text = name
        // The selected item shows a check mark on the right
        if (curSelItem != null && name == curSelItem) {
            itemName?.setCompoundDrawablesWithIntrinsicBounds(null, null, svg, null)
        } else {
            // Cleared explicitly because recycled row views could keep an earlier item's mark.
            itemName?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }
}

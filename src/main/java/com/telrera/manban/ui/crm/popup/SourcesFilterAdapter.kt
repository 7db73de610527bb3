/*
 * Binds each source string to a filter row and marks the row equal to curSelItem with the check
 * drawable at its right end. When the selection is null or empty, the unlimited row is marked
 * instead.
 */
package com.telrera.manban.ui.crm.popup

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.LeadsFilters
import com.telrera.manban.ext.utils.DrawableUtils

/**
 * description: 来源筛选器
 */
class SourcesFilterAdapter(data: List<String>?, layoutResId: Int = R.layout.item_lv_crm_fragment_sub_filter) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    val svg by lazy { DrawableUtils.getVectorDrawable(mContext, R.drawable.ic_tip_sign_18_4688f1) }

    /**
     * Changing this redraws nothing by itself; rows pick it up only when they are next bound.
     */
    var curSelItem: String? = null

    override fun convert(helper: BaseViewHolder, item: String?) {
        if (item == null) return

        val tvInfo = helper.getView<TextView>(R.id.tv_info)

        tvInfo?.text = item

        when {
            item == curSelItem -> {
                tvInfo?.setCompoundDrawablesWithIntrinsicBounds(null, null, svg, null)
            }
            // Comes after the equality test, so an empty selection still marks an empty-string
            // item first.
            curSelItem.isNullOrEmpty() && item == LeadsFilters.SubFilterEnum.unlimited.desc -> {
                tvInfo?.setCompoundDrawablesWithIntrinsicBounds(null, null, svg, null)
            }
            else -> {
                // Clearing is needed so a recycled row does not keep an earlier mark.
                tvInfo?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }
}

/*
 * Lists the sub-filter enum options by their desc text and marks the selected one with the check
 * drawable at the row's end. While nothing is selected, the option whose desc equals the unlimited
 * desc is marked.
 */
package com.telrera.manban.ui.crm.popup

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.LeadsFilters
import com.telrera.manban.ext.utils.DrawableUtils

/**
 * description: 子筛选项筛选器
 */
class SubFilterAdapter(data: List<LeadsFilters.SubFilterEnum>?, layoutResId: Int = R.layout.item_lv_crm_fragment_sub_filter) :
        BaseQuickAdapter<LeadsFilters.SubFilterEnum, BaseViewHolder>(layoutResId, data) {

    /**
     * Created once, on first bind, and reused for every marked row.
     */
    val svg by lazy { DrawableUtils.getVectorDrawable(mContext, R.drawable.ic_tip_sign_18_4688f1) }

    var curSelItem: LeadsFilters.SubFilterEnum? = null

    override fun convert(helper: BaseViewHolder, item: LeadsFilters.SubFilterEnum?) {
        if (item == null) return

        val tvInfo = helper.getView<TextView>(R.id.tv_info)

        tvInfo?.text = item.desc

        when {
            curSelItem == null && item.desc == LeadsFilters.SubFilterEnum.unlimited.desc -> {
                tvInfo?.setCompoundDrawablesWithIntrinsicBounds(null, null, svg, null)
            }
            // Compares by value, so a different entry with the same value is marked as well.
            curSelItem?.value == item.value -> {
                tvInfo?.setCompoundDrawablesWithIntrinsicBounds(null, null, svg, null)
            }
            else -> {
                // Clears the drawable that a recycled row may still hold.
                tvInfo?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }
}

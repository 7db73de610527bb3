/*
 * Binds each salesman to a filter row, showing the name and placing the check drawable at the
 * row's right end for the current selection. An entry with a null id whose name equals the
 * unlimited option's text is the no-filter row, which is marked while nothing is selected.
 */
package com.telrera.manban.ui.crm.popup

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.LeadsFilters
import com.telrera.manban.api.bean.user.Salesman
import com.telrera.manban.ext.utils.DrawableUtils

/**
 * description: 销售列表筛选器
 */
class SalesmanListFilterAdapter(data: List<Salesman>?, layoutResId: Int = R.layout.item_lv_crm_fragment_sub_filter) :
        BaseQuickAdapter<Salesman, BaseViewHolder>(layoutResId, data) {

    /**
     * Loaded on first use inside convert, then shared by every marked row.
     */
    val svg by lazy { DrawableUtils.getVectorDrawable(mContext, R.drawable.ic_tip_sign_18_4688f1) }

    var curSelItem: Salesman? = null

    override fun convert(helper: BaseViewHolder, item: Salesman?) {
        if (item == null) return

        val tvInfo = helper.getView<TextView>(R.id.tv_info)
        // The no-filter row shows the unlimited text instead of nameStr.
        if (item.id == null && item.name == LeadsFilters.SubFilterEnum.unlimited.desc) {
            tvInfo?.text = LeadsFilters.SubFilterEnum.unlimited.desc
        } else {
            tvInfo?.text = item.nameStr
        }

        when {
            curSelItem == null && (item.id == null && item.name == LeadsFilters.SubFilterEnum.unlimited.desc) -> {
                tvInfo?.setCompoundDrawablesWithIntrinsicBounds(null, null, svg, null)
            }
            // Matches by id; while curSelItem is null, curSelItem?.id is null, so any item whose
            // id is null is marked here too.
            curSelItem?.id == item.id -> {
                tvInfo?.setCompoundDrawablesWithIntrinsicBounds(null, null, svg, null)
            }
            else -> {
                // Clearing is needed because a recycled row may still carry the mark from an
                // earlier bind.
                tvInfo?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }
}

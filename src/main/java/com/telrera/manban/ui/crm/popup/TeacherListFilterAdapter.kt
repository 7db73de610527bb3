/*
 * Shows each teacher's nameStr in a filter row and marks the selection with the check drawable at
 * the row's end. An entry whose name equals the unlimited text counts as the no-filter row and is
 * marked while curSelItem is null.
 */
package com.telrera.manban.ui.crm.popup

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.LeadsFilters
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.ext.utils.DrawableUtils

class TeacherListFilterAdapter(data: List<Teacher>?, layoutResId: Int = R.layout.item_lv_crm_fragment_sub_filter) :
        BaseQuickAdapter<Teacher, BaseViewHolder>(layoutResId, data) {

    val svg by lazy { DrawableUtils.getVectorDrawable(mContext, R.drawable.ic_tip_sign_18_4688f1) }

    var curSelItem: Teacher? = null

    override fun convert(helper: BaseViewHolder, item: Teacher?) {
        if (item == null) return

        val tvInfo = helper.getView<TextView>(R.id.tv_info)

        tvInfo?.text = item.nameStr

        when {
            // The no-filter row is found by name alone, whatever its id.
            curSelItem == null && item.name == LeadsFilters.SubFilterEnum.unlimited.desc -> {
                tvInfo?.setCompoundDrawablesWithIntrinsicBounds(null, null, svg, null)
            }
            // Matches by id; while curSelItem is null, an item whose id is null matches here too.
            curSelItem?.id == item.id -> {
                tvInfo?.setCompoundDrawablesWithIntrinsicBounds(null, null, svg, null)
            }
            else -> {
                // Clearing is needed so a recycled row drops a mark from an earlier bind.
                tvInfo?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }
}

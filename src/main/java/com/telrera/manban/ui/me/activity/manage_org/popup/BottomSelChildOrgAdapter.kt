package com.telrera.manban.ui.me.activity.manage_org.popup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Org

/**
 * The child orgs listed in BottomSelChildOrgPopup: each org's name, checked as its isChecked says.
 */
class BottomSelChildOrgAdapter(data: List<Org>) : BaseQuickAdapter<Org, BaseViewHolder>(R.layout.item_lv_sel_limited_org, data) {
    override fun convert(helper: BaseViewHolder, item: Org) {
        helper.setText(R.id.tv_top, item.name)
            .setChecked(R.id.cb_check, item.isChecked)
    }
}

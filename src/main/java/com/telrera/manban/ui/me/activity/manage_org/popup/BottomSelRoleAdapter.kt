package com.telrera.manban.ui.me.activity.manage_org.popup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Role

/**
 * The roles listed in BottomSelRolePopup: each role's name, checked as its isChecked says.
 */
class BottomSelRoleAdapter(data: List<Role>) : BaseQuickAdapter<Role, BaseViewHolder>(R.layout.item_lv_filter_by_checkbox, data) {
    override fun convert(helper: BaseViewHolder, item: Role) {
        helper.setText(R.id.tv_level_one_str, item.name)
            .setChecked(R.id.cb_check, item.isChecked)
    }
}

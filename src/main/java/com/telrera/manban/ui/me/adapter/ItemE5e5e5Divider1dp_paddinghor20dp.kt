package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/** The 1dp e5e5e5 line, inset 20dp, between sub orgs. */
class ItemE5e5e5Divider1dp_paddinghor20dp : MultiItemEntity {

    override fun getItemType(): Int = CreateOrSelectOrgAdapter.layout_e5e5e5_divider_1dp_padding_hor20dp_6
}

package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/** The 1dp e5e5e5 line at the top of a headquarters' sub items. */
class ItemHeadquartersSubE5e5e5Divider1dp : MultiItemEntity {

    override fun getItemType(): Int = CreateOrSelectOrgAdapter.layout_e5e5e5_divider_1dp_5
}

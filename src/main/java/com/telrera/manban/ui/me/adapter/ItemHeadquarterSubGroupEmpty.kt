package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/** The empty row of a headquarters without sub orgs. */
class ItemHeadquarterSubGroupEmpty : MultiItemEntity {

    override fun getItemType(): Int = CreateOrSelectOrgAdapter.layout_org_group_empty_8
}

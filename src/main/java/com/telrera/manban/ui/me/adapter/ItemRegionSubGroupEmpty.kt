package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/** The empty row of a campus without orgs. */
class ItemRegionSubGroupEmpty : MultiItemEntity {

    override fun getItemType(): Int = CreateOrSelectOrgAdapter.layout_org_group_empty_8
}

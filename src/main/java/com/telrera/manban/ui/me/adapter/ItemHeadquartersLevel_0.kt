package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.base.Org

/** A headquarters org of the org list; its campuses and orgs are its sub items. */
class ItemHeadquartersLevel_0(val orgHeadquarters: Org) : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {

    override fun getItemType(): Int = CreateOrSelectOrgAdapter.layout_level_0

    override fun getLevel(): Int = 0
}

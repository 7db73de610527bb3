package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.base.Org

/** A campus under a headquarters; its orgs are its sub items. */
class ItemHeadquartersSubRegionOrgLevel_1(val orgRegion: Org) : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {

    override fun getItemType(): Int = CreateOrSelectOrgAdapter.layout_level_1

    override fun getLevel(): Int = 1
}

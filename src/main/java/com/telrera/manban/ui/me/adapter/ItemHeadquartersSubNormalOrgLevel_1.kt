/*
 * Expandable org row for an ordinary org directly under a headquarters, drawn with
 * CreateOrSelectOrgAdapter's level-1 layout.
 */
package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.base.Org

/** An ordinary org directly under a headquarters. */
class ItemHeadquartersSubNormalOrgLevel_1(val orgNormal: Org) : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {

    override fun getItemType(): Int = CreateOrSelectOrgAdapter.layout_level_1

    /**
     * Level 1 places it under a level-0 headquarters when the adapter expands or collapses.
     */
    override fun getLevel(): Int = 1
}

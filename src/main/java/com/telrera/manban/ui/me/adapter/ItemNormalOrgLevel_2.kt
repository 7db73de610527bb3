package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.base.Org

/** An ordinary org (under a campus, or on its own outside headquarters mode). */
class ItemNormalOrgLevel_2(val orgNormal: Org) : MultiItemEntity {

    override fun getItemType(): Int = CreateOrSelectOrgAdapter.layout_level_2
}

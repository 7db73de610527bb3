package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.base.Org

/** An ordinary org of the simulated list (under a campus, or on its own). */
class ItemNormalSimulateOrgLevel_2(val orgSimulateNormal: Org) : MultiItemEntity {

    override fun getItemType(): Int = CreateOrSelectOrgAdapter.layout_level_2
}

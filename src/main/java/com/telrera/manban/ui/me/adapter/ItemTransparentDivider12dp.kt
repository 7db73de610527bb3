package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/** The 12dp transparent gap before each top-level org. */
class ItemTransparentDivider12dp : MultiItemEntity {

    override fun getItemType(): Int = CreateOrSelectOrgAdapter.layout_transparent_divider_12dp_3
}

package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.CardDict

/**
 * One row of ConfirmRelatedAdapter: its item type is one of the adapter's layout constants, and
 * card rows carry the card they show.
 */
class ConfirmRelatedEntry(private val type: Int, val cardDict: CardDict? = null) : MultiItemEntity {

    override fun getItemType(): Int = type
}

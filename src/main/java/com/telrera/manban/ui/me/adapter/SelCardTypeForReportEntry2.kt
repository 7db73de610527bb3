package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.CardType

/**
 * One row of the card-type picker: a section header, a student card to renew, a card type to buy,
 * or a divider / empty row of the type SelCardTypeForReportAdapter2 names.
 */
class SelCardTypeForReportEntry2 private constructor(
    private val type: Int,
    val header: String?,
    val stuCard: StudentCard?,
    val cardType: CardType?
) : AbstractExpandableItem<SelCardTypeForReportEntry2>(), MultiItemEntity {

    /** A section header; it starts expanded. */
    constructor(header: String) : this(SelCardTypeForReportAdapter2.itemHeader, header, null, null) {
        isExpanded = true
    }

    constructor(stuCard: StudentCard) : this(SelCardTypeForReportAdapter2.itemRenewCard, null, stuCard, null)

    constructor(cardType: CardType) : this(SelCardTypeForReportAdapter2.itemNewCard, null, null, cardType)

    /** A row without data: a divider or the empty view. */
    constructor(type: Int) : this(type, null, null, null)

    override fun getItemType(): Int = type

    override fun getLevel(): Int = 0
}

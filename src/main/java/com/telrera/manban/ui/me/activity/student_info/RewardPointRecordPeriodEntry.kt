package com.telrera.manban.ui.me.activity.student_info

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.RewardPointRecord

/**
 * One row of the reward-point list: a period header, a record, or the divider between two records.
 * The item type is the adapter's layout id for that row.
 */
class RewardPointRecordPeriodEntry(private val itemTypeInt: Int, val itemRecordPointTime: String?, val itemRecordPoint: RewardPointRecord?) : MultiItemEntity {
    constructor() : this(RewardPointListAdapter.itemDivider, null, null)
    constructor(itemRecordPointTime: String) : this(RewardPointListAdapter.itemRecordPointTime, itemRecordPointTime, null)
    constructor(itemRecordPoint: RewardPointRecord) : this(RewardPointListAdapter.itemRecordPoint, null, itemRecordPoint)

    override fun getItemType(): Int {
        return itemTypeInt
    }
}

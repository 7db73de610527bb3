/*
 * Holds either a date header string or a wallet record, with the item type equal to that row's
 * layout resource. Each secondary constructor fills one payload, leaves the other null and sets
 * the matching type.
 */
package com.telrera.manban.ui.me.activity.student_info

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.R
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet

class StudentWalletRecordPeriodEntry(private val itemTypeInt: Int, val itemRecordStudentWalletTime: String?, val itemRecordStudentWallet:StudentWallet?) :MultiItemEntity {
    constructor(itemRecordPointTime: String):this(R.layout.item_lv_student_wallet_time,itemRecordPointTime,null)
    constructor(itemRecordPoint:StudentWallet):this(R.layout.item_lv_student_wallet,null,itemRecordPoint)

    override fun getItemType(): Int {
        return itemTypeInt
    }
}

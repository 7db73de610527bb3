/*
 * Wraps one row of a multi-type list. Each constructor or factory sets itemType to a layout
 * resource id and fills only the payload field for that row, leaving the other fields null. An
 * adapter can then pick the row layout from getItemType and read the one matching field.
 */
package com.telrera.manban.ui.me.entry

import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.R
import com.telrera.manban.api.bean.AppointmentClass
import com.telrera.manban.api.bean.base.BindStream
import com.telrera.manban.api.bean.base.Rights

class StuCardDetailEntry : MultiItemEntity {
    /**
     * Stays -1 when the no-argument constructor is used without a factory setting it, so such an
     * entry matches no layout id.
     */
    private var itemType = -1
    override fun getItemType() = itemType
    var appointmentClass: AppointmentClass? = null
    var bindStream: BindStream? = null
    /**
     * No constructor or factory here sets rights; order_rights is filled only by the order_rights
     * factory.
     */
    var rights: Rights? = null
    var order_rights: Rights? = null
    var view: View? = null

    constructor() {
    }

    constructor(appointmentClass: AppointmentClass) {
        this.itemType = R.layout.item_lv_appointment_class
        this.appointmentClass = appointmentClass
    }

    constructor(bindStream: BindStream) {
        this.itemType = R.layout.item_lv_stu_card_detail_class
        this.bindStream = bindStream
    }

    constructor(view: View) {
        this.itemType = R.layout.item_lv_stu_card_detail_view
        this.view = view
    }

    companion object {
        /**
         * Divider and spacer rows carry no payload, so only itemType tells them apart.
         */
        fun dividerH05(): StuCardDetailEntry {
            val entry = StuCardDetailEntry()
            entry.itemType = R.layout.item_lv_stu_card_detail_divider_e5e5e5_05dp
            return entry
        }

        fun dividerH20(): StuCardDetailEntry {
            val entry = StuCardDetailEntry()
            entry.itemType = R.layout.item_lv_stu_card_detail_space_20dp
            return entry
        }

        fun order_rights(order_rights: Rights): StuCardDetailEntry {
            val entry = StuCardDetailEntry()
            entry.itemType = R.layout.item_lv_stu_card_detail_order_rights
            entry.order_rights = order_rights
            return entry
        }
    }
}

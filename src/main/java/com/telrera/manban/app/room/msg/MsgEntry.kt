/*
 * Holds one message as a Room row in msg_table, which Gson can fill from JSON and Parceler can
 * pass between components through the companion wrapper. Parceler's bean mode builds it with the
 * no-argument constructor and then sets each property.
 */
package com.telrera.manban.app.room.msg

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName
import com.telrera.manban.api.bean.RoutingSystemExtras
import com.telrera.manban.api.bean.base.MessageContent

import org.parceler.Parcel
import org.parceler.ParcelConstructor

@Parcel(Parcel.Serialization.BEAN)
@Entity(tableName = "msg_table")
class MsgEntry {

    var jpush_app_key: String? = null

    var jpush_content_type: String? = null

    @SerializedName("id")
    @PrimaryKey(autoGenerate = false)
    var msg_id: Int = -1

    /**
     * Nullable with a default of -1, so an unset value and an explicit null stay distinct when
     * written to a parcel.
     */
    var user_id: Int? = -1

    var org_id: Int = -1

    var status: Boolean = false

    var name: String? = null

    var msg_src: String? = null

    var extras: RoutingSystemExtras? = null

    // An empty content is created on first read when none is set.
    var content: MessageContent? = null
        get() {
            if (field == null)
                field = MessageContent()
            return field
        }

    var create_time: String? = null

    var update_time: String? = null

    var org_unread_msg_count: Int? = null

    var jpush_notification_id: Int? = null

    var jpush_alert_type: String? = null

    var jpush_msg_id: String? = null

    var jpush_connection_change: Boolean? = null

    /**
     * Sets msg_id and returns the same instance so calls can be chained.
     */
    fun test(msg_id: Int): MsgEntry {
        this.msg_id = msg_id
        return this
    }

    /**
     * The no-argument constructor that the Parceler reader calls before filling in the fields.
     */
    @ParcelConstructor
    constructor()
}

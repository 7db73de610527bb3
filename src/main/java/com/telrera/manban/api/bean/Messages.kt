/*
 * Holds a message page's total count and a private list of MsgEntry. getMsgsInitId edits the
 * entries in place and returns that same list, so a later getMsgsNotInitId call sees the filled
 * fields.
 */
package com.telrera.manban.api.bean

import com.telrera.manban.app.room.msg.MsgEntry
import org.parceler.Parcel
import org.parceler.ParcelConstructor

@Parcel(Parcel.Serialization.BEAN)
class Messages @ParcelConstructor constructor() {

    var total_count: Int? = null
    private var messages: MutableList<MsgEntry>? = null

    // 用 extras 中的字段补全每条消息，并写入用户 id
    fun getMsgsInitId(userId: Int): MutableList<MsgEntry>? {

        messages?.let {
            for (m in it) {

                // A missing extras object or extras field leaves the entry's own value as it was.
                m.extras?.msg_id?.let { m.msg_id = it.toInt() }
                m.extras?.org_id?.let { m.org_id = it.toInt() }
                m.extras?.msg_time?.let { m.create_time = it.toString() }

                m.user_id = userId
            }
        }

        return messages
    }

    fun getMsgsNotInitId(): MutableList<MsgEntry>? {
        return messages
    }
}

/*
 * Flattens a MsgEntry into an Android Parcel and rebuilds it, as a Parceler wrapper. The
 * companion's write and read walk the fields in the same fixed order, so any change to one must be
 * mirrored in the other. Both share an IdentityCollection with the nested extras and content
 * serializers, so an object met twice in one pass is stored once and later referenced by its
 * integer key. CREATOR and writeToParcel each start a fresh collection for one top-level pass.
 */
package com.telrera.manban.app.room.msg

import android.os.Parcel
import android.os.Parcelable

import com.telrera.manban.api.bean.`RoutingSystemExtras$$Parcelable`
import com.telrera.manban.api.bean.base.`MessageContent$$Parcelable`

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `MsgEntry$$Parcelable`(private val msgEntry: MsgEntry) : Parcelable, ParcelWrapper<MsgEntry>
{

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // A new IdentityCollection per call means identity keys are only meaningful within this
        // one parcel write.
        write(msgEntry, dest, flags, IdentityCollection())
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    companion object
    {

        @JvmField
        val CREATOR = object : Parcelable.Creator<`MsgEntry$$Parcelable`>
        {
            // A fresh collection is used on read, matching the fresh one created in writeToParcel.
            override fun createFromParcel(`in`: Parcel): `MsgEntry$$Parcelable` = `MsgEntry$$Parcelable`(read(`in`, IdentityCollection()))

            override fun newArray(size: Int): Array<`MsgEntry$$Parcelable`?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun write(msgEntry: MsgEntry, out: Parcel, flags: Int, context: IdentityCollection)
        {
            // An instance written before is referenced only by its identity key.
            val identity = context.getKey(msgEntry)
            if (identity != -1)
            {
                out.writeInt(identity)
                return
            }

            // A first-time instance is registered, and its new key is written ahead of its fields
            // so read can recognise later references to it.
            out.writeInt(context.put(msgEntry))
            out.writeString(msgEntry.jpush_alert_type)
            out.writeString(msgEntry.create_time)
            // A nullable Int is written as a marker, then the value: null writes just -1, while 7
            // writes 1 then 7.
            if (msgEntry.jpush_notification_id == null)
            {
                out.writeInt(-1)
            }
            else
            {
                out.writeInt(1)
                out.writeInt(msgEntry.jpush_notification_id!!)
            }
            if (msgEntry.jpush_connection_change == null)
            {
                out.writeInt(-1)
            }
            else
            {
                out.writeInt(1)
                // Booleans are stored as 1 or 0; read treats only 1 as true.
                out.writeInt(if (msgEntry.jpush_connection_change!!)
                {
                    1
                }
                else
                {
                    0
                })
            }
            // Nested objects are written with the same context, so an instance shared with this
            // entry is written once and then referenced by key.
            `RoutingSystemExtras$$Parcelable`.write(msgEntry.extras, out, flags, context)
            out.writeString(msgEntry.jpush_app_key)
            `MessageContent$$Parcelable`.write(msgEntry.content, out, flags, context)
            out.writeString(msgEntry.jpush_msg_id)
            out.writeString(msgEntry.update_time)
            if (msgEntry.user_id == null)
            {
                out.writeInt(-1)
            }
            else
            {
                out.writeInt(1)
                out.writeInt(msgEntry.user_id!!)
            }
            out.writeInt(msgEntry.org_id)
            out.writeString(msgEntry.name)
            if (msgEntry.org_unread_msg_count == null)
            {
                out.writeInt(-1)
            }
            else
            {
                out.writeInt(1)
                out.writeInt(msgEntry.org_unread_msg_count!!)
            }
            out.writeString(msgEntry.jpush_content_type)
            out.writeString(msgEntry.msg_src)
            out.writeInt(msgEntry.msg_id)
            out.writeInt(if (msgEntry.status)
            {
                1
            }
            else
            {
                0
            })
        }

        @JvmStatic
        fun read(input: Parcel, context: IdentityCollection): MsgEntry
        {
            // The leading int is the identity key that write emitted, either for a full record or
            // for a back-reference.
            val identity = input.readInt()
            return when
            {
                // A key that is only reserved belongs to an object still being built higher up the
                // stack, so returning it would hand out a half-filled instance.
                context.containsKey(identity) -> if (context.isReserved(identity))
                {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                else
                {
                    context.get<MsgEntry>(identity)
                }
                else ->
                {
                    // The slot is reserved and the empty object stored before any field is read,
                    // so nested reads that point back to this entry find it.
                    val reservation = context.reserve()
                    val msg = MsgEntry()
                    context.put(reservation, msg)
                    msg.jpush_alert_type = input.readString()
                    msg.create_time = input.readString()
                    // Any negative marker means null; otherwise the value follows in the next int.
                    msg.jpush_notification_id = if (input.readInt() < 0)
                    {
                        null
                    }
                    else
                    {
                        input.readInt()
                    }
                    msg.jpush_connection_change = if (input.readInt() < 0)
                    {
                        null
                    }
                    else
                    {
                        input.readInt() == 1
                    }
                    msg.extras = `RoutingSystemExtras$$Parcelable`.read(input, context)
                    msg.jpush_app_key = input.readString()
                    msg.content = `MessageContent$$Parcelable`.read(input, context)
                    msg.jpush_msg_id = input.readString()
                    msg.update_time = input.readString()
                    msg.user_id = if (input.readInt() < 0)
                    {
                        null
                    }
                    else
                    {
                        input.readInt()
                    }
                    msg.org_id = input.readInt()
                    msg.name = input.readString()
                    msg.org_unread_msg_count = if (input.readInt() < 0)
                    {
                        null
                    }
                    else
                    {
                        input.readInt()
                    }
                    msg.jpush_content_type = input.readString()
                    msg.msg_src = input.readString()
                    msg.msg_id = input.readInt()
                    msg.status = input.readInt() == 1
                    // Storing the object under the key from the parcel lets later back-references
                    // in the same read resolve to this instance.
                    context.put(identity, msg)
                    msg
                }
            }
        }

    }

    /**
     * Returns the wrapped entry unchanged.
     */
    override fun getParcel(): MsgEntry = msgEntry
}

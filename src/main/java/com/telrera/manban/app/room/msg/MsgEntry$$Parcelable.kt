package com.telrera.manban.app.room.msg

import android.os.Parcel
import android.os.Parcelable

import com.telrera.manban.api.bean.`RoutingSystemExtras$$Parcelable`
import com.telrera.manban.api.bean.base.`MessageContent$$Parcelable`

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `MsgEntry$$Parcelable`(private val parcel: MsgEntry) : Parcelable, ParcelWrapper<MsgEntry>
{

    override fun writeToParcel(dest: Parcel, fks: Int)
    {
        // Each top-level write starts a new identity map, so repeated-instance keys only span this
        // one parcel.
        write(parcel, dest, fks, IdentityCollection())
    }

    override fun describeContents(): Int = 0

    companion object
    {

        @JvmField
        val CREATOR = object : Parcelable.Creator<`MsgEntry$$Parcelable`>
        {
            // Reads with a fresh identity map, matching how writeToParcel starts each write.
            override fun createFromParcel(`in`: Parcel): `MsgEntry$$Parcelable` = `MsgEntry$$Parcelable`(read(`in`, IdentityCollection()))

            override fun newArray(size: Int): Array<`MsgEntry$$Parcelable`?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun write(parcel: MsgEntry, out: Parcel, fks: Int, context: IdentityCollection)
        {
            // An instance written before is referenced only by its identity key.
            val hashCode = context.getKey(parcel)
            if (hashCode != -1)
            {
                out.writeInt(hashCode)
                return
            }

            // The field order from here on is the wire format. Read must consume the same fields
            // in the same order, or every later field is misread.
            out.writeInt(context.put(parcel))
            out.writeString(parcel.jpush_alert_type)
            out.writeString(parcel.create_time)
            // A nullable int is written as a presence flag, then the value. Null writes only -1,
            // and 7 writes 1 then 7.
            if (parcel.jpush_notification_id == null)
            {
                out.writeInt(-1)
            }
            else
            {
                out.writeInt(1)
                out.writeInt(parcel.jpush_notification_id!!)
            }
            if (parcel.jpush_connection_change == null)
            {
                out.writeInt(-1)
            }
            else
            {
                out.writeInt(1)
                // Booleans travel as ints, 1 for true and 0 for false.
                out.writeInt(if (parcel.jpush_connection_change!!)
                {
                    1
                }
                else
                {
                    0
                })
            }
            `RoutingSystemExtras$$Parcelable`.write(parcel.extras, out, fks, context)
            out.writeString(parcel.jpush_app_key)
            // Reading content through its getter turns a null into an empty MessageContent, so a
            // null content is never written here.
            `MessageContent$$Parcelable`.write(parcel.content, out, fks, context)
            out.writeString(parcel.jpush_msg_id)
            out.writeString(parcel.update_time)
            if (parcel.user_id == null)
            {
                out.writeInt(-1)
            }
            else
            {
                out.writeInt(1)
                out.writeInt(parcel.user_id!!)
            }
            out.writeInt(parcel.org_id)
            out.writeString(parcel.name)
            if (parcel.org_unread_msg_count == null)
            {
                out.writeInt(-1)
            }
            else
            {
                out.writeInt(1)
                out.writeInt(parcel.org_unread_msg_count!!)
            }
            out.writeString(parcel.jpush_content_type)
            out.writeString(parcel.msg_src)
            out.writeInt(parcel.msg_id)
            out.writeInt(if (parcel.status)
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
            val id = input.readInt()
            return when
            {
                // A reserved key means that instance is still being read, so meeting it again is a
                // loop that cannot be resolved.
                context.containsKey(id) -> if (context.isReserved(id))
                {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                else
                {
                    context.get<MsgEntry>(id)
                }
                else ->
                {
                    val uid = context.reserve()
                    val msg = MsgEntry()
                    context.put(uid, msg)
                    msg.jpush_alert_type = input.readString()
                    msg.create_time = input.readString()
                    // Any negative flag reads as null. Only a non-negative flag is followed by a
                    // value.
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
                    // Registered under the written key once all fields are read, so later
                    // references to that key return this same object.
                    context.put(id, msg)
                    msg
                }
            }
        }

    }

    override fun getParcel(): MsgEntry = parcel
}

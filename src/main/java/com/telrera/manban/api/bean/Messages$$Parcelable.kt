/*
 * Turns a Messages bean into a Parcel and back, keyed by ids in an IdentityCollection.
 * writeToParcel and CREATOR each start a new collection and call write or read, which must take
 * values in the same order. A new instance is sent as its id and then total_count. One already in
 * the collection is sent as its id alone and is read back as the same object.
 */
package com.telrera.manban.api.bean

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `Messages$$Parcelable`(private val messages: Messages) : Parcelable, ParcelWrapper<Messages> {

    override fun getParcel(): Messages? {

        return messages
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        write(messages, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {

        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`Messages$$Parcelable`> = object : Parcelable.Creator<`Messages$$Parcelable`> {

            override fun createFromParcel(`in`: Parcel): `Messages$$Parcelable` {

                return `Messages$$Parcelable`(read(`in`, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`Messages$$Parcelable`?> {

                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(`in`: Parcel, context: IdentityCollection): Messages {

            // write sent this id either for a new instance or as a back-reference to one read
            // before.
            val suuid = `in`.readInt()

            if (context.containsKey(suuid)) {

                if (context.isReserved(suuid))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                else
                    return context.get<Messages>(suuid)
            }

            val ruuid = context.reserve()

            val instance = Messages()

            context.put(ruuid, instance)
            // The first int is the null marker and the second is the value: [1, 5] gives 5, and
            // [-1] gives null without reading further.
            instance.total_count = if (`in`.readInt() < 0) null else `in`.readInt()


            context.put(suuid, instance)

            return instance

        }

        @JvmStatic
        fun write(instance: Messages, dest: Parcel, flags: Int, context: IdentityCollection) {

            val ruuid = context.getKey(instance)

            // getKey returns -1 for an instance not yet in the collection; one already there goes
            // out as its id alone.
            if (ruuid != -1)
                dest.writeInt(ruuid)
            else {

                val luuid = context.put(instance)
                dest.writeInt(luuid)

                // -1 表示 null，否则先写 1 再写值
                if (instance.total_count == null)
                    dest.writeInt(-1)
                else {
                    dest.writeInt(1)
                    dest.writeInt(instance.total_count!!)
                }
            }

        }
    }
}

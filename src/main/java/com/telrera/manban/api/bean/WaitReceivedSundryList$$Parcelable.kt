/*
 * Writes a WaitReceivedSundryList into a Parcel and rebuilds it, using the same id scheme as the
 * other Parceler wrappers. write sends the instance id, then the item count, then each Sundry
 * through Sundry$$Parcelable with a shared IdentityCollection. read takes the same values in the
 * same order. A list seen before is sent as its id alone.
 */
package com.telrera.manban.api.bean

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `WaitReceivedSundryList$$Parcelable`(private val list: WaitReceivedSundryList) : Parcelable, ParcelWrapper<WaitReceivedSundryList> {

    override fun getParcel(): WaitReceivedSundryList? {

        return list
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        write(list, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {

        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`WaitReceivedSundryList$$Parcelable`> = object : Parcelable.Creator<`WaitReceivedSundryList$$Parcelable`> {

            override fun createFromParcel(`in`: Parcel): `WaitReceivedSundryList$$Parcelable` {

                return `WaitReceivedSundryList$$Parcelable`(read(`in`, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`WaitReceivedSundryList$$Parcelable`?> {

                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(`in`: Parcel, context: IdentityCollection): WaitReceivedSundryList {

            val suuid = `in`.readInt()
            if (context.containsKey(suuid)) {
                return if (context.isReserved(suuid)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    context.get<WaitReceivedSundryList>(suuid)
                }
            }

            // Putting the list under its reserved id before the items are read lets an item that
            // refers back to the list resolve to it.
            val ruuid = context.reserve()

            val instance = WaitReceivedSundryList()
            context.put(ruuid, instance)
            // The size comes first, -1 for a null list; sundry_items has no public setter.
            val size = `in`.readInt()
            // A negative size leaves sundry_items null, while size 0 sets an empty list, so null
            // and empty stay distinct.
            if (size >= 0) {
                val items = ArrayList<Sundry?>(size)
                for (i in 0 until size)
                    // Each item is read through the shared context, so a Sundry written twice in
                    // the list comes back as one object at both positions.
                    items.add(`Sundry$$Parcelable`.read(`in`, context))
                InjectionUtil.setField(WaitReceivedSundryList::class.java, instance, "sundry_items", items)
            }
            context.put(suuid, instance)

            return instance
        }

        @JvmStatic
        fun write(instance: WaitReceivedSundryList, dest: Parcel, flags: Int, context: IdentityCollection) {

            val ruuid = context.getKey(instance)

            if (ruuid != -1)
                dest.writeInt(ruuid)
            else {

                val luuid = context.put(instance)
                dest.writeInt(luuid)

                // For two items, the stream after the id is 2, then the first Sundry's data, then
                // the second's; a null list is just -1.
                if (instance.sundry_items == null)
                    dest.writeInt(-1)
                else {
                    dest.writeInt(instance.sundry_items!!.size)
                    for (sundry in instance.sundry_items!!)
                        `Sundry$$Parcelable`.write(sundry, dest, flags, context)
                }
            }

        }
    }
}

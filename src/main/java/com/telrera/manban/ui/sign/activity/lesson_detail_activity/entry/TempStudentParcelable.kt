/*
 * Wraps a TempStudent as an Android Parcelable so it can be passed in a Parcel. Each top-level
 * write and each read uses its own IdentityCollection. Write puts one integer key per instance
 * into the parcel. Read turns that key back into a TempStudent, reusing the one already built for
 * the same key.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `TempStudent$$Parcelable`(private val tempStudent: TempStudent?) : Parcelable, ParcelWrapper<TempStudent> {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
          // A fresh IdentityCollection per call means keys are numbered anew for each parcel.
          write(tempStudent, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): TempStudent? = tempStudent

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<`TempStudent$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `TempStudent$$Parcelable` {
                // A fresh collection on read mirrors the one used in writeToParcel, so keys line
                // up.
                return `TempStudent$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`TempStudent$$Parcelable`?> {
                return arrayOfNulls<`TempStudent$$Parcelable`>(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, context: IdentityCollection): TempStudent {
            val identity = parcel.readInt()
            // A key already in the collection means this instance appeared earlier in the parcel,
            // so the existing object is returned instead of a duplicate.
            if (context.containsKey(identity)) {
                // A key that is still only reserved belongs to an instance not yet finished, so
                // deserialization stops.
                if (context.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return context.get(identity) as TempStudent
            }
            // Both the newly reserved key and the key read from the parcel map to the new bean.
            val id = context.reserve()
            val bean = TempStudent()
            context.put(id, bean)
            context.put(identity, bean)
            return bean
        }

        @JvmStatic
        fun write(student: TempStudent?, parcel: Parcel, flags: Int, context: IdentityCollection) {
            // getKey gives -1 for an instance not yet written in this parcel; one seen before is
            // written as its existing key only.
            val id = context.getKey(student)
            if (id != -1) {
                parcel.writeInt(id)
                return
            }

            // put registers the instance and returns its new key, which read later maps back to an
            // object.
            val identity = context.put(student)
            parcel.writeInt(identity)
        }
    }


}

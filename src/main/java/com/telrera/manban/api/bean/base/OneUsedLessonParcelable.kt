/*
 * Wraps a OneUsedLesson so it can pass through an Android Parcel, delegating to the companion's
 * write and read. Only an integer identity key goes into the parcel. write assigns or reuses a key
 * from an IdentityCollection, and read maps that key back to an instance, building a new
 * default-constructed one the first time the key appears. Each writeToParcel and createFromParcel
 * call starts with a fresh IdentityCollection, so keys only mean something within one parcel
 * operation.
 */
package com.telrera.manban.api.bean.base

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `OneUsedLesson$$Parcelable`(private val oneUsedLesson: OneUsedLesson?) : Parcelable,
    ParcelWrapper<OneUsedLesson> {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val context = IdentityCollection()
        write(oneUsedLesson, parcel, flags, context)
    }

    override fun getParcel(): OneUsedLesson? {
        return oneUsedLesson
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`OneUsedLesson$$Parcelable`> =
            object : Parcelable.Creator<`OneUsedLesson$$Parcelable`> {
                override fun createFromParcel(parcel: Parcel): `OneUsedLesson$$Parcelable` {
                    val context = IdentityCollection()
                    return `OneUsedLesson$$Parcelable`(
                        read(
                            parcel, context
                        )
                    )
                }

                override fun newArray(size: Int): Array<`OneUsedLesson$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun read(parcel: Parcel, context: IdentityCollection): OneUsedLesson? {
            val id = parcel.readInt()
            // A key already in this context points either at an instance still being built
            // (reserved), which is treated as a loop and throws, or at a finished instance that is
            // shared rather than rebuilt.
            if (context.containsKey(id)) {
                if (context.isReserved(id)) {
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                    )
                } else {
                    return context.get<Any>(id) as OneUsedLesson?
                }
            } else {
                // The new instance is stored under both the reserved key and the key read from the
                // parcel, so later reads of the same key return this object.
                val reservedId = context.reserve()
                val used_lesson = OneUsedLesson()
                context.put(reservedId, used_lesson)
                context.put(id, used_lesson)
                return used_lesson
            }
        }

        @JvmStatic
        fun write(
            oneUsedLesson: OneUsedLesson?,
            parcel: Parcel,
            flags: Int,
            context: IdentityCollection
        ) {
            // A key of -1 means the instance is not in the context yet, so put registers it and
            // returns a new key; writing the same instance twice in one context emits the same
            // integer both times.
            val id = context.getKey(oneUsedLesson)
            if (id != -1) {
                parcel.writeInt(id)
            } else {
                parcel.writeInt(context.put(oneUsedLesson))
            }
        }
    }
}

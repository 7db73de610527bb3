/*
 * Lets a FormatBigDecimal travel in an Android Parcel by writing an identity id followed by its
 * BigDecimal as a Serializable. The static write and read take an IdentityCollection from their
 * caller, so one instance appearing twice in a parcel is written once and read back as one object.
 * writeToParcel and CREATOR each start a new collection for a standalone parcel.
 */
package com.telrera.manban.api.bean.base

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import java.math.BigDecimal

class `FormatBigDecimal$$Parcelable` : Parcelable, ParcelWrapper<FormatBigDecimal> {
    private val formatBigDecimal: FormatBigDecimal

    constructor(formatBigDecimal: FormatBigDecimal) {
        this.formatBigDecimal = formatBigDecimal
    }

    override fun getParcel(): FormatBigDecimal {
        return formatBigDecimal
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(formatBigDecimal, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`FormatBigDecimal$$Parcelable`> = object : Parcelable.Creator<`FormatBigDecimal$$Parcelable`> {
            override fun createFromParcel(`in`: Parcel): `FormatBigDecimal$$Parcelable` {
                return `FormatBigDecimal$$Parcelable`(read(`in`, IdentityCollection())!!)
            }

            override fun newArray(size: Int): Array<`FormatBigDecimal$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(`in`: Parcel, context: IdentityCollection): FormatBigDecimal? {
            val __nextId = `in`.readInt()
            if (context.containsKey(__nextId)) {
                // A reserved id without a finished object is a loop back into an instance still
                // being read, which cannot be resolved here.
                if (context.isReserved(__nextId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return context.get(__nextId)
            }
            val __id = context.reserve()
            val formatBigDecimal = FormatBigDecimal()
            // The new instance is registered under a freshly reserved id before its value is read,
            // as in the other wrappers.
            context.put(__id, formatBigDecimal)
            // The value is read back as a Serializable and cast, so it must sit right after the
            // id, where write placed it.
            formatBigDecimal.bigDecimal = `in`.readSerializable() as BigDecimal
            // Storing under the stream's id lets a later repeat of that id return this same
            // object.
            context.put(__nextId, formatBigDecimal)
            return formatBigDecimal
        }

        @JvmStatic
        fun write(formatBigDecimal: FormatBigDecimal?, dest: Parcel, flags: Int, context: IdentityCollection) {
            val __nextId = context.getKey(formatBigDecimal)
            // A repeated instance is written as its id only, with no value; null is always known (id 0),
            // and read gives it back as null.
            if (__nextId != -1) {
                dest.writeInt(__nextId)
            } else {
                val __id = context.put(formatBigDecimal)
                dest.writeInt(__id)

                dest.writeSerializable(formatBigDecimal!!.bigDecimal)
            }
        }
    }
}

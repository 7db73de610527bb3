/*
 * Wraps a LessonsInClassList as an Android Parcelable using Parceler's identity scheme. Writing
 * puts one integer identity per instance into the parcel and tracks it in an IdentityCollection.
 * Reading takes that integer back and returns either the cached instance for it or a newly
 * constructed one. Each writeToParcel and each createFromParcel starts its own collection, so
 * identities only match within one pass.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.response

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `LessonsInClassList$$Parcelable`(private val lessonsInClassList: LessonsInClassList?)
    : Parcelable, ParcelWrapper<LessonsInClassList> {

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<`LessonsInClassList$$Parcelable`> =
                object : Parcelable.Creator<`LessonsInClassList$$Parcelable`> {
                    override fun newArray(size: Int): Array<`LessonsInClassList$$Parcelable`?> = arrayOfNulls(size)
                    override fun createFromParcel(parcel: Parcel): `LessonsInClassList$$Parcelable` = `LessonsInClassList$$Parcelable`(read(parcel, IdentityCollection()))

                }

        @JvmStatic
        fun read(parcel: Parcel, context: IdentityCollection): LessonsInClassList {
            val id = parcel.readInt()
            // An identity seen before is either still being built (a loop) or already cached
            if (context.containsKey(id)) {
                if (context.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return context.get(id) as LessonsInClassList
            } else {
                // Reserve a key, then store the new instance under it and under the identity just
                // read, so a later occurrence of the same identity returns this same object.
                val entityId = context.reserve()
                val entity: LessonsInClassList = LessonsInClassList()
                context.put(entityId, entity)
                context.put(id, entity)
                return entity
            }
        }

        @JvmStatic
        fun write(entity: LessonsInClassList?, parcel: Parcel, flags: Int, context: IdentityCollection) {
            // Write the known identity, or register the instance and write its new one
            val entityId = context.getKey(entity)
            // A -1 means the instance is not yet in the collection. put then registers it and
            // returns a new key, so the first write in a fresh collection always gets a new key.
            if (entityId != -1) {
                parcel.writeInt(entityId)
            } else {
                parcel.writeInt(context.put(entity))
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(lessonsInClassList, parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): LessonsInClassList? = lessonsInClassList
}

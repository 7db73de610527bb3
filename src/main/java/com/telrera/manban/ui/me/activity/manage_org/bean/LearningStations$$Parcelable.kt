/*
 * Parcels a LearningStations instance with the same identity scheme as the other wrappers, but
 * write emits only the identity int and none of its properties. read therefore returns either an
 * instance already built from this parcel or a new LearningStations whose learning_stations keeps
 * its declared default. Callers that pass a shared IdentityCollection get repeats of the same
 * instance back as one object.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `LearningStations$$Parcelable`(private val learningStations: LearningStations?) : Parcelable,
    ParcelWrapper<LearningStations> {

    override fun getParcel(): LearningStations? {
        return learningStations
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A fresh collection is used for each top-level write.
        `LearningStations$$Parcelable`.write(learningStations, parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`LearningStations$$Parcelable`> =
            object : Parcelable.Creator<`LearningStations$$Parcelable`> {
                override fun createFromParcel(parcel: Parcel): `LearningStations$$Parcelable` {
                    // The fresh collection matches the one used in writeToParcel, so identity keys
                    // line up.
                    return `LearningStations$$Parcelable`(read(parcel, IdentityCollection()))
                }

                override fun newArray(size: Int): Array<`LearningStations$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun write(learningStations: LearningStations?, parcel: Parcel, flags: Int, context: IdentityCollection) {
            var identity = context.getKey(learningStations)
            // A repeat within the collection writes just its key.
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                // On first sighting, the key is the only value written for this type.
                identity = context.put(learningStations)
                parcel.writeInt(identity)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, context: IdentityCollection): LearningStations? {
            var learningStations: LearningStations?
            val identity = parcel.readInt()
            if (context.containsKey(identity)) {
                // A reserved but unfilled key means the object is still under construction.
                if (context.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                val existingInstance: Any? = context.get(identity)
                learningStations = existingInstance as LearningStations?
            } else {
                // Reserving and then filling keeps the key numbering in step with write, which
                // assigned one key per instance.
                val tempIdentity = context.reserve()
                learningStations = LearningStations()
                context.put(tempIdentity, learningStations)
                // Also stored under the parcel's identity so later references to it resolve to
                // this instance.
                context.put(identity, learningStations)
            }
            return learningStations
        }
    }
}

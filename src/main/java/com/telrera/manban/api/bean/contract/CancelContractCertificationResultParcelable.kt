/*
 * Lets a CancelContractCertificationResult cross an Android Parcel by handing the wrapped value to
 * the companion's write and read. The parcel holds nothing but an integer key taken from an
 * IdentityCollection. On reading, a key seen for the first time produces a new default-constructed
 * instance, and a repeated key returns the instance already built. writeToParcel and
 * createFromParcel each create their own IdentityCollection, so keys are scoped to a single parcel
 * operation.
 */
package com.telrera.manban.api.bean.contract

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `CancelContractCertificationResult$$Parcelable`(private val cancelContractCertificationResult: CancelContractCertificationResult?) : Parcelable, ParcelWrapper<CancelContractCertificationResult> {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val context = IdentityCollection()
        write(cancelContractCertificationResult, parcel, flags, context)
    }

    override fun getParcel(): CancelContractCertificationResult? {
        return cancelContractCertificationResult
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`CancelContractCertificationResult$$Parcelable`> = object : Parcelable.Creator<`CancelContractCertificationResult$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `CancelContractCertificationResult$$Parcelable` {
                val context = IdentityCollection()
                return `CancelContractCertificationResult$$Parcelable`(read(parcel, context))
            }

            override fun newArray(size: Int): Array<`CancelContractCertificationResult$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, context: IdentityCollection): CancelContractCertificationResult? {
            val id = parcel.readInt()
            // A reserved key means its instance is still being constructed, so meeting it again is
            // reported as a loop; any other known key returns the stored instance unchanged.
            if (context.containsKey(id)) {
                if (context.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return context.get<Any>(id) as CancelContractCertificationResult?
                }
            } else {
                // The slot is reserved before the instance is created. The instance is then
                // registered under the reserved key and under the parcel's key.
                val reservedId = context.reserve()
                val cancelContractCertificationResult = CancelContractCertificationResult()
                context.put(reservedId, cancelContractCertificationResult)
                context.put(id, cancelContractCertificationResult)
                return cancelContractCertificationResult
            }
        }

        @JvmStatic
        fun write(cancelContractCertificationResult: CancelContractCertificationResult?, parcel: Parcel, flags: Int, context: IdentityCollection) {
            // getKey gives -1 for an unseen instance, and put then registers it and returns its
            // new key. For example, the first write of an instance stores a fresh key, and a
            // second write in the same context finds and emits that same key.
            val id = context.getKey(cancelContractCertificationResult)
            if (id != -1) {
                parcel.writeInt(id)
            } else {
                parcel.writeInt(context.put(cancelContractCertificationResult))
            }
        }
    }
}

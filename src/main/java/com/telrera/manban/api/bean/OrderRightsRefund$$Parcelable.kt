package com.telrera.manban.api.bean

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `OrderRightsRefund$$Parcelable`(private val refund: OrderRightsRefund) : Parcelable, ParcelWrapper<OrderRightsRefund> {

    override fun getParcel(): OrderRightsRefund? {

        return refund
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        write(refund, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {

        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`OrderRightsRefund$$Parcelable`> = object : Parcelable.Creator<`OrderRightsRefund$$Parcelable`> {

            override fun createFromParcel(`in`: Parcel): `OrderRightsRefund$$Parcelable` {

                return `OrderRightsRefund$$Parcelable`(read(`in`, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`OrderRightsRefund$$Parcelable`?> {

                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(`in`: Parcel, context: IdentityCollection): OrderRightsRefund {

            val suuid = `in`.readInt()

            // A key seen before returns the already built instance. If that key is still reserved,
            // its object is still being built, so the loop is reported.
            if (context.containsKey(suuid)) {

                if (context.isReserved(suuid))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                else
                    return context.get<OrderRightsRefund>(suuid)
            }

            // Reserve first, then build, so a nested read of the same key can detect the loop.
            val ruuid = context.reserve()

            val instance = OrderRightsRefund()
            context.put(ruuid, instance)
            context.put(suuid, instance)

            return instance

        }

        @JvmStatic
        fun write(instance: OrderRightsRefund, dest: Parcel, flags: Int, context: IdentityCollection) {

            // A known instance is written as its existing key only. -1 means unseen, so it gets a
            // new key and is registered before anything else is written.
            val ruuid = context.getKey(instance)

            if (ruuid != -1)
                dest.writeInt(ruuid)
            else {

                val luuid = context.put(instance)
                dest.writeInt(luuid)
            }

        }
    }
}

/*
 * Writes an OrderRightsRefund into a Parcel and rebuilds it under the Parceler wrapper contract.
 * write sends the instance id and then each field in a fixed order, passing the same
 * IdentityCollection to the nested FormatBigDecimal, User and Payment writers. read takes the same
 * sequence in the same order and sets the private-setter fields by reflection. Any field that is
 * added or moved must change both write and read at the same position, or every later value is
 * read from the wrong place.
 */
package com.telrera.manban.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.telrera.manban.api.bean.base.`FormatBigDecimal$$Parcelable`
import com.telrera.manban.api.bean.base.`Payment$$Parcelable`
import com.telrera.manban.api.bean.user.`User$$Parcelable`
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `OrderRightsRefund$$Parcelable`(private val refund: OrderRightsRefund) : Parcelable, ParcelWrapper<OrderRightsRefund> {

    override fun getParcel(): OrderRightsRefund? {

        return refund
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // Each top-level write starts an empty collection, so ids only tie together references
        // within this one refund and its nested objects.
        write(refund, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {

        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`OrderRightsRefund$$Parcelable`> = object : Parcelable.Creator<`OrderRightsRefund$$Parcelable`> {

            override fun createFromParcel(`in`: Parcel): `OrderRightsRefund$$Parcelable` {

                // Reads with a new collection, matching the new one writeToParcel used, so the ids
                // line up.
                return `OrderRightsRefund$$Parcelable`(read(`in`, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`OrderRightsRefund$$Parcelable`?> {

                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(`in`: Parcel, context: IdentityCollection): OrderRightsRefund {

            // An id already in the collection means write saw this instance before and sent only
            // its id.
            val suuid = `in`.readInt()

            if (context.containsKey(suuid)) {

                if (context.isReserved(suuid))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                else
                    return context.get<OrderRightsRefund>(suuid)
            }

            // The instance is stored under the reserved id before its fields are read, so a nested
            // reference back to it can resolve to this same object.
            val ruuid = context.reserve()

            val instance = OrderRightsRefund()
            context.put(ruuid, instance)
            // Fields are read in write's order. Their setters are private, so each is set as Parceler
            // sets a private field; a nullable number's first readInt is its null marker.
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "account_desc", `in`.readString())
            // Nested readers get the same context, so a FormatBigDecimal, User or Payment that
            // write sent once and then referred to by id comes back as one shared object.
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "amount", `FormatBigDecimal$$Parcelable`.read(`in`, context))
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "category", `in`.readString())
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "channel", `in`.readString())
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "count", `FormatBigDecimal$$Parcelable`.read(`in`, context))
            // A marker of -1 leaves create_time null and reads no long; [1, 42] gives 42L.
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "create_time", if (`in`.readInt() < 0) null else `in`.readLong())
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "finish_time", if (`in`.readInt() < 0) null else `in`.readLong())
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "method", `in`.readString())
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "note", `in`.readString())
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "op_user", `User$$Parcelable`.read(`in`, context))
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "payer_account", `in`.readString())
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "payment", `Payment$$Parcelable`.read(`in`, context))
            // payment_id travels apart from the payment object, so each of the two is restored on
            // its own.
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "payment_id", if (`in`.readInt() < 0) null else `in`.readInt())
            // RightsRefund holds no fields, so only whether it was there is kept.
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "rights_refund", if (`in`.readInt() < 0) null else RightsRefund())
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "rights_refund_id", if (`in`.readInt() < 0) null else `in`.readInt())
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "status", `in`.readString())
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "status_msg", `in`.readString())
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "subject", `in`.readString())
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "type", `in`.readString())
            InjectionUtil.setField(OrderRightsRefund::class.java, instance, "way", `in`.readString())
            // Also storing the instance under the id from the stream lets a later back-reference
            // to that id return it.
            context.put(suuid, instance)

            return instance

        }

        @JvmStatic
        fun write(instance: OrderRightsRefund, dest: Parcel, flags: Int, context: IdentityCollection) {

            // getKey returns -1 for an instance not yet written in this collection.
            val ruuid = context.getKey(instance)

            if (ruuid != -1)
                dest.writeInt(ruuid)
            else {

                // put gives the instance its id before any field is written, so a nested object
                // that points back to this refund is written as that id.
                val luuid = context.put(instance)
                dest.writeInt(luuid)

                // -1 marks a null number, else 1 and then the value.
                dest.writeString(instance.account_desc)
                `FormatBigDecimal$$Parcelable`.write(instance.amount, dest, flags, context)
                dest.writeString(instance.category)
                dest.writeString(instance.channel)
                `FormatBigDecimal$$Parcelable`.write(instance.count, dest, flags, context)
                if (instance.create_time == null)
                    dest.writeInt(-1)
                else {
                    dest.writeInt(1)
                    dest.writeLong(instance.create_time!!)
                }
                if (instance.finish_time == null)
                    dest.writeInt(-1)
                else {
                    dest.writeInt(1)
                    dest.writeLong(instance.finish_time!!)
                }
                dest.writeString(instance.method)
                dest.writeString(instance.note)
                `User$$Parcelable`.write(instance.op_user, dest, flags, context)
                dest.writeString(instance.payer_account)
                `Payment$$Parcelable`.write(instance.payment, dest, flags, context)
                if (instance.payment_id == null)
                    dest.writeInt(-1)
                else {
                    dest.writeInt(1)
                    dest.writeInt(instance.payment_id!!)
                }
                // Only the marker is written; read turns a 1 into a new RightsRefund.
                dest.writeInt(if (instance.rights_refund == null) -1 else 1)
                if (instance.rights_refund_id == null)
                    dest.writeInt(-1)
                else {
                    dest.writeInt(1)
                    dest.writeInt(instance.rights_refund_id!!)
                }
                dest.writeString(instance.status)
                dest.writeString(instance.status_msg)
                dest.writeString(instance.subject)
                dest.writeString(instance.type)
                dest.writeString(instance.way)
            }

        }
    }
}

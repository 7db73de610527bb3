/*
 * Wraps an AppointmentSetting so it can travel in an Android Parcel through Parceler's wrapper
 * interface. writeToParcel and createFromParcel each open a fresh IdentityCollection and pass it
 * to the static write and read. Other wrappers also call write and read directly, sharing their
 * own collection. write emits an identity int and then, only for an instance not yet seen in that
 * collection, every field in one fixed order. read consumes that same order and returns the
 * already-built instance when an identity repeats, so any change to the field order must be made
 * in both methods at once.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `AppointmentSetting$$Parcelable`(private val appointmentSetting: AppointmentSetting?) : Parcelable,
    ParcelWrapper<AppointmentSetting> {

    /**
     * Returns the wrapped instance, which may be null, exactly as passed to the constructor or as
     * rebuilt by read.
     */
    override fun getParcel(): AppointmentSetting? {
        return appointmentSetting
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A new IdentityCollection per call means back-references only resolve within this one
        // parcel.
        `AppointmentSetting$$Parcelable`.write(appointmentSetting, parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        // Zero means none of the written values is a file descriptor.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`AppointmentSetting$$Parcelable`?> =
            object : Parcelable.Creator<`AppointmentSetting$$Parcelable`?> {
                override fun createFromParcel(parcel: Parcel): `AppointmentSetting$$Parcelable` {
                    // Pairs with writeToParcel: a fresh collection here matches the fresh one used
                    // when writing, so identity keys line up.
                    return `AppointmentSetting$$Parcelable`(read(parcel, IdentityCollection()))
                }

                override fun newArray(size: Int): Array<`AppointmentSetting$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun write(appointmentSetting: AppointmentSetting?, parcel: Parcel, flags: Int, context: IdentityCollection) {
            // A key other than -1 means this instance was already written earlier in the same
            // parcel, so only its identity is emitted and read hands back that earlier object.
            var identity = context.getKey(appointmentSetting)
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                // Registering before the fields are written gives the instance its key first,
                // matching the order in which read reserves keys.
                identity = context.put(appointmentSetting)
                parcel.writeInt(identity)
                parcel.writeString(appointmentSetting!!.lock_before)
                // Booleans travel as 1 or 0, and read treats only 1 as true.
                parcel.writeInt(if ((appointmentSetting.no_remain_can_appointment)) 1 else 0)
                parcel.writeString(appointmentSetting.end_before)
                parcel.writeString(appointmentSetting.time_partition_strategy)
                parcel.writeString(appointmentSetting.end_before_desc)
                // A nullable number is written as -1 for null, or as 1 followed by its value
                if (appointmentSetting.buffer_duration == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(appointmentSetting.buffer_duration!!)
                }
                parcel.writeString(appointmentSetting.lock_before_desc)
                // Written as a bare int with no presence marker, so read takes the next int
                // directly.
                parcel.writeInt(appointmentSetting.student_appointment_count_by_day)
                if (appointmentSetting.lesson_duration == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(appointmentSetting.lesson_duration!!)
                }
                parcel.writeInt(if ((appointmentSetting.can_appointment_wait)) 1 else 0)
                parcel.writeInt(if ((appointmentSetting.auto_cancel)) 1 else 0)
                if (appointmentSetting.min_count == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(appointmentSetting.min_count!!)
                }
                parcel.writeString(appointmentSetting.start_before)
                parcel.writeString(appointmentSetting.start_before_desc)
                parcel.writeString(appointmentSetting.classroom_allocate_strategy)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, context: IdentityCollection): AppointmentSetting? {
            var appointmentSetting: AppointmentSetting?
            val identity = parcel.readInt()
            // An identity already in the collection is a back-reference to an object built earlier
            // from this parcel.
            if (context.containsKey(identity)) {
                // A key that is reserved but not yet filled belongs to an object still being
                // built, so resolving it now would hand out an incomplete instance.
                if (context.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                val existingInstance: Any? = context.get(identity)
                appointmentSetting = existingInstance as AppointmentSetting?
            } else {
                // Keys are reserved in the same order that write assigned them, so nested objects
                // read later get the keys they were written with.
                val tempIdentity = context.reserve()
                appointmentSetting = AppointmentSetting()
                // Filling the reserved slot right away means a later back-reference to this
                // identity finds the instance instead of tripping the loop check.
                context.put(tempIdentity, appointmentSetting)
                appointmentSetting.lock_before = parcel.readString()
                appointmentSetting.no_remain_can_appointment = parcel.readInt() == 1
                appointmentSetting.end_before = parcel.readString()
                appointmentSetting.time_partition_strategy = parcel.readString()
                appointmentSetting.end_before_desc = parcel.readString()
                // The marker decides the result: -1 gives null with no further read, and 1 means
                // the value follows, so the ints 1 and 30 give 30.
                appointmentSetting.buffer_duration = if (parcel.readInt() < 0) {
                    null
                } else {
                    parcel.readInt()
                }
                appointmentSetting.lock_before_desc = parcel.readString()
                appointmentSetting.student_appointment_count_by_day = parcel.readInt()
                appointmentSetting.lesson_duration = if (parcel.readInt() < 0) {
                    null
                } else {
                    parcel.readInt()
                }
                appointmentSetting.can_appointment_wait = parcel.readInt() == 1
                appointmentSetting.auto_cancel = parcel.readInt() == 1
                appointmentSetting.min_count = if (parcel.readInt() < 0) {
                    null
                } else {
                    parcel.readInt()
                }
                appointmentSetting.start_before = parcel.readString()
                appointmentSetting.start_before_desc = parcel.readString()
                appointmentSetting.classroom_allocate_strategy = parcel.readString()
                // Stores the finished object under the identity taken from the parcel, so later
                // back-references to it resolve.
                context.put(identity, appointmentSetting)
            }
            return appointmentSetting
        }
    }
}

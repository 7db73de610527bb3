/*
 * Parcels an AppointmentSettingResponse together with its nested AppointmentSetting and ViewConfig
 * values, handing each nested object to that type's own static write and read with the same
 * IdentityCollection. Because the collection is shared, a setting that appears in both setting
 * properties is written once and comes back as one shared instance. write emits the response
 * identity, then the constructor argument, then the remaining properties. read mirrors that order,
 * builds the response from the first nested value and sets the rest through its properties.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean

import android.os.Parcel
import android.os.Parcelable
import com.telrera.manban.api.bean.base.`ViewConfig$$Parcelable`
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `AppointmentSettingResponse$$Parcelable`(private val appointmentSettingResponse: AppointmentSettingResponse?) :
    Parcelable, ParcelWrapper<AppointmentSettingResponse> {

    override fun getParcel(): AppointmentSettingResponse? {
        return appointmentSettingResponse
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Starts a fresh identity collection that is shared by this response and every nested
        // object it writes.
        `AppointmentSettingResponse$$Parcelable`.write(
            appointmentSettingResponse,
            parcel,
            flags,
            IdentityCollection()
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`AppointmentSettingResponse$$Parcelable`?> =
            object : Parcelable.Creator<`AppointmentSettingResponse$$Parcelable`?> {
                override fun createFromParcel(parcel: Parcel): `AppointmentSettingResponse$$Parcelable` {
                    return `AppointmentSettingResponse$$Parcelable`(
                        read(
                            parcel,
                            IdentityCollection()
                        )
                    )
                }

                override fun newArray(size: Int): Array<`AppointmentSettingResponse$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun write(appointmentSettingResponse: AppointmentSettingResponse?, parcel: Parcel, flags: Int, context: IdentityCollection) {
            // -1 means this is the first sighting in this collection; any other key marks a
            // repeat, and only that key is written.
            var identity = context.getKey(appointmentSettingResponse)
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                identity = context.put(appointmentSettingResponse)
                parcel.writeInt(identity)
                // Written first because read needs this value to call the constructor before any
                // other property can be set.
                `AppointmentSetting$$Parcelable`.write(
                    appointmentSettingResponse!!.org_1v1_appointment_setting,
                    parcel,
                    flags,
                    context
                )
                parcel.writeString(appointmentSettingResponse.appointment_strategy)
                // ViewConfig goes through its own wrapper with the shared context, so its bytes
                // sit inline between the strategy string and the two counts.
                `ViewConfig$$Parcelable`.write(appointmentSettingResponse.view_config, parcel, flags, context)
                // A nullable count is written as -1 for null, or as 1 followed by the value; a
                // count of 4 writes 1 and then 4.
                if (appointmentSettingResponse.teacher_time_table_count == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(appointmentSettingResponse.teacher_time_table_count!!)
                }
                if (appointmentSettingResponse.org_timeframe_count == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(appointmentSettingResponse.org_timeframe_count!!)
                }
                // If this is the same instance as org_1v1_appointment_setting, the shared context
                // already holds it, so only its identity is written and read returns one object
                // for both properties.
                `AppointmentSetting$$Parcelable`.write(
                    appointmentSettingResponse.appointment_setting,
                    parcel,
                    flags,
                    context
                )
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, context: IdentityCollection): AppointmentSettingResponse? {
            var appointmentSettingResponse: AppointmentSettingResponse?
            val identity = parcel.readInt()
            if (context.containsKey(identity)) {
                // Thrown when the parcel refers back to this response while it is still only
                // reserved, for example from inside its constructor argument, since no instance
                // exists yet.
                if (context.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                val existingInstance: Any? = context.get(identity)
                appointmentSettingResponse = existingInstance as AppointmentSettingResponse?
            } else {
                // Reserved before the nested read so that this response keeps the lower key it
                // received on write, ahead of its nested setting.
                val tempIdentity = context.reserve()
                val org1v1AppointmentSetting = `AppointmentSetting$$Parcelable`.read(parcel, context)
                appointmentSettingResponse = AppointmentSettingResponse(org1v1AppointmentSetting)
                // Filling the slot now lets later nested values refer back to this response.
                context.put(tempIdentity, appointmentSettingResponse)
                appointmentSettingResponse.appointment_strategy = parcel.readString()
                appointmentSettingResponse.view_config =
                    `ViewConfig$$Parcelable`.read(parcel, context)
                appointmentSettingResponse.teacher_time_table_count = if (parcel.readInt() < 0) {
                    null
                } else {
                    parcel.readInt()
                }
                appointmentSettingResponse.org_timeframe_count = if (parcel.readInt() < 0) {
                    null
                } else {
                    parcel.readInt()
                }
                appointmentSettingResponse.appointment_setting =
                    `AppointmentSetting$$Parcelable`.read(parcel, context)
                // Registered under the parcel's identity once every property is set.
                context.put(identity, appointmentSettingResponse)
            }
            return appointmentSettingResponse
        }
    }
}

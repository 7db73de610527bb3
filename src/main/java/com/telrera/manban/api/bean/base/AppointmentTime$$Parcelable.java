/*
 * Converts AppointmentTime objects to and from an Android Parcel through the Parceler runtime, so
 * the plain bean can travel in Intents and Bundles. writeToParcel and createFromParcel each start
 * a fresh IdentityCollection and delegate to the static write and read, which other wrappers can
 * also call with a shared context. write and read must handle the same fields in the same order:
 * start_time, end_time, then day_of_week as a presence flag plus value.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppointmentTime$$Parcelable implements Parcelable, ParcelWrapper<AppointmentTime> {

    private AppointmentTime appointmentTime;

    /**
     * Android calls this to rebuild a wrapper from a parcel, and each top-level read begins with
     * an empty identity context.
     */
    public static final Parcelable.Creator<AppointmentTime$$Parcelable> CREATOR = new Parcelable.Creator<AppointmentTime$$Parcelable>() {
        @Override
        public AppointmentTime$$Parcelable createFromParcel(Parcel parcel) {
            return new AppointmentTime$$Parcelable(AppointmentTime$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public AppointmentTime$$Parcelable[] newArray(int size) {
            return new AppointmentTime$$Parcelable[size];
        }
    };

    public AppointmentTime$$Parcelable(AppointmentTime appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        AppointmentTime$$Parcelable.write(appointmentTime, parcel, flags, new IdentityCollection());
    }

    public static void write(AppointmentTime appointmentTime, Parcel parcel, int flags, IdentityCollection parcelContext) {
        // getKey gives -1 for an instance not yet written in this context; for a known instance
        // only its id is written, as a back-reference.
        int identity = parcelContext.getKey(appointmentTime);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(parcelContext.put(appointmentTime));
            parcel.writeString(appointmentTime.start_time);
            parcel.writeString(appointmentTime.end_time);
            // A nullable Integer is encoded as a flag: null writes just -1, while 5 writes 1 then
            // 5.
            int dayOfWeekFlag = appointmentTime.day_of_week == null ? -1 : 1;
            parcel.writeInt(dayOfWeekFlag);
            if (dayOfWeekFlag >= 0) {
                parcel.writeInt(appointmentTime.day_of_week.intValue());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public AppointmentTime getParcel() {
        return appointmentTime;
    }

    public static AppointmentTime read(Parcel parcel, IdentityCollection parcelContext) {
        int entityId = parcel.readInt();
        // Instance already known: return it, unless it is still being built
        if (parcelContext.containsKey(entityId)) {
            if (parcelContext.isReserved(entityId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (AppointmentTime)parcelContext.get(entityId);
        }
        // The blank instance is registered before its fields are read, so any nested reference to
        // it resolves to this same object; the final put stores it under the id read from the
        // stream.
        int identity = parcelContext.reserve();
        AppointmentTime appointmentTime = new AppointmentTime();
        parcelContext.put(identity, appointmentTime);
        appointmentTime.start_time = parcel.readString();
        appointmentTime.end_time = parcel.readString();
        int dayOfWeekFlag = parcel.readInt();
        appointmentTime.day_of_week = dayOfWeekFlag < 0 ? null : Integer.valueOf(parcel.readInt());
        parcelContext.put(entityId, appointmentTime);
        return appointmentTime;
    }
}

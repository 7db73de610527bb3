/*
 * Wraps an AppointmentSetting so it can cross an Android Parcel: CREATOR gives read a fresh
 * IdentityCollection, writeToParcel gives write another, and getParcel returns the wrapped object.
 * The static read and write must stay mirror images. Both lay out an identity key, then max_count,
 * start_before, end_before, min_count and enabled, with each boxed value behind a presence marker.
 * Both take the IdentityCollection as a parameter, so other readers and writers can nest this
 * object and share one table of instances.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppointmentSetting$$Parcelable implements Parcelable, ParcelWrapper<AppointmentSetting> {

    public static final Creator<AppointmentSetting$$Parcelable> CREATOR = new Creator<AppointmentSetting$$Parcelable>() {
        @Override
        public AppointmentSetting$$Parcelable createFromParcel(Parcel parcel) {
            return new AppointmentSetting$$Parcelable(AppointmentSetting$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public AppointmentSetting$$Parcelable[] newArray(int size) {
            return new AppointmentSetting$$Parcelable[size];
        }
    };
    private AppointmentSetting appointmentSetting;

    public AppointmentSetting$$Parcelable(AppointmentSetting appointmentSetting) {
        this.appointmentSetting = appointmentSetting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(appointmentSetting, parcel, flags, new IdentityCollection());
    }

    public static AppointmentSetting read(Parcel parcel, IdentityCollection identityCollection) {
        // The leading int is the identity key that write emitted for this instance.
        int key = parcel.readInt();
        // an instance already known by its key is reused instead of read again
        if (identityCollection.containsKey(key)) {
            // A key that is still only reserved belongs to an object whose read has not finished,
            // so the loop cannot be resolved and reading stops.
            if (identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (AppointmentSetting) identityCollection.get(key);
        }
        // The empty instance is registered under a reserved key before any field is read, and
        // under the parcel's key at the end.
        int reservedKey = identityCollection.reserve();
        AppointmentSetting setting = new AppointmentSetting();
        identityCollection.put(reservedKey, setting);
        // a negative marker stands for a null value
        setting.max_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        setting.start_before = parcel.readString();
        setting.end_before = parcel.readString();
        setting.min_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        // A marker, then 1 for true or any other int for false.
        setting.enabled = parcel.readInt() >= 0 ? Boolean.valueOf(parcel.readInt() == 1) : null;
        identityCollection.put(key, setting);
        return setting;
    }

    public static void write(AppointmentSetting setting, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey yields -1 for an instance this collection has not seen; a known one is written as
        // its key alone.
        int key = identityCollection.getKey(setting);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identityCollection.put(setting));
            if (setting.max_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(setting.max_count);
            }
            parcel.writeString(setting.start_before);
            parcel.writeString(setting.end_before);
            if (setting.min_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(setting.min_count);
            }
            if (setting.enabled == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(setting.enabled ? 1 : 0);
            }
        }
    }

    @Override
    public AppointmentSetting getParcel() {
        return appointmentSetting;
    }
}

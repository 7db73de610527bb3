/*
 * Carries an AppointmentSettingResponse through an Android Parcel: CREATOR and writeToParcel each
 * start a new IdentityCollection, and getParcel returns the wrapped response. Its read and write
 * differ from the plain setting's by handling appointment_setting first. They delegate to
 * AppointmentSetting$$Parcelable with the same collection, so the nested setting gets its own key
 * in one shared table. After that come max_count, start_before, end_before, min_count and enabled,
 * in a fixed order that both methods must keep.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppointmentSettingResponse$$Parcelable implements Parcelable, ParcelWrapper<AppointmentSettingResponse> {

    public static final Creator<AppointmentSettingResponse$$Parcelable> CREATOR = new Creator<AppointmentSettingResponse$$Parcelable>() {
        @Override
        public AppointmentSettingResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new AppointmentSettingResponse$$Parcelable(AppointmentSettingResponse$$Parcelable.read(parcel,
                    new IdentityCollection()));
        }

        @Override
        public AppointmentSettingResponse$$Parcelable[] newArray(int size) {
            return new AppointmentSettingResponse$$Parcelable[size];
        }
    };
    private AppointmentSettingResponse appointmentSettingResponse;

    public AppointmentSettingResponse$$Parcelable(AppointmentSettingResponse appointmentSettingResponse) {
        this.appointmentSettingResponse = appointmentSettingResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(appointmentSettingResponse, parcel, flags, new IdentityCollection());
    }

    public static AppointmentSettingResponse read(Parcel parcel, IdentityCollection identityCollection) {
        // The first int is the response's identity key; a known key returns the instance read
        // earlier instead of consuming any more of the parcel.
        int key = parcel.readInt();
        // an instance already known by its key is reused instead of read again
        if (identityCollection.containsKey(key)) {
            // An only-reserved key means the response is still being read higher up the stack, so
            // reading fails.
            if (identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (AppointmentSettingResponse) identityCollection.get(key);
        }
        // The response is registered before the nested read, so the collection already holds it
        // while appointment_setting is parsed.
        int reservedKey = identityCollection.reserve();
        AppointmentSettingResponse response = new AppointmentSettingResponse();
        identityCollection.put(reservedKey, response);
        // The nested setting must be read here, straight after the key, because write places it
        // before the response's own fields; moving either call shifts every later int.
        response.appointment_setting = AppointmentSetting$$Parcelable.read(parcel, identityCollection);
        // a negative marker stands for a null value
        response.max_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        response.start_before = parcel.readString();
        response.end_before = parcel.readString();
        response.min_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        response.enabled = parcel.readInt() >= 0 ? Boolean.valueOf(parcel.readInt() == 1) : null;
        identityCollection.put(key, response);
        return response;
    }

    public static void write(AppointmentSettingResponse response, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(response);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identityCollection.put(response));
            // Sharing identityCollection means a setting instance already written in this parcel
            // is emitted as its key only.
            AppointmentSetting$$Parcelable.write(response.appointment_setting, parcel, flags, identityCollection);
            if (response.max_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(response.max_count);
            }
            parcel.writeString(response.start_before);
            parcel.writeString(response.end_before);
            if (response.min_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(response.min_count);
            }
            if (response.enabled == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(response.enabled ? 1 : 0);
            }
        }
    }

    @Override
    public AppointmentSettingResponse getParcel() {
        return appointmentSettingResponse;
    }
}

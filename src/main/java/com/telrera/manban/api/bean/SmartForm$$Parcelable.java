/*
 * Moves a SmartForm through an Android Parcel as an identity key followed by the whole form as one
 * Gson JSON string, rather than field by field. A form met again in the same write costs only its
 * key and reads back as the same instance. One top-level write or read shares one identity map.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for SmartForm: the form travels as its Gson JSON, keyed by
 * identity like the other wrappers so a form reached twice comes back as one instance.
 */
public class SmartForm$$Parcelable
    implements Parcelable, ParcelWrapper<SmartForm>
{

    private SmartForm smartForm$$0;

    public final static Parcelable.Creator<SmartForm$$Parcelable> CREATOR = new Parcelable.Creator<SmartForm$$Parcelable>() {

        @Override
        public SmartForm$$Parcelable createFromParcel(Parcel parcel) {
            return new SmartForm$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SmartForm$$Parcelable[] newArray(int size) {
            return new SmartForm$$Parcelable[size];
        }
    };

    public SmartForm$$Parcelable(SmartForm value) {
        smartForm$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(smartForm$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(SmartForm value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // A fresh Gson serialises every field, including the nested salesman, creator and
            // attachments, so nothing inside the form goes through the identity map.
            parcel.writeString(value == null ? null : new Gson().toJson(value));
        }
    }

    public static SmartForm read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        // The JSON is read before any instance exists, so nothing inside it can refer back to this
        // form.
        String json = parcel.readString();
        // A null string gives a null form. Objects inside come out of Gson as new instances, not
        // shared with any other object in the parcel.
        SmartForm value = json == null ? null : new Gson().fromJson(json, SmartForm.class);
        identityMap.put(reservation, value);
        // The form is stored under both the reservation and the parcel key, so later references to
        // that key return it.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public SmartForm getParcel() {
        return smartForm$$0;
    }
}

/*
 * Moves a Moment across an Android Parcel through the static write and read. CREATOR and
 * writeToParcel call these with a fresh IdentityCollection. The whole Moment is one JSON string,
 * not a field-by-field encoding, so any field Gson can serialize passes through without changes
 * here. A new Gson instance is built on every write and read.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Moment: the moment (a lesson's assignment, review, work or transcript) travels as its Gson JSON, keyed by
 * identity like the other wrappers so a moment reached twice comes back as one instance.
 */
public class Moment$$Parcelable
    implements Parcelable, ParcelWrapper<Moment>
{

    private Moment moment$$0;

    public final static Parcelable.Creator<Moment$$Parcelable> CREATOR = new Parcelable.Creator<Moment$$Parcelable>() {

        @Override
        public Moment$$Parcelable createFromParcel(Parcel parcel) {
            return new Moment$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Moment$$Parcelable[] newArray(int size) {
            return new Moment$$Parcelable[size];
        }
    };

    public Moment$$Parcelable(Moment value) {
        moment$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(moment$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(Moment value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        // An already-written Moment is sent as its identity int only, with no JSON string after
        // it.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // A null value writes a null string, which read turns back into a null Moment.
            parcel.writeString(value == null ? null : new Gson().toJson(value));
        }
    }

    public static Moment read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        String json = parcel.readString();
        // Gson builds a new Moment from the JSON. Objects nested inside it are new instances and
        // are not shared with other objects in the same parcel.
        Moment value = json == null ? null : new Gson().fromJson(json, Moment.class);
        identityMap.put(reservation, value);
        // Both the reserved key and the written identity map to the result, so later references to
        // that identity return this instance.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public Moment getParcel() {
        return moment$$0;
    }
}

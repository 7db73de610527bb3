/*
 * Moves a Leads through a Parcel via the static write and read, with a fresh IdentityCollection
 * per parcel. write emits an identity int and, for a lead not seen before, its JSON string. read
 * turns that string back into a Leads with a new Gson and registers it so back-references resolve
 * to it.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for the Kotlin bean Leads: the lead travels as its Gson JSON, keyed by
 * identity like the other wrappers so a lead reached twice comes back as one instance.
 */
public class Leads$$Parcelable
    implements Parcelable, ParcelWrapper<Leads>
{

    private Leads leads$$0;

    public final static Parcelable.Creator<Leads$$Parcelable> CREATOR = new Parcelable.Creator<Leads$$Parcelable>() {

        @Override
        public Leads$$Parcelable createFromParcel(Parcel parcel) {
            return new Leads$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Leads$$Parcelable[] newArray(int size) {
            return new Leads$$Parcelable[size];
        }
    };

    public Leads$$Parcelable(Leads value) {
        leads$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(leads$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(Leads value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A lead already written gets only its earlier identity.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // The null check comes after identityMap.put, so a null lead still takes an identity
            // and is written as a null string.
            parcel.writeString(value == null ? null : new Gson().toJson(value));
        }
    }

    public static Leads read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        // Reads the JSON string; a null string gives a null lead.
        String json = parcel.readString();
        // Any field Gson skips, such as a transient one, comes back at its default value.
        Leads value = json == null ? null : new Gson().fromJson(json, Leads.class);
        // The reserved slot and the identity both point at the same instance, which may be null.
        identityMap.put(reservation, value);
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public Leads getParcel() {
        return leads$$0;
    }
}

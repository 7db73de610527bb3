package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;
import org.parceler.ParcelWrapper;

/**
 * Parcelable wrapper for Owner. The read and write orders must match.
 */
public class Owner$$Parcelable
        implements Parcelable, ParcelWrapper<Owner> {

    private Owner wrapped;

    public Owner$$Parcelable(Owner owner) {
        this.wrapped = owner;
    }
    public int describeContents() {
        return 0;
    }

    public Owner getParcel() {
        return this.wrapped;
    }

    public static final Creator<Owner$$Parcelable>
            CREATOR = new Creator<Owner$$Parcelable>() {
        public Owner$$Parcelable createFromParcel(Parcel in) {
            return new Owner$$Parcelable(read(in, new IdentityCollection()));
        }
        public Owner$$Parcelable[] newArray(int size) {
            return new Owner$$Parcelable[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(wrapped, parcel, i, new IdentityCollection());
    }

    public static Owner read(Parcel parcel,
                             IdentityCollection parcelContext) {
        int identity = parcel.readInt();
        if (!parcelContext.containsKey(identity)) {
            int i = parcelContext.reserve();
            Owner owner = new Owner();
            parcelContext.put(i, owner);

            // Strings are written with writeString, which carries null itself, so they need no
            // extra flag.
            String a_String1 = parcel.readString();
            owner.achieve_type = a_String1;

            // Boxed Integers use a negative flag for null, otherwise the value follows. The writer
            // emits -1 or 1.
            int a_int1 = parcel.readInt();
            Integer a_Integer1 = null;
            if (a_int1 < 0)
                a_Integer1 = null;
            else
                a_Integer1 = Integer.valueOf(parcel.readInt());
            owner.achieve_id = a_Integer1;

            a_int1 = parcel.readInt();
            Integer a_Integer2 = null;
            if (a_int1 < 0)
                a_Integer2 = null;
            else
                a_Integer2 = Integer.valueOf(parcel.readInt());
            owner.user_id = a_Integer2;

            a_String1 = parcel.readString();
            owner.name = a_String1;

            a_String1 = parcel.readString();
            owner.mobile = a_String1;

            // The primitive booleans checked and isSelect are each one int, with 1 for true.
            boolean a_boolean = parcel.readInt() == 1;
            owner.checked = a_boolean;

            a_boolean = parcel.readInt() == 1;
            owner.isSelect = a_boolean;

            a_int1 = parcel.readInt();
            Integer a_Integer3 = null;
            if (a_int1 < 0)
                a_Integer3 = null;
            else
                a_Integer3 = Integer.valueOf(parcel.readInt());
            owner.id = a_Integer3;

            a_String1 = parcel.readString();
            owner.avatar_uri = a_String1;

            // percent travels as a Serializable BigDecimal, so its scale is kept as well as its
            // value.
            BigDecimal a_BigDecimal1 = (BigDecimal)parcel.readSerializable();
            owner.percent = a_BigDecimal1;

            // The Owner is registered under its parcel identity only after every field is read.
            parcelContext.put(identity, owner);
            return owner;
        }
        else {
            if (parcelContext.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            else {
                return (Owner)parcelContext.get(identity);
            }
        }
    }

    public static void write(Owner owner, Parcel parcel,
                             int i, IdentityCollection parcelContext) {
        int key = parcelContext.getKey(owner);
        if (key != -1) {
            parcel.writeInt(key);
        }
        else {
            // A new Owner gets an identity first. One already written in this context is sent as
            // its identity alone.
            parcel.writeInt(parcelContext.put(owner));
            parcel.writeString(owner.achieve_type);

            // Null is written as -1. Otherwise 1 is written, then the value, for example 1 then 7
            // for achieve_id = 7.
            if (owner.achieve_id == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(1);
                parcel.writeInt(owner.achieve_id);
            }

            if (owner.user_id == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(1);
                parcel.writeInt(owner.user_id);
            }

            parcel.writeString(owner.name);
            parcel.writeString(owner.mobile);

            // Each primitive boolean is written as 1 or 0, with no null marker.
            parcel.writeInt(owner.checked ? 1 : 0);

            parcel.writeInt(owner.isSelect ? 1 : 0);

            if (owner.id == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(1);
                parcel.writeInt(owner.id);
            }

            parcel.writeString(owner.avatar_uri);
            // percent is written last, matching the final read.
            parcel.writeSerializable(owner.percent);
        }
    }
}

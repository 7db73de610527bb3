/*
 * Writes a SundryAttributeValue into an Android Parcel and reads it back in one fixed order:
 * identity key, can_edit, title, can_delete, error_msg, id. It uses the caller's
 * IdentityCollection, such as the list loop in SundryAttribute$$Parcelable. A value instance met
 * again in the same parcel is therefore written as its key alone and read back as the same object.
 */
package com.telrera.manban.api.bean.sundry;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for SundryAttributeValue. read must consume exactly what write produces, field by field.
 */
public class SundryAttributeValue$$Parcelable
    implements Parcelable, ParcelWrapper<SundryAttributeValue>
{

    private SundryAttributeValue sundryAttributeValue$$0;

    public final static Parcelable.Creator<SundryAttributeValue$$Parcelable> CREATOR = new Parcelable.Creator<SundryAttributeValue$$Parcelable>() {

        @Override
        public SundryAttributeValue$$Parcelable createFromParcel(Parcel parcel) {
            return new SundryAttributeValue$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SundryAttributeValue$$Parcelable[] newArray(int size) {
            return new SundryAttributeValue$$Parcelable[size];
        }
    };

    public SundryAttributeValue$$Parcelable(SundryAttributeValue value) {
        sundryAttributeValue$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(sundryAttributeValue$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(SundryAttributeValue value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        // Any key other than -1 means this value is already in the parcel, so it is written as a
        // bare key.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // Nullable Booleans are written as -1 for null, or else 1 followed by 1 for true or 0
            // for false; e.g. can_edit false gives 1, 0.
            if (value.can_edit == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.can_edit ? 1 : 0);
            }
            parcel.writeString(value.title);
            if (value.can_delete == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.can_delete ? 1 : 0);
            }
            parcel.writeString(value.error_msg);
            // id goes last as -1 for null or 1 then the value, and read takes it last too.
            if (value.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.id);
            }
        }
    }

    public static SundryAttributeValue read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key already present refers to an earlier object in this parcel; if it is still
        // reserved, the read stops with the exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The new value is stored under a reserved key before its fields are read, and under the
        // written identity only after all of them.
        int reservation = identityMap.reserve();
        SundryAttributeValue value = new SundryAttributeValue();
        identityMap.put(reservation, value);
        // Each ternary reads the flag before the value int, matching write; a negative flag
        // consumes no second int.
        value.can_edit = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.title = parcel.readString();
        value.can_delete = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.error_msg = parcel.readString();
        value.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public SundryAttributeValue getParcel() {
        return sundryAttributeValue$$0;
    }
}

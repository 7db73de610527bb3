/*
 * Moves a Praisy across an Android Parcel. It writes the identity int, then id behind a null
 * marker, then user and student_agent through the Teacher and Student wrappers. The same
 * IdentityCollection is used throughout. So a Teacher or Student met twice in one pass is written
 * once and read back as one shared instance.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Praisy. read must consume exactly what write produces, field by field.
 */
public class Praisy$$Parcelable
    implements Parcelable, ParcelWrapper<Praisy>
{

    private Praisy praisy$$0;

    public final static Parcelable.Creator<Praisy$$Parcelable> CREATOR = new Parcelable.Creator<Praisy$$Parcelable>() {

        @Override
        public Praisy$$Parcelable createFromParcel(Parcel parcel) {
            return new Praisy$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Praisy$$Parcelable[] newArray(int size) {
            return new Praisy$$Parcelable[size];
        }
    };

    public Praisy$$Parcelable(Praisy value) {
        praisy$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(praisy$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(Praisy value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // An id of 7 writes 1 then 7. A null id writes -1 alone, and read checks that marker
            // before taking a second int.
            if (value.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.id);
            }
            // No marker is written here, because user and student_agent rely on the nested
            // wrappers for their own identity and encoding.
            com.telrera.manban.api.bean.base.Teacher$$Parcelable.write(value.user, parcel, flags, identityMap);
            com.telrera.manban.api.bean.base.Student$$Parcelable.write(value.student_agent, parcel, flags, identityMap);
        }
    }

    public static Praisy read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        Praisy value = new Praisy();
        identityMap.put(reservation, value);
        // readInt() < 0 consumes the marker. Only when the marker is not negative does the second
        // readInt() take the value.
        value.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.user = com.telrera.manban.api.bean.base.Teacher$$Parcelable.read(parcel, identityMap);
        value.student_agent = com.telrera.manban.api.bean.base.Student$$Parcelable.read(parcel, identityMap);
        // The instance is mapped under its written identity, so a later reference in the same
        // parcel returns this Praisy.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public Praisy getParcel() {
        return praisy$$0;
    }
}

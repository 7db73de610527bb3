/*
 * Moves a StudentPause through an Android Parcel as an identity key alone. write puts out the key,
 * and read builds a new StudentPause with its no-argument constructor. Within one write, the same
 * instance written twice gets the same key, and read returns one shared instance for it.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StudentPause. read must consume exactly what write produces, field by field.
 */
public class StudentPause$$Parcelable
    implements Parcelable, ParcelWrapper<StudentPause>
{

    private StudentPause studentPause$$0;

    public final static Parcelable.Creator<StudentPause$$Parcelable> CREATOR = new Parcelable.Creator<StudentPause$$Parcelable>() {

        @Override
        public StudentPause$$Parcelable createFromParcel(Parcel parcel) {
            return new StudentPause$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StudentPause$$Parcelable[] newArray(int size) {
            return new StudentPause$$Parcelable[size];
        }
    };

    public StudentPause$$Parcelable(StudentPause value) {
        studentPause$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(studentPause$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(StudentPause value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // Nothing follows the key, so read must take no further data for this object.
            parcel.writeInt(identityMap.put(value));

        }
    }

    public static StudentPause read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The object is registered under a reservation and then under the parcel key, as in the
        // other read methods.
        int reservation = identityMap.reserve();
        StudentPause value = new StudentPause();
        // No fields are read between registering the object and returning it.
        identityMap.put(reservation, value);

        identityMap.put(identity, value);
        return value;
    }

    @Override
    public StudentPause getParcel() {
        return studentPause$$0;
    }
}

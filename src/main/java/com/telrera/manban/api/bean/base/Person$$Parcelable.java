/*
 * Moves a Person, whose only field is mobile, through an Android Parcel. write emits an identity
 * key, and the first time the object is seen it also writes the mobile string. read takes the key
 * and either returns the instance already built for it or builds a new one and reads mobile. Each
 * top-level parcel gets a fresh IdentityCollection.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Person. read must consume exactly what write produces, field by field.
 */
public class Person$$Parcelable
    implements Parcelable, ParcelWrapper<Person>
{

    private Person person$$0;

    public final static Parcelable.Creator<Person$$Parcelable> CREATOR = new Parcelable.Creator<Person$$Parcelable>() {

        @Override
        public Person$$Parcelable createFromParcel(Parcel parcel) {
            return new Person$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Person$$Parcelable[] newArray(int size) {
            return new Person$$Parcelable[size];
        }
    };

    public Person$$Parcelable(Person value) {
        person$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(person$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(Person value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        // A Person already written is emitted as its key alone, which keeps repeats in one parcel
        // to a single copy.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            parcel.writeString(value.mobile);
        }
    }

    public static Person read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // Reserved means a Person with this key is still being read, so returning it would
            // loop.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // Reserving first registers the half-built Person before its field is read, and the final
        // put then files it under the stream's key.
        int reservation = identityMap.reserve();
        Person value = new Person();
        identityMap.put(reservation, value);
        value.mobile = parcel.readString();
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public Person getParcel() {
        return person$$0;
    }
}

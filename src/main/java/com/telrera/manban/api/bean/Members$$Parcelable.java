/*
 * Wraps a Members object so Android can pass it through a Parcel, writing and reading its owner
 * list with Parceler's identity tracking. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection and hand it to the static write or read. Those methods pass the same
 * collection down to Owner$$Parcelable, so each object is written once and later repeats become a
 * back-reference id. The read order must mirror the write order exactly: identity id, then list
 * size or -1, then each owner.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.user_old.Owner;
import com.telrera.manban.api.bean.user_old.Owner$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Members$$Parcelable
implements Parcelable, ParcelWrapper<Members> {
    private Members members;
    public static final Parcelable.Creator<Members$$Parcelable> CREATOR = new Parcelable.Creator<Members$$Parcelable>(){

        @Override
        public Members$$Parcelable createFromParcel(Parcel parcel) {
            return new Members$$Parcelable(Members$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Members$$Parcelable[] newArray(int size) {
            return new Members$$Parcelable[size];
        }
    };

    public Members$$Parcelable(Members members) {
        this.members = members;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Members getParcel() {
        return this.members;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Members$$Parcelable.write(this.members, parcel, flags, new IdentityCollection());
    }

    /**
     * Reads an identity id first. An id already in the collection returns the earlier instance,
     * while a reserved but unfilled id means the object is still being built, and reading stops
     * with an exception.
     */
    public static Members read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Members)identityCollection.get(identity);
        }
        // A key is reserved and filled with the new instance before the owners are read; the
        // object is stored under its parcel identity only after the list is complete.
        int reservation = identityCollection.reserve();
        Members members = new Members();
        identityCollection.put(reservation, members);
        int size = parcel.readInt();
        // A size of -1 marks a null list, as written by write; the loop then runs zero times, so
        // list stays null and is never touched.
        ArrayList<Owner> list = size < 0 ? null : new ArrayList<Owner>(size);
        for (int i = 0; i < size; ++i) {
            list.add(Owner$$Parcelable.read(parcel, identityCollection));
        }
        members.members = list;
        identityCollection.put(identity, members);
        return members;
    }

    /**
     * An object already in the collection is written only as its existing id, so a second
     * reference to the same Members costs one int in the parcel.
     */
    public static void write(Members members, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int id = identityCollection.getKey(members);
        if (id != -1) {
            parcel.writeInt(id);
            return;
        }
        parcel.writeInt(identityCollection.put(members));
        if (members.members == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(members.members.size());
            for (Owner owner : members.members) {
                Owner$$Parcelable.write(owner, parcel, flags, identityCollection);
            }
        }
    }

}

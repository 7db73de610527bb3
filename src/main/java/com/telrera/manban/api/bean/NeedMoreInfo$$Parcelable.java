/*
 * Moves a NeedMoreInfo across an Android Parcel through the static write and read. CREATOR and
 * writeToParcel call these with a fresh IdentityCollection. write emits only the identity int.
 * read answers each new identity with an instance from the no-arg constructor and maps it under
 * that identity.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for NeedMoreInfo. read must consume exactly what write produces, field by field.
 */
public class NeedMoreInfo$$Parcelable
    implements Parcelable, ParcelWrapper<NeedMoreInfo>
{

    private NeedMoreInfo needMoreInfo$$0;

    public final static Parcelable.Creator<NeedMoreInfo$$Parcelable> CREATOR = new Parcelable.Creator<NeedMoreInfo$$Parcelable>() {

        @Override
        public NeedMoreInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new NeedMoreInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public NeedMoreInfo$$Parcelable[] newArray(int size) {
            return new NeedMoreInfo$$Parcelable[size];
        }
    };

    public NeedMoreInfo$$Parcelable(NeedMoreInfo value) {
        needMoreInfo$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(needMoreInfo$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(NeedMoreInfo value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        // A repeat within the same pass writes its identity again. read then returns the instance
        // it stored for that identity.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));

        }
    }

    public static NeedMoreInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved but unfilled key means the object is still under construction. read stops
            // with ParcelerRuntimeException instead of returning it.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        NeedMoreInfo value = new NeedMoreInfo();
        identityMap.put(reservation, value);

        // The instance is stored under the written identity, so later references in the same
        // parcel resolve to it.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public NeedMoreInfo getParcel() {
        return needMoreInfo$$0;
    }
}

/*
 * Carries a MoveOutInfo through an Android Parcel using only the identity scheme. write sends an
 * id and no fields, and read returns a new MoveOutInfo whose three fields are left null. A second
 * reference to the same instance within one parcel comes back as the same object.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for MoveOutInfo. read must consume exactly what write produces, field by field.
 */
public class MoveOutInfo$$Parcelable
    implements Parcelable, ParcelWrapper<MoveOutInfo>
{

    private MoveOutInfo moveOutInfo$$0;

    public final static Parcelable.Creator<MoveOutInfo$$Parcelable> CREATOR = new Parcelable.Creator<MoveOutInfo$$Parcelable>() {

        @Override
        public MoveOutInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new MoveOutInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MoveOutInfo$$Parcelable[] newArray(int size) {
            return new MoveOutInfo$$Parcelable[size];
        }
    };

    public MoveOutInfo$$Parcelable(MoveOutInfo value) {
        moveOutInfo$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(moveOutInfo$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(MoveOutInfo value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means the instance has not yet been written through this map. Any other id goes out
        // alone as a back-reference.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // Only the new id is written, so read takes exactly one int for this instance.
            parcel.writeInt(identityMap.put(value));

        }
    }

    public static MoveOutInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known id returns the shared instance. A reserved one signals a loop and throws.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        MoveOutInfo value = new MoveOutInfo();
        // The new object fills its slot at once, and no field reads follow.
        identityMap.put(reservation, value);

        // Registering under the parcel's id lets later back-references return this object.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public MoveOutInfo getParcel() {
        return moveOutInfo$$0;
    }
}

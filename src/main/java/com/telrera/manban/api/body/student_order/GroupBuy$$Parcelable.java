/*
 * Writes and rebuilds a GroupBuy in an Android Parcel. Each record is an identity key followed by
 * the status string. An instance already seen in the same parcel is written as its key alone and
 * read back as the same object. The CREATOR and writeToParcel each start a fresh
 * IdentityCollection for every top-level parcel.
 */
package com.telrera.manban.api.body.student_order;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for GroupBuy. read must consume exactly what write produces, field by field.
 */
public class GroupBuy$$Parcelable
    implements Parcelable, ParcelWrapper<GroupBuy>
{

    private GroupBuy groupBuy$$0;

    public final static Parcelable.Creator<GroupBuy$$Parcelable> CREATOR = new Parcelable.Creator<GroupBuy$$Parcelable>() {

        @Override
        public GroupBuy$$Parcelable createFromParcel(Parcel parcel) {
            return new GroupBuy$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public GroupBuy$$Parcelable[] newArray(int size) {
            return new GroupBuy$$Parcelable[size];
        }
    };

    public GroupBuy$$Parcelable(GroupBuy value) {
        groupBuy$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(groupBuy$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(GroupBuy value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        // The object was already written in this parcel, so its key alone stands for it.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // writeString accepts null, so a missing status reads back as null.
            parcel.writeString(value.status);
        }
    }

    public static GroupBuy read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key means this object is still being read, so the record would loop back
            // into itself.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // Registering before reading fields lets nested back-references resolve to this instance.
        int reservation = identityMap.reserve();
        GroupBuy value = new GroupBuy();
        identityMap.put(reservation, value);
        value.status = parcel.readString();
        // Maps the parcel's key to the result for later references in the same parcel.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public GroupBuy getParcel() {
        return groupBuy$$0;
    }
}

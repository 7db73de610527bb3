/*
 * Writes and rebuilds a GroupBuyUser in an Android Parcel. Each record is an identity key, then
 * the nested User record from User$$Parcelable, then the group_buy_time string. Passing the same
 * IdentityCollection to the User wrapper means a User appearing more than once in one parcel is
 * written once and read back as one instance.
 */
package com.telrera.manban.api.body.student_order;

import android.os.Parcel;
import android.os.Parcelable;
import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.user.User$$Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for GroupBuyUser. read must consume exactly what write produces, field by field.
 */
public class GroupBuyUser$$Parcelable
    implements Parcelable, ParcelWrapper<GroupBuyUser>
{

    private GroupBuyUser groupBuyUser$$0;

    public final static Parcelable.Creator<GroupBuyUser$$Parcelable> CREATOR = new Parcelable.Creator<GroupBuyUser$$Parcelable>() {

        @Override
        public GroupBuyUser$$Parcelable createFromParcel(Parcel parcel) {
            return new GroupBuyUser$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public GroupBuyUser$$Parcelable[] newArray(int size) {
            return new GroupBuyUser$$Parcelable[size];
        }
    };

    public GroupBuyUser$$Parcelable(GroupBuyUser value) {
        groupBuyUser$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(groupBuyUser$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(GroupBuyUser value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // The user record comes before the time string, and read must take them in that same
            // order.
            User$$Parcelable.write(value.user, parcel, flags, identityMap);
            parcel.writeString(value.group_buy_time);
        }
    }

    /**
     * Returns the earlier instance for a key already in the collection; otherwise reads a new
     * record.
     */
    public static GroupBuyUser read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // Reserving and registering first lets the nested User read refer back to this object.
        int reservation = identityMap.reserve();
        GroupBuyUser value = new GroupBuyUser();
        identityMap.put(reservation, value);
        value.user = User$$Parcelable.read(parcel, identityMap);
        value.group_buy_time = parcel.readString();
        // Maps the parcel's key to the finished object for later references in this parcel.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public GroupBuyUser getParcel() {
        return groupBuyUser$$0;
    }
}

/*
 * Carries an OrderRefunds through an Android Parcel using only the identity scheme. write sends a
 * single id, and read returns a new OrderRefunds made by its no-argument constructor, with nothing
 * else read. Within one parcel, a repeated reference comes back as the same object.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for OrderRefunds. read must consume exactly what write produces, field by field.
 */
public class OrderRefunds$$Parcelable
    implements Parcelable, ParcelWrapper<OrderRefunds>
{

    private OrderRefunds orderRefunds$$0;

    public final static Parcelable.Creator<OrderRefunds$$Parcelable> CREATOR = new Parcelable.Creator<OrderRefunds$$Parcelable>() {

        @Override
        public OrderRefunds$$Parcelable createFromParcel(Parcel parcel) {
            return new OrderRefunds$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public OrderRefunds$$Parcelable[] newArray(int size) {
            return new OrderRefunds$$Parcelable[size];
        }
    };

    public OrderRefunds$$Parcelable(OrderRefunds value) {
        orderRefunds$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(orderRefunds$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(OrderRefunds value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means the instance has not yet been written through this map. Any other id is written
        // alone as a back-reference.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // Only the new id is written, so read consumes exactly one int for this instance.
            parcel.writeInt(identityMap.put(value));

        }
    }

    public static OrderRefunds read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known id returns the shared instance. A reserved one means a loop, so read throws.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        OrderRefunds value = new OrderRefunds();
        // The new object fills its reserved slot at once, and no field reads follow.
        identityMap.put(reservation, value);

        // Registering under the parcel's id lets later back-references return this same object.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public OrderRefunds getParcel() {
        return orderRefunds$$0;
    }
}

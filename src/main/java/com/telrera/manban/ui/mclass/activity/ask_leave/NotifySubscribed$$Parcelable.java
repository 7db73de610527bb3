/*
 * Wraps a NotifySubscribed so it can travel through an Android Parcel, writing and reading its
 * single nullable Boolean field. writeToParcel and CREATOR each start a fresh IdentityCollection
 * and pass it to the static write and read, which can also be called directly with a collection
 * shared across objects. Each instance goes out as an integer identity key, and an instance
 * already seen in the same collection is written as that key alone. Because of this, read must
 * take the ints back in exactly the order that write produced them.
 */
package com.telrera.manban.ui.mclass.activity.ask_leave;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import org.parceler.IdentityCollection;

public class NotifySubscribed$$Parcelable implements Parcelable, ParcelWrapper<com.telrera.manban.ui.mclass.activity.ask_leave.NotifySubscribed> {

    private NotifySubscribed notifySubscribed;

    public NotifySubscribed$$Parcelable(NotifySubscribed wrapped) {
        notifySubscribed = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(notifySubscribed, parcel, flags, new IdentityCollection());
    }

    public static void write(NotifySubscribed subscribed, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A key other than -1 means this instance was already written in this pass, so only its
        // key is written and the field data is not repeated.
        int identity = identityMap.getKey(subscribed);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(subscribed);
            parcel.writeInt(identity);
            // Null is written as a single -1 marker, and a present value as 1 followed by 1 for
            // true or 0 for false; for example, TRUE writes the id, then 1, then 1.
            if ((subscribed.notify_subscribed) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(((subscribed.notify_subscribed) ? 1 : 0));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.telrera.manban.ui.mclass.activity.ask_leave.NotifySubscribed getParcel() {
        return notifySubscribed;
    }

    public static final Creator<NotifySubscribed$$Parcelable> CREATOR = new Creator<NotifySubscribed$$Parcelable>() {
        @Override
        public NotifySubscribed$$Parcelable createFromParcel(Parcel parcel) {
            return new NotifySubscribed$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public NotifySubscribed$$Parcelable[] newArray(int size) {
            return new NotifySubscribed$$Parcelable[size];
        }
    };

    public static NotifySubscribed read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key already in the map points back to an earlier object, and a key that is still only
        // reserved means that object is still being built, which is a cycle.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((NotifySubscribed) identityMap.get(identity));
        }
        // Reserving a slot before the fields are filled lets nested reads notice a loop back to
        // this object.
        int reservation = identityMap.reserve();
        NotifySubscribed subscribed = new NotifySubscribed();
        identityMap.put(reservation, subscribed);
        Boolean value;
        // Reads the presence marker written by write: a negative value means null; otherwise the
        // next int is the value, and only 1 maps to true.
        if (parcel.readInt() < 0) {
            value = null;
        } else {
            boolean flag;
            int rawFlag = parcel.readInt();
            if (rawFlag == 1) {
                flag = true;
            } else {
                flag = false;
            }
            value = Boolean.valueOf(flag);
        }
        subscribed.notify_subscribed = value;
        // Registers the finished object under the key read from the parcel, so later references
        // with the same key return this same instance.
        identityMap.put(identity, subscribed);
        return subscribed;
    }

}

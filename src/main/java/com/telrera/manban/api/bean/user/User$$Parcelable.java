/*
 * Writes a User into a Parcel and reads it back with Parceler's keyed identity scheme. The stream
 * holds a key, then the fields in a fixed order that read must follow exactly. Only seven fields
 * travel: isChecked is never written, so a User built by read always has it false.
 */
package com.telrera.manban.api.bean.user;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for User. read must consume exactly what write produces, field by field.
 */
public class User$$Parcelable
    implements Parcelable, ParcelWrapper<User>
{

    private User user$$0;

    public final static Parcelable.Creator<User$$Parcelable> CREATOR = new Parcelable.Creator<User$$Parcelable>() {

        @Override
        public User$$Parcelable createFromParcel(Parcel parcel) {
            return new User$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public User$$Parcelable[] newArray(int size) {
            return new User$$Parcelable[size];
        }
    };

    public User$$Parcelable(User value) {
        user$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(user$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(User value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A User already written in this pass is emitted as its key alone.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // Nullable id: -1 for null, else 1 followed by the id.
            if (value.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.id);
            }
            parcel.writeString(value.name);
            parcel.writeString(value.nameStr);
            parcel.writeString(value.avatar_uri);
            parcel.writeString(value.mobile);
            // selected is a primitive, so it has no null marker: it is one int, 1 for true and 0
            // for false.
            parcel.writeInt(value.selected ? 1 : 0);
            if (value.index == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.index);
            }
        }
    }

    public static User read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // For a repeated key, a still-reserved entry means its object is mid-read and throws.
        // Otherwise the earlier instance is returned, so shared references stay shared.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        User value = new User();
        identityMap.put(reservation, value);
        // The marker comes first, then the value. For example, ints 1, 7 give id 7, while -1 gives
        // null and consumes nothing more.
        value.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.name = parcel.readString();
        value.nameStr = parcel.readString();
        value.avatar_uri = parcel.readString();
        value.mobile = parcel.readString();
        // Any value other than 1 reads as false.
        value.selected = parcel.readInt() == 1;
        value.index = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public User getParcel() {
        return user$$0;
    }
}

/*
 * Moves a Role through an Android Parcel as an identity key, then id, name, role_type, note and
 * two flags, in that order. read takes them back the same way into a new Role. Repeats of one Role
 * within a parcel are written as just the key and read back as the shared instance.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Role. read must consume exactly what write produces, field by field.
 */
public class Role$$Parcelable
    implements Parcelable, ParcelWrapper<Role>
{

    private Role role$$0;

    public final static Parcelable.Creator<Role$$Parcelable> CREATOR = new Parcelable.Creator<Role$$Parcelable>() {

        @Override
        public Role$$Parcelable createFromParcel(Parcel parcel) {
            return new Role$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Role$$Parcelable[] newArray(int size) {
            return new Role$$Parcelable[size];
        }
    };

    public Role$$Parcelable(Role value) {
        role$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(role$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(Role value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // Unlike Payment's nullable numbers, id and both flags carry no null marker, so each
            // is exactly one int and read takes one int for each.
            parcel.writeInt(value.id);
            parcel.writeString(value.name);
            parcel.writeString(value.role_type);
            parcel.writeString(value.note);
            // Flags are encoded as 1 or 0, and read treats only 1 as true, so any other int comes
            // back false.
            parcel.writeInt(value.isSelected ? 1 : 0);
            parcel.writeInt(value.isChecked ? 1 : 0);
        }
    }

    public static Role read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key that is already known returns the built Role, or fails if it is only reserved,
        // meaning its own read is still in progress.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The Role is registered before its fields are read so the reservation covers those reads,
        // and the final put stores it under the stream key.
        int reservation = identityMap.reserve();
        Role value = new Role();
        identityMap.put(reservation, value);
        value.id = parcel.readInt();
        value.name = parcel.readString();
        value.role_type = parcel.readString();
        value.note = parcel.readString();
        value.isSelected = parcel.readInt() == 1;
        value.isChecked = parcel.readInt() == 1;
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public Role getParcel() {
        return role$$0;
    }
}

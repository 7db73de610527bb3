/*
 * Writes an Owner into an Android Parcel and rebuilds it in one fixed field order shared by write
 * and read. Nullable Integer and Boolean fields carry a -1 marker for null. Strings rely on
 * Parcel's own null handling, and the BigDecimal percent travels as a Serializable. An
 * IdentityCollection keys each object, so an Owner repeated in one parcel is written once and read
 * back as the same instance.
 */
package com.telrera.manban.api.bean.user_old;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Owner$$Parcelable implements Parcelable, ParcelWrapper<Owner> {

    private Owner owner;

    public Owner$$Parcelable(Owner owner) {
        this.owner = owner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Starts a fresh identity context for this parcel.
        write(owner, parcel, flags, new IdentityCollection());
    }

    public static void write(Owner owner, Parcel parcel, int flags, IdentityCollection context) {
        // -1 means this is the first visit; any other key is written alone as a back-reference.
        int id = context.getKey(owner);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(context.put(owner));
            parcel.writeString(owner.achieve_type);
            // Nullable Integers are written as -1 for null, else 1 and then the value, so an
            // achieve_id of 42 writes 1,42.
            if (owner.achieve_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(owner.achieve_id);
            }
            parcel.writeString(owner.flag);
            if (owner.user_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(owner.user_id);
            }
            parcel.writeString(owner.name);
            parcel.writeString(owner.mobile);
            // checked and isSelect are primitives and take one int each.
            parcel.writeInt(owner.checked ? 1 : 0);
            parcel.writeInt(owner.isSelect ? 1 : 0);
            if (owner.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(owner.id);
            }
            parcel.writeString(owner.avatar_uri);
            if (owner.unactivated == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(owner.unactivated ? 1 : 0);
            }
            // percent goes through Java serialization, so read must cast it back to BigDecimal.
            parcel.writeSerializable(owner.percent);
        }
    }

    @Override
    public Owner getParcel() {
        return owner;
    }

    public static final Parcelable.Creator<Owner$$Parcelable> CREATOR = new Parcelable.Creator<Owner$$Parcelable>() {
        @Override
        public Owner$$Parcelable createFromParcel(Parcel parcel) {
            // Rebuilding starts from a fresh context, matching writeToParcel.
            return new Owner$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Owner$$Parcelable[] newArray(int size) {
            return new Owner$$Parcelable[size];
        }
    };

    public static Owner read(Parcel parcel, IdentityCollection context) {
        int id = parcel.readInt();
        // A known key returns the earlier instance; a merely reserved key signals an object still
        // under construction, and the read aborts.
        if (context.containsKey(id)) {
            if (context.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Owner) context.get(id);
        }
        Owner owner = new Owner();
        int reservedId = context.reserve();
        // The instance is registered under a reserved key before any of its fields are read.
        context.put(reservedId, owner);
        owner.achieve_type = parcel.readString();
        Integer achieveId;
        // Only a non-negative marker makes the next int the value; reading that value
        // unconditionally would shift every later field.
        if(parcel.readInt() < 0) {
            achieveId = null;
        } else {
            achieveId = parcel.readInt();
        }
        owner.achieve_id = achieveId;
        owner.flag = parcel.readString();
        Integer userId;
        if(parcel.readInt() < 0) {
            userId = null;
        } else {
            userId = parcel.readInt();
        }
        owner.user_id = userId;
        owner.name = parcel.readString();
        owner.mobile = parcel.readString();
        // Any int other than 1 reads as false.
        owner.checked = parcel.readInt() == 1;
        owner.isSelect = parcel.readInt() == 1;
        Integer ownerId;
        if(parcel.readInt() < 0) {
            ownerId = null;
        } else {
            ownerId = parcel.readInt();
        }
        owner.id = ownerId;
        owner.avatar_uri = parcel.readString();
        Boolean unactivated;
        if(parcel.readInt() < 0) {
            unactivated = null;
        } else {
            unactivated = Boolean.valueOf(parcel.readInt() == 1);
        }
        owner.unactivated = unactivated;
        // The cast relies on write having stored a BigDecimal in this slot.
        owner.percent = (BigDecimal) parcel.readSerializable();
        // Records the finished owner under the written key.
        context.put(id, owner);
        return owner;
    }

}

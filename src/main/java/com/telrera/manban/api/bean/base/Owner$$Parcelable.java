/*
 * Writes an Owner into an Android Parcel and reads it back, with an IdentityCollection key before
 * each object so an Owner reached twice in one graph is stored once and restored as one instance.
 * The order write uses, achieve_type, achieve_id, user_id, name, mobile, checked, isSelect, id,
 * avatar_uri, percent, is the order read expects.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;
import org.parceler.ParcelWrapper;

public class Owner$$Parcelable
        implements Parcelable, ParcelWrapper<Owner> {

    private Owner wrapped;

    public Owner$$Parcelable(Owner owner) {
        this.wrapped = owner;
    }
    public int describeContents() {
        return 0;
    }

    public Owner getParcel() {
        return this.wrapped;
    }

    public static final Creator<Owner$$Parcelable>
            CREATOR = new Creator<Owner$$Parcelable>() {
        public Owner$$Parcelable createFromParcel(Parcel in) {
            return new Owner$$Parcelable(read(in, new IdentityCollection()));
        }
        public Owner$$Parcelable[] newArray(int size) {
            return new Owner$$Parcelable[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(wrapped, parcel, flags, new IdentityCollection());
    }

    /**
     * Returns a new Owner for an unseen key or the existing one for a repeated key; a key that is
     * still only reserved signals a construction loop and throws.
     */
    public static Owner read(Parcel parcel,
                             IdentityCollection parcelContext) {
        int identity = parcel.readInt();
        if (!parcelContext.containsKey(identity)) {
            int reservation = parcelContext.reserve();
            Owner owner = new Owner();
            parcelContext.put(reservation, owner);

            owner.achieve_type = parcel.readString();

            // Each nullable Integer is a flag and then, when the flag is non-negative, the value:
            // -1 gives null, while 1 then 7 gives 7.
            int flag = parcel.readInt();
            Integer achieveId = null;
            if (flag < 0)
                achieveId = null;
            else
                achieveId = Integer.valueOf(parcel.readInt());
            owner.achieve_id = achieveId;

            flag = parcel.readInt();
            Integer userId = null;
            if (flag < 0)
                userId = null;
            else
                userId = Integer.valueOf(parcel.readInt());
            owner.user_id = userId;

            owner.name = parcel.readString();

            owner.mobile = parcel.readString();

            // checked and isSelect are primitive, one int each, and true only when it equals 1.
            owner.checked = parcel.readInt() == 1;

            owner.isSelect = parcel.readInt() == 1;

            flag = parcel.readInt();
            Integer id = null;
            if (flag < 0)
                id = null;
            else
                id = Integer.valueOf(parcel.readInt());
            owner.id = id;

            owner.avatar_uri = parcel.readString();

            // percent travels as a Java-serialized BigDecimal; readSerializable yields null when
            // null was written, and the cast relies on write storing a BigDecimal here.
            owner.percent = (BigDecimal)parcel.readSerializable();

            parcelContext.put(identity, owner);
            return owner;
        }
        else {
            if (parcelContext.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            else {
                return (Owner)parcelContext.get(identity);
            }
        }
    }

    /**
     * On first sight the owner gets a new key and all its fields; later sightings in the same
     * collection write only that key.
     */
    public static void write(Owner owner, Parcel parcel,
                             int flags, IdentityCollection parcelContext) {
        int key = parcelContext.getKey(owner);
        if (key != -1) {
            parcel.writeInt(key);
        }
        else {
            parcel.writeInt(parcelContext.put(owner));
            parcel.writeString(owner.achieve_type);

            // -1 marks null; 1 then the number marks a value, which read tells apart by sign.
            if (owner.achieve_id == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(1);
                parcel.writeInt(owner.achieve_id);
            }

            if (owner.user_id == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(1);
                parcel.writeInt(owner.user_id);
            }

            parcel.writeString(owner.name);
            parcel.writeString(owner.mobile);

            parcel.writeInt(owner.checked ? 1 : 0);

            parcel.writeInt(owner.isSelect ? 1 : 0);

            if (owner.id == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(1);
                parcel.writeInt(owner.id);
            }

            parcel.writeString(owner.avatar_uri);
            // Serialization keeps the BigDecimal's exact digits and scale.
            parcel.writeSerializable(owner.percent);
        }
    }
}

/*
 * Writes a SundryAttribute into an Android Parcel and reads it back, using an IdentityCollection
 * so each instance goes out in full once per parcel and repeats become just their key. The value
 * list is written as a count, then each SundryAttributeValue through
 * SundryAttributeValue$$Parcelable with the same map, so a value met twice comes back as one
 * object. title, id, can_delete and error_msg follow, and read consumes them in that order.
 */
package com.telrera.manban.api.bean.sundry;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for SundryAttribute. read must consume exactly what write produces, field by field.
 */
public class SundryAttribute$$Parcelable
    implements Parcelable, ParcelWrapper<SundryAttribute>
{

    private SundryAttribute sundryAttribute$$0;

    public final static Parcelable.Creator<SundryAttribute$$Parcelable> CREATOR = new Parcelable.Creator<SundryAttribute$$Parcelable>() {

        @Override
        public SundryAttribute$$Parcelable createFromParcel(Parcel parcel) {
            // Every top-level read starts from an empty IdentityCollection.
            return new SundryAttribute$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SundryAttribute$$Parcelable[] newArray(int size) {
            return new SundryAttribute$$Parcelable[size];
        }
    };

    public SundryAttribute$$Parcelable(SundryAttribute value) {
        sundryAttribute$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(sundryAttribute$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(SundryAttribute value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        // A known key means the attribute already went into this parcel, so only the key is
        // written.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // The count is the null marker: -1 for a null list and 0 for an empty one; e.g. two
            // values write 2, followed by each value's own record.
            if (value.sundry_attribute_values == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.sundry_attribute_values.size());
                for (SundryAttributeValue attributeValue : value.sundry_attribute_values) {
                    SundryAttributeValue$$Parcelable.write(attributeValue, parcel, flags, identityMap);
                }
            }
            parcel.writeString(value.title);
            // Integer id: -1 alone for null, or 1 then the value.
            if (value.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.id);
            }
            // Boolean as -1 for null, or else 1 then 1 for true or 0 for false; read treats only 1
            // as true.
            if (value.can_delete == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.can_delete ? 1 : 0);
            }
            parcel.writeString(value.error_msg);
        }
    }

    public static SundryAttribute read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        SundryAttribute value = new SundryAttribute();
        identityMap.put(reservation, value);
        // A negative count restores null; otherwise the list is sized to the count and filled by
        // that many nested reads, each of which must consume exactly one value's data.
        int attributeValuesSize = parcel.readInt();
        if (attributeValuesSize < 0) {
            value.sundry_attribute_values = null;
        } else {
            ArrayList<SundryAttributeValue> attributeValues = new ArrayList<>(attributeValuesSize);
            for (int i = 0; i < attributeValuesSize; i++) {
                attributeValues.add(SundryAttributeValue$$Parcelable.read(parcel, identityMap));
            }
            value.sundry_attribute_values = attributeValues;
        }
        value.title = parcel.readString();
        value.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        // The flag is read first, and the 0 or 1 value only when the flag is non-negative.
        value.can_delete = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.error_msg = parcel.readString();
        // The finished attribute is stored under the key it was written with, so later key-only
        // references in this parcel resolve to it.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public SundryAttribute getParcel() {
        return sundryAttribute$$0;
    }
}

/*
 * Moves a SundryInstance through an Android Parcel. The static write emits a key from the shared
 * IdentityCollection. The first time an object is seen, the key is followed by its five fields.
 * The static read takes the same sequence back, building a new SundryInstance or returning the one
 * already read for that key. writeToParcel and CREATOR each start a fresh IdentityCollection, so
 * keys link objects only within one parcel operation.
 */
package com.telrera.manban.api.bean.sundry;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for SundryInstance. read must consume exactly what write produces, field by field.
 */
public class SundryInstance$$Parcelable
    implements Parcelable, ParcelWrapper<SundryInstance>
{

    /**
     * The wrapped value: writeToParcel writes it and getParcel returns it unchanged.
     */
    private SundryInstance sundryInstance$$0;

    public final static Parcelable.Creator<SundryInstance$$Parcelable> CREATOR = new Parcelable.Creator<SundryInstance$$Parcelable>() {

        @Override
        public SundryInstance$$Parcelable createFromParcel(Parcel parcel) {
            return new SundryInstance$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SundryInstance$$Parcelable[] newArray(int size) {
            return new SundryInstance$$Parcelable[size];
        }
    };

    public SundryInstance$$Parcelable(SundryInstance value) {
        sundryInstance$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(sundryInstance$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(SundryInstance value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written in this pass. A repeated object is written
        // as its key alone, and read hands back the instance it already built for that key.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // Nullable Integers use a marker: -1 for null, else 1 followed by the value. So
            // stock_count 5 writes 1, 5, and a null id writes just -1.
            if (value.stock_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.stock_count);
            }
            if (value.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.id);
            }
            parcel.writeString(value.sundry_instance_attribute_value_desc);
            parcel.writeString(value.sundry_instance_desc);
            if (value.instance_input_stock_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.instance_input_stock_count);
            }
        }
    }

    public static SundryInstance read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key that is still only reserved belongs to an object whose read has not finished,
            // and that case is rejected with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        SundryInstance value = new SundryInstance();
        identityMap.put(reservation, value);
        // The first readInt consumes the marker, and only a non-negative marker leads to a second
        // readInt for the value, keeping the stream aligned with write.
        value.stock_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.sundry_instance_attribute_value_desc = parcel.readString();
        value.sundry_instance_desc = parcel.readString();
        value.instance_input_stock_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public SundryInstance getParcel() {
        return sundryInstance$$0;
    }
}

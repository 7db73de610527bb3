/*
 * Moves a RefundInfo through an Android Parcel as an identity key, then a nullable record count,
 * then two FormatBigDecimal values handed to their own wrapper. The same IdentityCollection goes
 * into the nested calls. So if total_refund_count and total_refund_amount were one object, it is
 * written once and read back as one shared instance.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for RefundInfo. read must consume exactly what write produces, field by field.
 */
public class RefundInfo$$Parcelable
    implements Parcelable, ParcelWrapper<RefundInfo>
{

    private RefundInfo refundInfo$$0;

    public final static Parcelable.Creator<RefundInfo$$Parcelable> CREATOR = new Parcelable.Creator<RefundInfo$$Parcelable>() {

        @Override
        public RefundInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new RefundInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public RefundInfo$$Parcelable[] newArray(int size) {
            return new RefundInfo$$Parcelable[size];
        }
    };

    public RefundInfo$$Parcelable(RefundInfo value) {
        refundInfo$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(refundInfo$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(RefundInfo value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // Null marker scheme: -1 alone stands for null, otherwise 1 is followed by the count,
            // so 3 records write 1, 3.
            if (value.total_refund_record_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.total_refund_record_count);
            }
            // The nested values are written in count-then-amount order, and read must take them in
            // that same order.
            FormatBigDecimal$$Parcelable.write(value.total_refund_count, parcel, flags, identityMap);
            FormatBigDecimal$$Parcelable.write(value.total_refund_amount, parcel, flags, identityMap);
        }
    }

    public static RefundInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key already seen reuses its instance, unless it is still reserved, which means a
        // cycle.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The new RefundInfo is registered under a reservation before its nested reads, so a cycle
        // back to it is detected rather than rebuilt.
        int reservation = identityMap.reserve();
        RefundInfo value = new RefundInfo();
        identityMap.put(reservation, value);
        // The marker is read first, and the value is read only for a non-negative marker.
        value.total_refund_record_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.total_refund_count = FormatBigDecimal$$Parcelable.read(parcel, identityMap);
        value.total_refund_amount = FormatBigDecimal$$Parcelable.read(parcel, identityMap);
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public RefundInfo getParcel() {
        return refundInfo$$0;
    }
}

/*
 * Moves a RewardPointExtra across an Android Parcel through the static write and read. CREATOR and
 * writeToParcel call these with a fresh IdentityCollection, and RewardPointRecord$$Parcelable
 * calls them with a shared one. After the identity int come five fields in a fixed order, each
 * behind a marker int: -1 for null and 1 for present. convertible_amount is nested through
 * FormatBigDecimal$$Parcelable, and the four ids are plain ints.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.base.FormatBigDecimal$$Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for RewardPointExtra. read must consume exactly what write produces, field by field.
 */
public class RewardPointExtra$$Parcelable
    implements Parcelable, ParcelWrapper<RewardPointExtra>
{

    private RewardPointExtra rewardPointExtra$$0;

    public final static Parcelable.Creator<RewardPointExtra$$Parcelable> CREATOR = new Parcelable.Creator<RewardPointExtra$$Parcelable>() {

        @Override
        public RewardPointExtra$$Parcelable createFromParcel(Parcel parcel) {
            return new RewardPointExtra$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public RewardPointExtra$$Parcelable[] newArray(int size) {
            return new RewardPointExtra$$Parcelable[size];
        }
    };

    public RewardPointExtra$$Parcelable(RewardPointExtra value) {
        rewardPointExtra$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(rewardPointExtra$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(RewardPointExtra value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // The marker guards the nested write. A null amount writes only -1, so
            // FormatBigDecimal$$Parcelable.write is not called with null from here.
            if (value.convertible_amount == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                FormatBigDecimal$$Parcelable.write(value.convertible_amount, parcel, flags, identityMap);
            }
            // Each Integer id becomes two ints when set and one int, -1, when null. For example,
            // lesson_id 42 writes 1, 42.
            if (value.lesson_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.lesson_id);
            }
            if (value.student_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.student_id);
            }
            if (value.student_order_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.student_order_id);
            }
            if (value.homework_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.homework_id);
            }
        }
    }

    public static RewardPointExtra read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The empty instance is registered under the reservation before the nested amount is read.
        // It goes under the written identity only once every field is set.
        int reservation = identityMap.reserve();
        RewardPointExtra value = new RewardPointExtra();
        identityMap.put(reservation, value);
        // A negative marker leaves the amount null and reads nothing more for it. Otherwise the
        // nested read starts at the amount's own identity int.
        value.convertible_amount = parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap);
        // Each id reads its marker first. For example, lesson_id 42 with the other ids null reads
        // 1, 42, then -1, -1, -1.
        value.lesson_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.student_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.student_order_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.homework_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public RewardPointExtra getParcel() {
        return rewardPointExtra$$0;
    }
}

/*
 * Moves a RewardPointRecord across an Android Parcel through the static write and read. One
 * IdentityCollection covers the record and every object nested in it. Fields go in the order
 * extra, point, reward_desc, refer_type, op_user, create_time. extra and point carry a -1/1
 * marker, and the three strings go through writeString. op_user goes through User$$Parcelable with
 * no marker of its own.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for RewardPointRecord. read must consume exactly what write produces, field by field.
 */
public class RewardPointRecord$$Parcelable
    implements Parcelable, ParcelWrapper<RewardPointRecord>
{

    private RewardPointRecord rewardPointRecord$$0;

    public final static Parcelable.Creator<RewardPointRecord$$Parcelable> CREATOR = new Parcelable.Creator<RewardPointRecord$$Parcelable>() {

        @Override
        public RewardPointRecord$$Parcelable createFromParcel(Parcel parcel) {
            return new RewardPointRecord$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public RewardPointRecord$$Parcelable[] newArray(int size) {
            return new RewardPointRecord$$Parcelable[size];
        }
    };

    public RewardPointRecord$$Parcelable(RewardPointRecord value) {
        rewardPointRecord$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(rewardPointRecord$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(RewardPointRecord value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // A present extra writes 1 and then the whole RewardPointExtra$$Parcelable encoding,
            // starting with its own identity int.
            if (value.extra == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                RewardPointExtra$$Parcelable.write(value.extra, parcel, flags, identityMap);
            }
            // A point of 30 writes 1, 30, and a null point writes -1 only.
            if (value.point == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.point);
            }
            // The strings need no marker, since Parcel's writeString and readString carry null
            // themselves.
            parcel.writeString(value.reward_desc);
            parcel.writeString(value.refer_type);
            com.telrera.manban.api.bean.user.User$$Parcelable.write(value.op_user, parcel, flags, identityMap);
            parcel.writeString(value.create_time);
        }
    }

    public static RewardPointRecord read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        RewardPointRecord value = new RewardPointRecord();
        identityMap.put(reservation, value);
        // Reads mirror the write order. The extra marker is consumed before
        // RewardPointExtra$$Parcelable.read, so that read starts at the nested identity int.
        value.extra = parcel.readInt() < 0 ? null : RewardPointExtra$$Parcelable.read(parcel, identityMap);
        value.point = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.reward_desc = parcel.readString();
        value.refer_type = parcel.readString();
        value.op_user = com.telrera.manban.api.bean.user.User$$Parcelable.read(parcel, identityMap);
        value.create_time = parcel.readString();
        // The record is mapped under its written identity after all fields are set, so later
        // references in the same parcel return it.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public RewardPointRecord getParcel() {
        return rewardPointRecord$$0;
    }
}

/*
 * Moves a StepGroupBuyInfo through an Android Parcel. It writes an identity key, then two flagged
 * Booleans, then the Source through Source$$Parcelable, then the store user name. read takes the
 * same pieces in the same order with the same identity map, so an instance met twice within one
 * write comes back as one object.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StepGroupBuyInfo. read must consume exactly what write produces, field by field.
 */
public class StepGroupBuyInfo$$Parcelable
    implements Parcelable, ParcelWrapper<StepGroupBuyInfo>
{

    private StepGroupBuyInfo stepGroupBuyInfo$$0;

    public final static Parcelable.Creator<StepGroupBuyInfo$$Parcelable> CREATOR = new Parcelable.Creator<StepGroupBuyInfo$$Parcelable>() {

        @Override
        public StepGroupBuyInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new StepGroupBuyInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StepGroupBuyInfo$$Parcelable[] newArray(int size) {
            return new StepGroupBuyInfo$$Parcelable[size];
        }
    };

    public StepGroupBuyInfo$$Parcelable(StepGroupBuyInfo value) {
        stepGroupBuyInfo$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(stepGroupBuyInfo$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(StepGroupBuyInfo value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        // If the instance was already written in this pass, only its key goes out and read returns
        // the earlier instance.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // A Boolean writes -1 for null, otherwise 1 followed by 1 for true or 0 for false.
            // Null therefore costs one int, and true writes 1,1.
            if (value.is_group_leader == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.is_group_leader ? 1 : 0);
            }
            if (value.is_new_student == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.is_new_student ? 1 : 0);
            }
            // The source is written with the shared identity map, between the flags and the name,
            // which is where read expects it.
            Source$$Parcelable.write(value.source, parcel, flags, identityMap);
            parcel.writeString(value.store_user_name);
        }
    }

    /**
     * Rebuilds the info, or returns the one already read under this key.
     */
    public static StepGroupBuyInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // Thrown when the key is only reserved, meaning its object is still under construction
            // higher up.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        StepGroupBuyInfo value = new StepGroupBuyInfo();
        // The info is registered before the source is read, so a back reference to it resolves.
        identityMap.put(reservation, value);
        // The first readInt is the flag, and the value int is read only when the flag is 0 or
        // more; only a value of 1 means true.
        value.is_group_leader = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.is_new_student = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.source = Source$$Parcelable.read(parcel, identityMap);
        value.store_user_name = parcel.readString();
        // The parcel key now maps to the finished object.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public StepGroupBuyInfo getParcel() {
        return stepGroupBuyInfo$$0;
    }
}

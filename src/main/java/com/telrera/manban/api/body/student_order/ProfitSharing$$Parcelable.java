/*
 * Writes and rebuilds a ProfitSharing in an Android Parcel. Each record is an identity key, a
 * presence-flagged FormatBigDecimal amount and then the nested store_user record. Both nested
 * wrappers receive the same IdentityCollection, so shared objects within one parcel are written
 * once and restored as one instance. write and read must stay field-for-field in step.
 */
package com.telrera.manban.api.body.student_order;

import android.os.Parcel;
import android.os.Parcelable;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.base.FormatBigDecimal$$Parcelable;
import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.user.User$$Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for ProfitSharing. read must consume exactly what write produces, field by field.
 */
public class ProfitSharing$$Parcelable
    implements Parcelable, ParcelWrapper<ProfitSharing>
{

    private ProfitSharing profitSharing$$0;

    public final static Parcelable.Creator<ProfitSharing$$Parcelable> CREATOR = new Parcelable.Creator<ProfitSharing$$Parcelable>() {

        @Override
        public ProfitSharing$$Parcelable createFromParcel(Parcel parcel) {
            return new ProfitSharing$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ProfitSharing$$Parcelable[] newArray(int size) {
            return new ProfitSharing$$Parcelable[size];
        }
    };

    public ProfitSharing$$Parcelable(ProfitSharing value) {
        profitSharing$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(profitSharing$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(ProfitSharing value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // The amount carries a presence flag: -1 for null, otherwise 1 followed by the
            // FormatBigDecimal record.
            if (value.amount == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                FormatBigDecimal$$Parcelable.write(value.amount, parcel, flags, identityMap);
            }
            // store_user gets no flag here, so User$$Parcelable's own write and read must agree on
            // how a null is marked.
            User$$Parcelable.write(value.store_user, parcel, flags, identityMap);
        }
    }

    public static ProfitSharing read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // A reserved key belongs to an object whose read has not finished, so the record
                // loops back into itself.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        ProfitSharing value = new ProfitSharing();
        // Registered before its fields are read, so nested records can refer back to this
        // instance.
        identityMap.put(reservation, value);
        // Reads the flag first and calls the FormatBigDecimal reader only when the flag is not
        // negative, matching write.
        value.amount = parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap);
        value.store_user = User$$Parcelable.read(parcel, identityMap);
        // Maps the parcel's key to the result for later references in the same parcel.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public ProfitSharing getParcel() {
        return profitSharing$$0;
    }
}

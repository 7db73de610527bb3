/*
 * Moves a Commission across an Android Parcel through the static write and read, which share one
 * IdentityCollection per parcel. write emits an identity int and then, for a first-seen
 * commission, the nested User, a flagged user_id and the serialized amount, in that order. read
 * consumes the same sequence into a new Commission, and a back-reference comes back as the earlier
 * instance.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import java.math.BigDecimal;
import android.os.Parcelable;
import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.user.User$$Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Commission. read must consume exactly what write produces, field by field.
 */
public class Commission$$Parcelable
    implements Parcelable, ParcelWrapper<Commission>
{

    private Commission commission$$0;

    /**
     * Android finds this by name; each parcel gets a fresh IdentityCollection, so numbering starts
     * over per parcel.
     */
    public final static Parcelable.Creator<Commission$$Parcelable> CREATOR = new Parcelable.Creator<Commission$$Parcelable>() {

        @Override
        public Commission$$Parcelable createFromParcel(Parcel parcel) {
            return new Commission$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Commission$$Parcelable[] newArray(int size) {
            return new Commission$$Parcelable[size];
        }
    };

    public Commission$$Parcelable(Commission value) {
        commission$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(commission$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(Commission value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for a commission not yet written; otherwise only its identity goes out
        // as a back-reference.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // The User goes through its own wrapper with the same identityMap, so its entries join
            // this parcel's numbering.
            User$$Parcelable.write(value.user, parcel, flags, identityMap);
            // user_id uses a flag: null writes only -1, while 42 writes 1 then 42.
            if (value.user_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.user_id);
            }
            // amount goes out as a Java-serialized BigDecimal; it is written last, so read must
            // also take it last.
            parcel.writeSerializable(value.amount);
        }
    }

    public static Commission read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A reserved identity means the object is still being built, which is treated as a loop
        // and aborts.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // Reserves a slot and stores the new instance in it before the nested User is read.
        int reservation = identityMap.reserve();
        Commission value = new Commission();
        identityMap.put(reservation, value);
        value.user = User$$Parcelable.read(parcel, identityMap);
        // A negative flag reads as null and no int follows; otherwise exactly one int is read.
        value.user_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.amount = (BigDecimal) parcel.readSerializable();
        // Registers the finished commission under its identity so later back-references return it.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public Commission getParcel() {
        return commission$$0;
    }
}

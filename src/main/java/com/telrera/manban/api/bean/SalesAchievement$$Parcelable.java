/*
 * Carries a SalesAchievement, made of an amount and an Owner, across an Android Parcel. The amount
 * goes through Java serialization. The owner goes through Owner$$Parcelable, which receives the
 * same IdentityCollection, so an owner shared within one parcel is restored as one instance. Each
 * CREATOR or writeToParcel call starts its own IdentityCollection.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.user_old.Owner$$Parcelable;

import java.math.BigDecimal;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SalesAchievement$$Parcelable
implements Parcelable, ParcelWrapper<SalesAchievement>
{

    private SalesAchievement salesAchievement$$0;
    public static final Parcelable.Creator<SalesAchievement$$Parcelable> CREATOR = new Parcelable.Creator<SalesAchievement$$Parcelable>() {


        public SalesAchievement$$Parcelable createFromParcel(Parcel parcel) {
            return new SalesAchievement$$Parcelable(SalesAchievement$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public SalesAchievement$$Parcelable[] newArray(int size) {
            return new SalesAchievement$$Parcelable[size] ;
        }

    } ;

    public SalesAchievement$$Parcelable(SalesAchievement salesAchievement$$2) {
        salesAchievement$$0 = salesAchievement$$2;
    }

    /**
     * An already known number yields the stored instance, and a reserved one throws because that
     * object is not finished. The new object is stored under a reserved slot before amount and
     * user are read, then under its read number.
     */
    public static SalesAchievement read(Parcel parcel, IdentityCollection parcelContext) {
        int id = parcel.readInt();
        if (parcelContext.containsKey(id)) {
            if (parcelContext.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (SalesAchievement) parcelContext.get(id);
        }
        int reserveId = parcelContext.reserve();
        SalesAchievement salesAchievement = new SalesAchievement();
        parcelContext.put(reserveId, salesAchievement);
        // readSerializable returns Object, so this cast relies on write having placed the
        // BigDecimal at this position.
        salesAchievement.amount = (BigDecimal) parcel.readSerializable();
        salesAchievement.user = Owner$$Parcelable.read(parcel, parcelContext);
        parcelContext.put(id, salesAchievement);
        return salesAchievement;
    }

    public static void write(SalesAchievement salesAchievement, Parcel parcel, int flags, IdentityCollection parcelContext) {
        // An unknown object gets a fresh number from put, written ahead of amount and user; a
        // known one is written as its number only.
        int id = parcelContext.getKey(salesAchievement);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(parcelContext.put(salesAchievement));
            parcel.writeSerializable(salesAchievement.amount);
            Owner$$Parcelable.write(salesAchievement.user, parcel, flags, parcelContext);
        }
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        write(salesAchievement$$0, parcel, parcelableFlags, new IdentityCollection());
    }

    @Override
    public SalesAchievement getParcel() {
        return salesAchievement$$0;
    }

}

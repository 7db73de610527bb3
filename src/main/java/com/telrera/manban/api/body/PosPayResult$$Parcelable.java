/*
 * Carries a PosPayResult through an Android Parcel. It writes an identity int and the QR code URL
 * string, then passes the student order and payment to their own wrappers' write and read. One
 * IdentityCollection is passed down, so the nested calls share this object's numbering. read takes
 * the string first and then the nested objects in write's order, and changing one side alone
 * shifts every later value.
 */
package com.telrera.manban.api.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Payment$$Parcelable;
import com.telrera.manban.api.body.student_order.StudentOrder$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PosPayResult$$Parcelable implements Parcelable, ParcelWrapper<PosPayResult> {

    /**
     * Instance given to the constructor, which getParcel returns unchanged.
     */
    private PosPayResult posPayResult;


    public PosPayResult$$Parcelable(PosPayResult result) {
        posPayResult = result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write begins with an empty IdentityCollection.
        write(posPayResult, parcel, flags, new IdentityCollection());
    }

    /**
     * When getKey returns something other than -1, only that int is written. Otherwise the fields
     * follow.
     */
    public static void write(PosPayResult result, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(result);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(result));
            // The string comes before the nested objects, so read must take it first too.
            parcel.writeString(result.order_qr_code_url);
            StudentOrder$$Parcelable.write(result.student_order, parcel, flags, identityMap);
            Payment$$Parcelable.write(result.payment, parcel, flags, identityMap);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PosPayResult getParcel() {
        return posPayResult;
    }

    public static final Parcelable.Creator<PosPayResult$$Parcelable> CREATOR = new Parcelable.Creator<PosPayResult$$Parcelable>() {
        @Override
        public PosPayResult$$Parcelable createFromParcel(Parcel parcel) {
            // Reading likewise starts from an empty IdentityCollection.
            return new PosPayResult$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public PosPayResult$$Parcelable[] newArray(int size) {
            return new PosPayResult$$Parcelable[size];
        }
    };

    /**
     * Reads the identity int, then returns an instance already held or reads the fields in write's
     * order. isReserved holding first stops reading with ParcelerRuntimeException.
     */
    public static PosPayResult read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (PosPayResult) identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        PosPayResult result;
        result = new PosPayResult();
        // Registered under the reservation before the nested reads and under the parcel's identity
        // once they return, so a later read of that identity returns this instance.
        identityMap.put(reservation, result);
        result.order_qr_code_url = parcel.readString();
        result.student_order = StudentOrder$$Parcelable.read(parcel, identityMap);
        result.payment = Payment$$Parcelable.read(parcel, identityMap);
        identityMap.put(identity, result);
        return result;
    }

}

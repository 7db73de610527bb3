/*
 * Wraps a CreateStuCardResult for an Android Parcel. It writes an identity int and then hands
 * student_order and payment to their own wrappers' static write and read. One IdentityCollection
 * is passed down, so the nested calls share this object's numbering. read must call the nested
 * readers in the same order write called the writers, with the student order first.
 */
package com.telrera.manban.api.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Payment$$Parcelable;
import com.telrera.manban.api.body.student_order.StudentOrder$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CreateStuCardResult$$Parcelable implements Parcelable, ParcelWrapper<CreateStuCardResult> {

    /**
     * Instance given to the constructor, which getParcel returns and writeToParcel serializes.
     */
    private CreateStuCardResult createStuCardResult;


    public CreateStuCardResult$$Parcelable(CreateStuCardResult result) {
        createStuCardResult = result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh IdentityCollection per call keeps identity numbers local to this one write.
        write(createStuCardResult, parcel, flags, new IdentityCollection());
    }

    /**
     * When getKey returns something other than -1, only that int is written. Otherwise the two nested
     * objects follow in a fixed order.
     */
    public static void write(CreateStuCardResult result, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(result);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(result));
            StudentOrder$$Parcelable.write(result.student_order, parcel, flags, identityMap);
            Payment$$Parcelable.write(result.payment, parcel, flags, identityMap);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special contents such as file descriptors are written.
        return 0;
    }

    @Override
    public CreateStuCardResult getParcel() {
        return createStuCardResult;
    }

    public static final Parcelable.Creator<CreateStuCardResult$$Parcelable> CREATOR = new Parcelable.Creator<CreateStuCardResult$$Parcelable>() {
        @Override
        public CreateStuCardResult$$Parcelable createFromParcel(Parcel parcel) {
            return new CreateStuCardResult$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public CreateStuCardResult$$Parcelable[] newArray(int size) {
            return new CreateStuCardResult$$Parcelable[size];
        }
    };

    public static CreateStuCardResult read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // Returns the stored instance without reading any fields. isReserved holding first
            // stops reading with ParcelerRuntimeException.
            return (CreateStuCardResult) identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        CreateStuCardResult result;
        result = new CreateStuCardResult();
        // The instance is entered under the reservation before the nested reads and under the
        // parcel's identity afterward, so the nested reads run while this instance is already
        // held.
        identityMap.put(reservation, result);
        // Same order as write, order first and then payment. Swapping either side would hand
        // payment data to the order reader.
        result.student_order = StudentOrder$$Parcelable.read(parcel, identityMap);
        result.payment = Payment$$Parcelable.read(parcel, identityMap);
        identityMap.put(identity, result);
        return result;
    }

}

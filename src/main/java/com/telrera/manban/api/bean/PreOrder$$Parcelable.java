/*
 * Moves a PreOrder through an Android Parcel as an object number followed by amount and then id.
 * CREATOR and writeToParcel each begin a new IdentityCollection, so numbering restarts for every
 * parcel.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PreOrder$$Parcelable
implements Parcelable, ParcelWrapper<PreOrder>
{

    private PreOrder preOrder$$0;
    public static final Parcelable.Creator<PreOrder$$Parcelable> CREATOR = new Parcelable.Creator<PreOrder$$Parcelable>() {


        public PreOrder$$Parcelable createFromParcel(Parcel parcel) {
            return new PreOrder$$Parcelable(PreOrder$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public PreOrder$$Parcelable[] newArray(int size) {
            return new PreOrder$$Parcelable[size] ;
        }

    } ;

    public PreOrder$$Parcelable(PreOrder PreOrder$$2) {
        preOrder$$0 = PreOrder$$2;
    }

    /**
     * A number already in parcelContext returns the earlier instance. A number that is only
     * reserved means the object is still being built, and read aborts with
     * ParcelerRuntimeException. Fields must be read as amount then id, matching write.
     */
    public static PreOrder read(Parcel parcel, IdentityCollection parcelContext) {
        int id = parcel.readInt();
        if (parcelContext.containsKey(id)) {
            if (parcelContext.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (PreOrder) parcelContext.get(id);
        }
        int reserveId = parcelContext.reserve();
        PreOrder preOrder = new PreOrder();
        parcelContext.put(reserveId, preOrder);
        preOrder.amount = parcel.readInt();
        preOrder.id = parcel.readInt();
        parcelContext.put(id, preOrder);
        return preOrder;
    }

    public static void write(PreOrder preOrder, Parcel parcel, int flags, IdentityCollection parcelContext) {
        // An object already written in this parcel is emitted as its number alone; otherwise put
        // assigns a fresh number, which is written ahead of the two fields.
        int id = parcelContext.getKey(preOrder);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(parcelContext.put(preOrder));
            parcel.writeInt(preOrder.amount);
            parcel.writeInt(preOrder.id);
        }
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        write(preOrder$$0, parcel, parcelableFlags, new IdentityCollection());
    }

    @Override
    public PreOrder getParcel() {
        return preOrder$$0;
    }

}

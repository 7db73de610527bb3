/*
 * Moves a Signs object, a single list of Sign, through an Android Parcel. The list is written as
 * its length followed by each element through Sign$$Parcelable. That class shares this parcel's
 * IdentityCollection, so the same Sign appearing twice is written once and restored as one
 * instance. CREATOR and writeToParcel each start a new IdentityCollection.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.api.bean.base.Sign$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Signs$$Parcelable
implements Parcelable, ParcelWrapper<Signs>
{

    private Signs signs$$0;
    public static final Parcelable.Creator<Signs$$Parcelable> CREATOR = new Parcelable.Creator<Signs$$Parcelable>() {


        public Signs$$Parcelable createFromParcel(Parcel parcel) {
            return new Signs$$Parcelable(Signs$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Signs$$Parcelable[] newArray(int size) {
            return new Signs$$Parcelable[size] ;
        }

    } ;

    public Signs$$Parcelable(Signs signs$$2) {
        signs$$0 = signs$$2;
    }

    /**
     * Returns the stored instance for a number already read, and throws when the number is still
     * reserved, meaning that object is mid-construction. The new Signs is held under a reserved
     * slot while its list is read, then stored under its own number.
     */
    public static Signs read(Parcel parcel, IdentityCollection parcelContext) {
        int id = parcel.readInt();
        if (parcelContext.containsKey(id)) {
            if (parcelContext.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Signs) parcelContext.get(id);
        }
        int reserveId = parcelContext.reserve();
        Signs signs = new Signs();
        parcelContext.put(reserveId, signs);
        ArrayList<Sign> signList = null;
        // -1 rebuilds a null list and 0 an empty one; for a size of 3, exactly three Sign reads
        // follow.
        int size = parcel.readInt();
        if (size >= 0) {
            signList = new ArrayList<>(size);
            for (int j = 0; j < size; j++) {
                signList.add(Sign$$Parcelable.read(parcel, parcelContext));
            }
        }
        signs.signs = signList;
        parcelContext.put(id, signs);
        return signs;
    }

    public static void write(Signs signs, Parcel parcel, int flags, IdentityCollection parcelContext) {
        // Objects already written in this parcel are emitted as their number only; others receive
        // a number from put, followed by the list.
        int id = parcelContext.getKey(signs);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(parcelContext.put(signs));
            if (signs.signs == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(signs.signs.size());
                for (com.telrera.manban.api.bean.base.Sign sign : signs.signs) {
                    Sign$$Parcelable.write(sign, parcel, flags, parcelContext);
                }
            }
        }
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        write(signs$$0, parcel, parcelableFlags, new IdentityCollection());
    }

    @Override
    public Signs getParcel() {
        return signs$$0;
    }

}

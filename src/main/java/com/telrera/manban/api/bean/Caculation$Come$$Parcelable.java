/*
 * Parcels a single Come entry as an identity id followed by its title and value. It is used on its
 * own through CREATOR and writeToParcel, and by the Caculation wrapper for each list entry,
 * sharing that wrapper's IdentityCollection.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class Caculation$Come$$Parcelable
    implements Parcelable, ParcelWrapper<Caculation . Come>
{

    private Caculation.Come come;
    public static final Parcelable.Creator<Caculation$Come$$Parcelable> CREATOR = new Parcelable.Creator<Caculation$Come$$Parcelable>() {


        public Caculation$Come$$Parcelable createFromParcel(Parcel parcel) {
            return new Caculation$Come$$Parcelable(Caculation$Come$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Caculation$Come$$Parcelable[] newArray(int size) {
            return new Caculation$Come$$Parcelable[size] ;
        }

    }
    ;

    public Caculation$Come$$Parcelable(Caculation.Come wrapped) {
        come = wrapped;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Caculation$Come$$Parcelable.write(come, parcel, flags, new IdentityCollection());
    }

    /**
     * A Come already seen in this parcelContext writes only its id, so an entry present in two
     * lists is stored once; a new entry writes its id, then title, then value.
     */
    public static void write(Caculation.Come source, Parcel parcel, int flags, IdentityCollection parcelContext) {
        int identity = parcelContext.getKey(source) ;
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            int assignId = parcelContext.put(source);
            parcel.writeInt(assignId);
            parcel.writeString(source.title);
            parcel.writeDouble(source.value);
        }
    }

    public Caculation.Come getParcel() {
        return come;
    }

    /**
     * Reads the id, then title and value in the same order write emits them. A known, finished id
     * returns the existing object, and an id that is still reserved throws
     * ParcelerRuntimeException.
     */
    public static Caculation.Come read(Parcel parcel, IdentityCollection parcelContext) {
        int storedId = parcel.readInt() ;
        if (parcelContext.containsKey(storedId)) {
            if (parcelContext.isReserved(storedId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            }
            return (Caculation.Come) parcelContext.get(storedId) ;
        }
        int identity = parcelContext.reserve() ;
        Caculation.Come result = new Caculation.Come() ;
        // The object is registered under the reserved slot before any of its fields are read.
        parcelContext.put(identity, result);
        result.title = parcel.readString() ;
        result.value = parcel.readDouble() ;
        parcelContext.put(storedId, result);
        return result;
    }

}

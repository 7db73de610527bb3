/*
 * Writes an AappOrder into an Android Parcel and reads it back. IdentityCollection gives each
 * object an id, so an instance met twice is written once and afterwards referenced by that id.
 * read must consume values in exactly the order write emits them: the id first, then the nested
 * AppOrder.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.AppOrder$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AappOrder$$Parcelable
        implements Parcelable, ParcelWrapper<AappOrder>
{

    private AappOrder aappOrder;

    public static final Parcelable.Creator<AappOrder$$Parcelable> CREATOR = new Parcelable.Creator<AappOrder$$Parcelable>() {


        @Override
        public AappOrder$$Parcelable createFromParcel(Parcel parcel$android$os$Parcel) {
            return new AappOrder$$Parcelable(read(parcel$android$os$Parcel, new IdentityCollection()));
        }

        @Override
        public AappOrder$$Parcelable[] newArray(int size) {
            return new AappOrder$$Parcelable[size] ;
        }

    }
    ;

    public AappOrder$$Parcelable(AappOrder aappOrder$) {
        aappOrder = aappOrder$;
    }

    @Override
    public AappOrder getParcel() {
        return aappOrder ;
    }

    @Override
    public int describeContents() {
        return  0 ;
    }

    @Override
    public void writeToParcel(Parcel parcel$, int flags) {
        write(aappOrder, parcel$, flags, new IdentityCollection());
    }

    /**
     * getKey returns -1 when this instance is not yet in the context; otherwise only its existing
     * id is written, as a back-reference.
     */
    public static void write(AappOrder aappOrder$, Parcel parcel$, int flags, IdentityCollection parcelContext$) {
        int assignedId$ = parcelContext$ .getKey(aappOrder$);
        if (assignedId$ != -(1)) {
            parcel$ .writeInt(assignedId$);
        } else {
            parcel$ .writeInt(parcelContext$ .put(aappOrder$));
            AppOrder$$Parcelable.write(aappOrder$.order, parcel$, flags, parcelContext$);
        }
    }

    public static AappOrder read(Parcel parcel$, IdentityCollection parcelContext$) {
        int assignedId$ = parcel$ .readInt();
        // An id that is already known means a back-reference. If that id is still only reserved,
        // its object is mid-construction and the read fails.
        if (parcelContext$ .containsKey(assignedId$)) {
            if (parcelContext$ .isReserved(assignedId$)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((AappOrder) parcelContext$ .get(assignedId$));
        }
        // Reserving a slot and storing the new object before reading the nested order lets
        // references inside it resolve to this instance. It is stored again under the id read from
        // the parcel.
        int reservation$ = parcelContext$ .reserve();
        AappOrder aappOrder$ = new AappOrder();
        parcelContext$ .put(reservation$, aappOrder$);
        aappOrder$.order = AppOrder$$Parcelable.read(parcel$, parcelContext$);
        parcelContext$ .put(assignedId$, aappOrder$);
        return aappOrder$;
    }

}

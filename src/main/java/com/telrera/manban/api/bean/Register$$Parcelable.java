/*
 * Writes a Register into an Android Parcel and rebuilds it, putting an object number from a
 * per-parcel IdentityCollection ahead of the fields. The field order is general_desc, full_title,
 * id, selected, and read takes them in that same order. CREATOR and writeToParcel each start their
 * own IdentityCollection.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Register$$Parcelable
implements Parcelable, ParcelWrapper<Register>
{

    private Register register$$0;
    public static final Parcelable.Creator<Register$$Parcelable> CREATOR = new Parcelable.Creator<Register$$Parcelable>() {


        public Register$$Parcelable createFromParcel(Parcel parcel) {
            return new Register$$Parcelable(Register$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Register$$Parcelable[] newArray(int size) {
            return new Register$$Parcelable[size] ;
        }

    } ;

    public Register$$Parcelable(Register register$$2) {
        register$$0 = register$$2;
    }

    /**
     * Returns the earlier instance when the number was already read, and throws if that number is
     * only reserved, since the object would still be half built. A new Register is first stored
     * under a reserved slot, then under its read number once its fields are set.
     */
    public static Register read(Parcel parcel, IdentityCollection parcelContext) {
        int id = parcel.readInt();
        if (parcelContext.containsKey(id)) {
            if (parcelContext.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Register) parcelContext.get(id);
        }
        int reserveId = parcelContext.reserve();
        Register register = new Register();
        parcelContext.put(reserveId, register);
        register.general_desc = parcel.readString();
        register.full_title = parcel.readString();
        register.id = parcel.readInt();
        // selected is stored as 1 or 0; any value other than 1 reads back as false.
        register.selected = parcel.readInt() == 1;
        parcelContext.put(id, register);
        return register;
    }

    public static void write(Register register, Parcel parcel, int flags, IdentityCollection parcelContext) {
        int id = parcelContext.getKey(register);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            // put numbers the object before its fields are written, so a later reference to it in
            // the same parcel is written as that number only.
            parcel.writeInt(parcelContext.put(register));
            parcel.writeString(register.general_desc);
            parcel.writeString(register.full_title);
            parcel.writeInt(register.id);
            parcel.writeInt(register.selected ? 1 : 0);
        }
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        write(register$$0, parcel, parcelableFlags, new IdentityCollection());
    }

    @Override
    public Register getParcel() {
        return register$$0;
    }

}

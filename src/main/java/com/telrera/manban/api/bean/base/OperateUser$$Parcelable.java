/*
 * Copies an OperateUser (create_time, name, id) into a Parcel and back. The static write and read
 * use an IdentityCollection so the same instance seen twice is written once, and the fields follow
 * one fixed order on both sides.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OperateUser$$Parcelable
    implements Parcelable, ParcelWrapper<OperateUser>
{
        
    private OperateUser operateUser$$0;
        
    public final static Parcelable.Creator<OperateUser$$Parcelable> CREATOR = new Parcelable.Creator<OperateUser$$Parcelable>() {


        @Override
        public OperateUser$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new OperateUser$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public OperateUser$$Parcelable[] newArray(int size) {
            return new OperateUser$$Parcelable[size] ;
        }
    }
    ;

    public OperateUser$$Parcelable(OperateUser operateUser$$2) {
        operateUser$$0 = operateUser$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh context per top-level write, matching the fresh one in createFromParcel.
        write(operateUser$$0, parcel$$0, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return  0;
    }

    public static void write(OperateUser operateUser$$1, Parcel parcel$$1, int flags, IdentityCollection parcelContext$$1) {
        // -1 means the object is new to this context. Any other identity is written alone.
        int identity$$1 = parcelContext$$1 .getKey(operateUser$$1);
        if (identity$$1 != -1) {
            parcel$$1 .writeInt(identity$$1);
        } else {
            parcel$$1 .writeInt(parcelContext$$1 .put(operateUser$$1));
            // The long, the string and the int are written in this order, and read takes them back
            // in the same order.
            parcel$$1 .writeLong(operateUser$$1.create_time);
            parcel$$1 .writeString(operateUser$$1.name);
            parcel$$1 .writeInt(operateUser$$1.id);
        }
    }

    public static OperateUser read(Parcel parcel$$2, IdentityCollection parcelContext$$2) {
        int identity$$2 = parcel$$2 .readInt();
        // Known identities return their instance. A merely reserved one throws because its object
        // is unfinished.
        if (parcelContext$$2 .containsKey(identity$$2)) {
            if (parcelContext$$2 .isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((OperateUser) parcelContext$$2 .get(identity$$2));
            }
        } else {
            // The empty instance is registered before its fields are read, in the same way as the
            // other readers here.
            int nextIdentity$$1 = parcelContext$$2 .reserve();
            OperateUser operateUser$$3 = new OperateUser();
            parcelContext$$2 .put(nextIdentity$$1, operateUser$$3);
            operateUser$$3 .create_time = parcel$$2 .readLong();
            operateUser$$3 .name = parcel$$2 .readString();
            operateUser$$3 .id = parcel$$2 .readInt();
            // Records the filled instance under the identity read from the parcel.
            parcelContext$$2 .put(identity$$2, operateUser$$3);
            return operateUser$$3;
        }
    }

    @Override
    public OperateUser getParcel() {
        return operateUser$$0;
    }
}

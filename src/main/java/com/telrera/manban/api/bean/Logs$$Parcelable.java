/*
 * Writes a Logs object into an Android Parcel and reads it back through the Parceler runtime,
 * using an IdentityCollection so that repeated objects are stored once and referenced by id. The
 * wire order is identity, cpp, total_count, the counted logs list and then pn, and read must
 * follow that order exactly.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Log;
import com.telrera.manban.api.bean.base.Log$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Logs$$Parcelable
    implements Parcelable, ParcelWrapper<Logs>
{

    /**
     * The wrapped object, returned as is by getParcel.
     */
    private Logs logs$$0;
    public static final android.os.Parcelable.Creator<Logs$$Parcelable> CREATOR = new Creator<Logs$$Parcelable>() {


        @Override
        public Logs$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new Logs$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        @Override
        public Logs$$Parcelable[] newArray(int size) {
            return new Logs$$Parcelable[size] ;
        }

    }
    ;

    public Logs$$Parcelable(Logs logs$$2) {
        logs$$0 = logs$$2;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(logs$$0, parcel$$2, flags, new IdentityCollection());
    }

    /**
     * A new object gets a fresh id followed by its fields; an object already in the context is
     * written as its id alone.
     */
    public static void write(Logs logs$$1, Parcel parcel$$1, int flags, IdentityCollection parcelContext$$1) {
        int identity$$3 = parcelContext$$1 .getKey(logs$$1);
        if (identity$$3 != -1) {
            parcel$$1 .writeInt(identity$$3);
        } else {
            parcel$$1 .writeInt(parcelContext$$1 .put(logs$$1));
            parcel$$1 .writeInt(logs$$1 .cpp);
            parcel$$1 .writeInt(logs$$1 .total_count);
            // Count -1 stands for a null list, so it is restored as null rather than as an empty
            // list.
            if (logs$$1 .logs == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(logs$$1 .logs.size());
                for (Log log$$1 : logs$$1 .logs) {
                    Log$$Parcelable.write(log$$1, parcel$$1, flags, parcelContext$$1);
                }
            }
            parcel$$1 .writeInt(logs$$1 .pn);
        }
    }

    @Override
    public Logs getParcel() {
        return logs$$0;
    }

    /**
     * A known id returns the cached instance; a known id that is still only reserved means a
     * construction cycle and throws.
     */
    public static Logs read(Parcel parcel$$3, IdentityCollection parcelContext$$0) {
        int identity$$0 = parcel$$3 .readInt();
        if (parcelContext$$0 .containsKey(identity$$0)) {
            if (parcelContext$$0 .isReserved(identity$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (Logs) parcelContext$$0 .get(identity$$0);
            }
        } else {
            // The new object is registered before its nested Log records are read, so
            // back-references resolve to it.
            int identity$$1 = parcelContext$$0 .reserve();
            Logs logs$$3 = new Logs();
            parcelContext$$0 .put(identity$$1, logs$$3);
            logs$$3 .cpp = parcel$$3 .readInt();
            logs$$3 .total_count = parcel$$3 .readInt();
            int count$$2 = parcel$$3 .readInt();
            ArrayList<Log> logs$$2 = null;
            // A count of 0 or more yields an ArrayList of that size; each element is read by
            // Log$$Parcelable using the same context.
            if (count$$2 >= 0) {
                logs$$2 = new ArrayList<Log>(count$$2);
                for (int i$$2 = 0; i$$2 < count$$2; i$$2++) {
                    logs$$2 .add(Log$$Parcelable.read(parcel$$3, parcelContext$$0));
                }
            }
            logs$$3 .logs = logs$$2;
            logs$$3 .pn = parcel$$3 .readInt();
            // Caches the result under the id read from the parcel for later references.
            parcelContext$$0 .put(identity$$0, logs$$3);
            return logs$$3;
        }
    }

}

/*
 * Converts a Log to and from an Android Parcel with identity tracking. A shared IdentityCollection
 * lets a repeated instance be written as its key and read back as one object. writeToParcel and
 * the CREATOR each start a fresh context, and write and read must agree on the order of every
 * field.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Log$$Parcelable
        implements Parcelable, ParcelWrapper<com.telrera.manban.api.bean.base.Log> {

    private com.telrera.manban.api.bean.base.Log log;

    public static final Parcelable.Creator<Log$$Parcelable> CREATOR = new Parcelable.Creator<Log$$Parcelable>() {
        public Log$$Parcelable createFromParcel(Parcel parcel) {
            return new Log$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public Log$$Parcelable[] newArray(int size) {
            return new Log$$Parcelable[size];
        }
    };

    public Log$$Parcelable(com.telrera.manban.api.bean.base.Log log) {
        this.log = log;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(log, parcel, flags, new IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.base.Log log, Parcel parcel, int flags, IdentityCollection context) {
        // -1 means this instance has not been written in the current context; any other value is
        // the key of an earlier copy.
        int identity = context.getKey(log);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(context.put(log));
            // The boxed create_time may be null, so a flag int goes in front of it: -1 for null,
            // or 1 followed by the long value.
            if (log.create_time == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(log.create_time.longValue());
            }
            parcel.writeString(log.image_uri);
            parcel.writeString(log.log);
            // The primitive ints need no null flag and are written directly.
            parcel.writeInt(log.user_id);
            parcel.writeInt(log.id);
            parcel.writeString(log.time);
        }
    }

    public int describeContents() {
        return 0;
    }

    public com.telrera.manban.api.bean.base.Log getParcel() {
        return log;
    }

    public static com.telrera.manban.api.bean.base.Log read(Parcel parcel, IdentityCollection context) {
        int identity = parcel.readInt();
        if (context.containsKey(identity)) {
            if (context.isReserved(identity)) {
                // Hit when a key is reserved but its object is not yet complete, meaning a
                // reference loops back into an object that is still being read.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.api.bean.base.Log) context.get(identity);
        }
        int reservation = context.reserve();
        com.telrera.manban.api.bean.base.Log log = new com.telrera.manban.api.bean.base.Log();
        context.put(reservation, log);
        java.lang.Long createTime;
        // Any negative flag restores null; otherwise the long that follows is read, mirroring
        // write.
        if (parcel.readInt() < 0) {
            createTime = null;
        } else {
            createTime = parcel.readLong();
        }
        log.create_time = createTime;
        log.image_uri = parcel.readString();
        log.log = parcel.readString();
        log.user_id = parcel.readInt();
        log.id = parcel.readInt();
        log.time = parcel.readString();
        // Records the finished Log under the key from the parcel, so later back-references return
        // this same instance.
        context.put(identity, log);
        return log;
    }
}

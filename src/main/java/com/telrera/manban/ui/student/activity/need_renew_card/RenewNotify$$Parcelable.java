/*
 * Lets a RenewNotify travel inside an Android Parcel by writing its five nullable fields as int
 * pairs and reading them back in the same order. write and read share an IdentityCollection that
 * maps each instance to an integer key. An instance already seen in the same pass is written as
 * its key alone and read back as the same object. writeToParcel and the CREATOR each start with an
 * empty IdentityCollection, so this sharing spans a single top-level write or read.
 */
package com.telrera.manban.ui.student.activity.need_renew_card;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RenewNotify$$Parcelable
    implements Parcelable, ParcelWrapper<RenewNotify>
{

    /**
     * The wrapped instance; getParcel hands it back unchanged, and writeToParcel serializes it.
     */
    private RenewNotify renewNotify$$0;

    public RenewNotify$$Parcelable(RenewNotify renewNotify$$2) {
        renewNotify$$0 = renewNotify$$2;
    }

    public int describeContents() {
        return 0;
    }

    public RenewNotify getParcel() {
        return renewNotify$$0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh context per call means identity keys from earlier parcels never leak into this
        // one.
        write(renewNotify$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(RenewNotify renewNotify$$1, Parcel parcel$$1, int flags, IdentityCollection parcelContext$$0) {
        // getKey yields -1 for an instance not yet written in this context; otherwise only its key
        // is written, so a second occurrence of the same object costs a single int.
        int identity$$1 = parcelContext$$0.getKey(renewNotify$$1);
        if (identity$$1 != -1) {
            parcel$$1 .writeInt(identity$$1);
            return;
        }        parcel$$1 .writeInt(parcelContext$$0 .put(renewNotify$$1));
        // Each field is a marker int, -1 for null or 1 for present, followed by the value when
        // present. Read must consume them in this exact order: repeat count, open flag, yuan
        // threshold, remain threshold, expire threshold.
        if (renewNotify$$1 .renew_notify_repeat_count == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeInt(renewNotify$$1 .renew_notify_repeat_count);
        }
        if (renewNotify$$1 .renew_notify_open == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            // The Boolean travels as 1 for true and 0 for false.
            parcel$$1 .writeInt(renewNotify$$1 .renew_notify_open ? 1 : 0);
        }
        if (renewNotify$$1 .remain_yuan_threshold == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeInt(renewNotify$$1 .remain_yuan_threshold);
        }
        if (renewNotify$$1 .remain_threshold == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeInt(renewNotify$$1 .remain_threshold);
        }
        if (renewNotify$$1 .expire_threshold == null) {
            parcel$$1 .writeInt(-1);
        } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeInt(renewNotify$$1 .expire_threshold);
        }
    }

    public static RenewNotify read(Parcel parcel$$2, IdentityCollection parcelContext$$1) {
        // The token is the key that write put first in the stream for this instance.
        int token$$0 = parcel$$2 .readInt();
        if (parcelContext$$1 .containsKey(token$$0)) {
            // A reserved key belongs to an object whose fields are still being read, so reaching
            // it again means a reference cycle that cannot be resolved.
            if (parcelContext$$1 .isReserved(token$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // A known token returns the instance already built, keeping shared references shared
            // after reading.
            return ((RenewNotify) parcelContext$$1 .get(token$$0));
        }        int identity$$0 = parcelContext$$1 .reserve();
        RenewNotify renewNotify;
        renewNotify = new RenewNotify();
        // Registering the new object under the reserved key before reading fields marks it as in
        // progress for the cycle check above.
        parcelContext$$1 .put(identity$$0, renewNotify);
        // The marker is read first, and a negative marker means null with nothing more consumed.
        // For example, ints 1, 5 give 5, and a lone -1 gives null.
        renewNotify .renew_notify_repeat_count = ((parcel$$2 .readInt() < 0)?null:parcel$$2 .readInt());
        // Only a stored 1 becomes true; any other present value becomes false.
        renewNotify .renew_notify_open = ((parcel$$2 .readInt() < 0)?null:parcel$$2 .readInt() == 1);
        renewNotify .remain_yuan_threshold = ((parcel$$2 .readInt() < 0)?null:parcel$$2 .readInt());
        renewNotify .remain_threshold = ((parcel$$2 .readInt() < 0)?null:parcel$$2 .readInt());
        renewNotify .expire_threshold = ((parcel$$2 .readInt() < 0)?null:parcel$$2 .readInt());
        // Also storing the object under the stream token lets later occurrences of that token
        // resolve to this instance.
        parcelContext$$1 .put(token$$0, renewNotify);
        return renewNotify;
    }

    /**
     * Android rebuilds the wrapper through this field; each createFromParcel reads with its own
     * empty IdentityCollection.
     */
    public final static Creator<RenewNotify$$Parcelable> CREATOR = new Creator<RenewNotify$$Parcelable>() {


        public RenewNotify$$Parcelable createFromParcel(Parcel parcel) {
            return new RenewNotify$$Parcelable(read(parcel, new IdentityCollection()));
        }


        public RenewNotify$$Parcelable[] newArray(int size) {
            return new RenewNotify$$Parcelable[size] ;
        }

    };

}

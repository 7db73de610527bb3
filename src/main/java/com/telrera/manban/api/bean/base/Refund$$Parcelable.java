/*
 * Moves a Refund, with its nested Payment and OperateUser, through an Android Parcel.
 * writeToParcel and CREATOR open a fresh IdentityCollection and hand off to the static write and
 * read, which other wrappers may call with a shared context. Most numeric fields are boxed, so
 * each one is preceded by a flag int. read must take flags, values and nested objects in the same
 * order that write produced them.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Refund$$Parcelable implements Parcelable, ParcelWrapper<com.telrera.manban.api.bean.base.Refund> {

    private com.telrera.manban.api.bean.base.Refund refund$$0;

    public Refund$$Parcelable(com.telrera.manban.api.bean.base.Refund refund$$2) {
        this.refund$$0 = refund$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        Refund$$Parcelable.write(refund$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.base.Refund refund$$1, Parcel parcel$$3, int flags, IdentityCollection parcelContext$$1) {
        // A repeated Refund is written as its existing key only; a new one gets a fresh key
        // followed by all its fields.
        int identity$$1 = parcelContext$$1.getKey(refund$$1);
        if (identity$$1 != -1) {
            parcel$$3.writeInt(identity$$1);
        } else {
            parcel$$3.writeInt(parcelContext$$1.put(refund$$1));
            parcel$$3.writeString(refund$$1.reason);
            parcel$$3.writeString(refund$$1.note);
            // Each boxed field uses the same tag: -1 for null, otherwise 1 and then the value at
            // its own width. So amount 500 writes the ints 1 and 500, and a null days writes only
            // -1.
            if (refund$$1.amount == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeInt(refund$$1.amount);
            }
            if (refund$$1.lesson_count == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                // lesson_count is a Float and is written as a float after its flag, so the reader
                // must use readFloat at this point.
                parcel$$3.writeFloat(refund$$1.lesson_count);
            }
            if (refund$$1.create_time == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                // create_time and finish_time are Longs, written as 64-bit longs after their
                // flags.
                parcel$$3.writeLong(refund$$1.create_time);
            }
            if (refund$$1.days == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeInt(refund$$1.days);
            }
            // Payment and OperateUser share this context, so instances already written elsewhere
            // in the graph are sent as keys.
            Payment$$Parcelable.write(refund$$1.payment, parcel$$3, flags, parcelContext$$1);
            parcel$$3.writeString(refund$$1.time);
            if (refund$$1.id == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeInt(refund$$1.id);
            }
            parcel$$3.writeString(refund$$1.category);
            OperateUser$$Parcelable.write(refund$$1.op_user, parcel$$3, flags, parcelContext$$1);
            if (refund$$1.finish_time == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeLong(refund$$1.finish_time);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.telrera.manban.api.bean.base.Refund getParcel() {
        return refund$$0;
    }

    public static final Parcelable.Creator<Refund$$Parcelable> CREATOR = new Parcelable.Creator<Refund$$Parcelable>() {
        @Override
        public com.telrera.manban.api.bean.base.Refund$$Parcelable createFromParcel(Parcel parcel$$1) {
            return new com.telrera.manban.api.bean.base.Refund$$Parcelable(Refund$$Parcelable.read(parcel$$1, new IdentityCollection()));
        }

        @Override
        public com.telrera.manban.api.bean.base.Refund$$Parcelable[] newArray(int size$$0) {
            return new com.telrera.manban.api.bean.base.Refund$$Parcelable[size$$0];
        }
    };

    public static com.telrera.manban.api.bean.base.Refund read(Parcel parcel$$4, IdentityCollection parcelContext$$2) {
        int identity$$2 = parcel$$4.readInt();
        if (parcelContext$$2.containsKey(identity$$2)) {
            if (parcelContext$$2.isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.api.bean.base.Refund) parcelContext$$2.get(identity$$2);
        }
        // Registering the bare Refund before reading its fields lets nested objects that refer
        // back to it get this instance.
        int key$$4 = parcelContext$$2.reserve();
        com.telrera.manban.api.bean.base.Refund refund$$3 = new com.telrera.manban.api.bean.base.Refund();
        parcelContext$$2.put(key$$4, refund$$3);
        refund$$3.reason = parcel$$4.readString();
        refund$$3.note = parcel$$4.readString();
        int int$$1 = parcel$$4.readInt();
        // Each flag is read before its value. A negative flag gives null and reads no value, which
        // keeps the later fields aligned.
        refund$$3.amount = (int$$1 < 0) ? null : parcel$$4.readInt();
        int int$$2 = parcel$$4.readInt();
        refund$$3.lesson_count = (int$$2 < 0) ? null : parcel$$4.readFloat();
        int int$$3 = parcel$$4.readInt();
        refund$$3.create_time = (int$$3 < 0) ? null : parcel$$4.readLong();
        int int$$4 = parcel$$4.readInt();
        refund$$3.days = (int$$4 < 0) ? null : parcel$$4.readInt();
        // Payment is read at the same point where write placed it, between days and time.
        refund$$3.payment = Payment$$Parcelable.read(parcel$$4, parcelContext$$2);
        refund$$3.time = parcel$$4.readString();
        int int$$5 = parcel$$4.readInt();
        refund$$3.id = (int$$5 < 0) ? null : parcel$$4.readInt();
        refund$$3.category = parcel$$4.readString();
        refund$$3.op_user = OperateUser$$Parcelable.read(parcel$$4, parcelContext$$2);
        int int$$6 = parcel$$4.readInt();
        refund$$3.finish_time = (int$$6 < 0) ? null : parcel$$4.readLong();
        // Binds the stream identity to the finished Refund.
        parcelContext$$2.put(identity$$2, refund$$3);
        return refund$$3;
    }
}

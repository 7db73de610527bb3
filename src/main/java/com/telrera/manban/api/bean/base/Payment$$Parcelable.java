/*
 * Moves a Payment through an Android Parcel and back. write emits an identity int and then each
 * field in a fixed order, and read consumes that same order to build a new Payment. Nested User
 * and Attachment objects go to their own wrappers with the same IdentityCollection. So an object
 * reached twice in one parcel is written once and later referenced by its key, and read returns
 * one shared instance for it. CREATOR and writeToParcel each start a fresh IdentityCollection, so
 * this sharing spans one top-level parcel only.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;
import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.user.User$$Parcelable;
import java.math.BigDecimal;
import java.util.ArrayList;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Payment. read must consume exactly what write produces, field by field.
 */
public class Payment$$Parcelable
    implements Parcelable, ParcelWrapper<Payment>
{

    private Payment payment$$0;

    public final static Parcelable.Creator<Payment$$Parcelable> CREATOR = new Parcelable.Creator<Payment$$Parcelable>() {

        @Override
        public Payment$$Parcelable createFromParcel(Parcel parcel) {
            return new Payment$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Payment$$Parcelable[] newArray(int size) {
            return new Payment$$Parcelable[size];
        }
    };

    public Payment$$Parcelable(Payment value) {
        payment$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(payment$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(Payment value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written in this parcel. Any other value means it
        // was written earlier, so only its key is emitted here.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the object and returns its new key, which read takes first to decide
            // whether fields follow.
            parcel.writeInt(identityMap.put(value));
            parcel.writeString(value.method);
            parcel.writeString(value.status_msg);
            // amount uses writeValue and readValue, while can_refund_amount at the end uses
            // writeSerializable and readSerializable, so each side must keep its own pair of
            // calls.
            parcel.writeValue(value.amount);
            // Nullable numbers use a marker: -1 for null, otherwise 1 and then the value. Example:
            // id 42 writes 1, 42, and a null id writes just -1.
            if (value.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.id);
            }
            // op_user shares identityMap, so a User already written elsewhere in this parcel
            // becomes a single key.
            User$$Parcelable.write(value.op_user, parcel, flags, identityMap);
            parcel.writeString(value.account_desc);
            parcel.writeString(value.status);
            parcel.writeString(value.channel);
            parcel.writeString(value.client_sn);
            parcel.writeString(value.create_time);
            parcel.writeString(value.finish_time);
            parcel.writeString(value.note);
            if (value.origin_way == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.origin_way ? 1 : 0);
            }
            parcel.writeString(value.way);
            if (value.attachments == null) {
                parcel.writeInt(-1);
            } else {
                // The size goes first and then each element, with -1 marking a null list. An empty
                // list writes 0 and reads back as an empty list, not null.
                parcel.writeInt(value.attachments.size());
                for (Attachment attachment : value.attachments) {
                    Attachment$$Parcelable.write(attachment, parcel, flags, identityMap);
                }
            }
            parcel.writeString(value.subject);
            parcel.writeString(value.type);
            if (value.payment_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.payment_id);
            }
            parcel.writeString(value.pre_redund_account);
            if (value.pre_redund_origin_way == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.pre_redund_origin_way ? 1 : 0);
            }
            if (value.student_wallet_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.student_wallet_id);
            }
            parcel.writeSerializable(value.can_refund_amount);
        }
    }

    public static Payment read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key that is reserved but not yet filled means that object is still being built
            // further up this read, so it cannot be handed out.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The empty Payment is reserved and registered before any field is read so that nested
        // reads see the key as in use.
        int reservation = identityMap.reserve();
        Payment value = new Payment();
        identityMap.put(reservation, value);
        value.method = parcel.readString();
        value.status_msg = parcel.readString();
        value.amount = (BigDecimal) parcel.readValue(Payment$$Parcelable.class.getClassLoader());
        // The left readInt is the marker, and the second readInt runs only when the marker is 0 or
        // more, matching write's 1-then-value pair.
        value.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.op_user = User$$Parcelable.read(parcel, identityMap);
        value.account_desc = parcel.readString();
        value.status = parcel.readString();
        value.channel = parcel.readString();
        value.client_sn = parcel.readString();
        value.create_time = parcel.readString();
        value.finish_time = parcel.readString();
        value.note = parcel.readString();
        value.origin_way = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.way = parcel.readString();
        int attachmentsSize = parcel.readInt();
        if (attachmentsSize < 0) {
            value.attachments = null;
        } else {
            // The list is rebuilt as an ArrayList whatever List type was written.
            ArrayList<Attachment> attachments = new ArrayList<>(attachmentsSize);
            for (int i = 0; i < attachmentsSize; i++) {
                attachments.add(Attachment$$Parcelable.read(parcel, identityMap));
            }
            value.attachments = attachments;
        }
        value.subject = parcel.readString();
        value.type = parcel.readString();
        value.payment_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.pre_redund_account = parcel.readString();
        value.pre_redund_origin_way = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.student_wallet_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.can_refund_amount = (BigDecimal) parcel.readSerializable();
        // This maps the stream key to the finished object so that later occurrences in the parcel
        // resolve to it.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public Payment getParcel() {
        return payment$$0;
    }
}

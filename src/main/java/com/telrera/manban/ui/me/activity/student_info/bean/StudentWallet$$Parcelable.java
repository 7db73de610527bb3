/*
 * Converts a StudentWallet to and from an Android Parcel using Parceler's identity scheme. write
 * emits an int key for the object, and for an object not yet seen in this parcel it then emits
 * every field in a fixed order. read takes the same key, returns the already-built instance for a
 * repeated key, and otherwise rebuilds the fields in that same order. Nullable Integer and
 * FormatBigDecimal fields are preceded by a flag int, -1 for null and 1 for present. CREATOR
 * starts each top-level read with a fresh IdentityCollection.
 */
package com.telrera.manban.ui.me.activity.student_info.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.base.FormatBigDecimal$$Parcelable;
import java.math.BigDecimal;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StudentWallet. read must consume exactly what write produces, field by field.
 */
public class StudentWallet$$Parcelable
    implements Parcelable, ParcelWrapper<StudentWallet>
{

    /**
     * The wrapped wallet, written by writeToParcel and handed out by getParcel.
     */
    private StudentWallet studentWallet$$0;

    public final static Parcelable.Creator<StudentWallet$$Parcelable> CREATOR = new Parcelable.Creator<StudentWallet$$Parcelable>() {

        @Override
        public StudentWallet$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection per parcel means back references only resolve within this
            // one parcel.
            return new StudentWallet$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StudentWallet$$Parcelable[] newArray(int size) {
            return new StudentWallet$$Parcelable[size];
        }
    };

    public StudentWallet$$Parcelable(StudentWallet value) {
        studentWallet$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(studentWallet$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        // 0: the contents hold no file descriptors.
        return 0;
    }

    public static void write(StudentWallet value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this wallet has not been written yet in this parcel; otherwise only its key is
        // written, so a wallet reached twice is stored once.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the wallet and returns its new key, which read later maps to the
            // rebuilt instance.
            parcel.writeInt(identityMap.put(value));
            // For id 5 and balance_amount null, the ints 1, 5, then -1 are written, and read turns
            // them back into 5 and null.
            if (value.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.id);
            }
            if (value.balance_amount == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                FormatBigDecimal$$Parcelable.write(value.balance_amount, parcel, flags, identityMap);
            }
            // writeValue records the value's type itself, so a null pay_amount needs no flag; read
            // must take it back with readValue.
            parcel.writeValue(value.pay_amount);
            if (value.amount == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                FormatBigDecimal$$Parcelable.write(value.amount, parcel, flags, identityMap);
            }
            parcel.writeString(value.create_time);
            parcel.writeString(value.desc);
            parcel.writeString(value.type);
            // origin_amount gets no null flag and goes straight to
            // FormatBigDecimal$$Parcelable.write; read takes it back the same way.
            FormatBigDecimal$$Parcelable.write(value.origin_amount, parcel, flags, identityMap);
            if (value.student_order_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.student_order_id);
            }
            if (value.payment_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.payment_id);
            }
        }
    }

    public static StudentWallet read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key already in the map is a back reference to an instance read earlier in this parcel.
        if (identityMap.containsKey(identity)) {
            // A key that is reserved but not yet filled points to a reference loop that cannot be
            // resolved, so reading throws.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The empty wallet is put under a reserved slot before any field is read, so it is already
        // in the map while the nested FormatBigDecimal reads run.
        int reservation = identityMap.reserve();
        StudentWallet value = new StudentWallet();
        identityMap.put(reservation, value);
        // The flag is read first: a negative flag means null and no value int is read; otherwise
        // the second readInt is the id.
        value.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.balance_amount = parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap);
        // This class's class loader is passed to readValue to resolve the stored value's type, and
        // the result is cast to BigDecimal.
        value.pay_amount = (BigDecimal) parcel.readValue(StudentWallet$$Parcelable.class.getClassLoader());
        value.amount = parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap);
        value.create_time = parcel.readString();
        value.desc = parcel.readString();
        value.type = parcel.readString();
        value.origin_amount = FormatBigDecimal$$Parcelable.read(parcel, identityMap);
        value.student_order_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.payment_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        // The wallet is also mapped under the key read at the start, so a later back reference to
        // that key returns this same object.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public StudentWallet getParcel() {
        return studentWallet$$0;
    }
}

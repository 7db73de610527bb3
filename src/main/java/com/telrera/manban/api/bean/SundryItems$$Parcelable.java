/*
 * Flattens a SundryItems into an Android Parcel and rebuilds it, using Parceler's
 * IdentityCollection so that an object reached twice in one pass is written once and read back as
 * the same instance. write puts an id first, then the fields in a fixed order, and read must take
 * the same ints, strings and nested objects in that order. Nested Sundry and FormatBigDecimal
 * values go through their own wrappers with the same identityMap, which is how shared references
 * survive. CREATOR and writeToParcel start each top-level pass with a fresh IdentityCollection.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.base.FormatBigDecimal$$Parcelable;
import java.util.ArrayList;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for SundryItems. read must consume exactly what write produces, field by field.
 */
public class SundryItems$$Parcelable
    implements Parcelable, ParcelWrapper<SundryItems>
{

    private SundryItems sundryItems$$0;

    public final static Parcelable.Creator<SundryItems$$Parcelable> CREATOR = new Parcelable.Creator<SundryItems$$Parcelable>() {

        @Override
        public SundryItems$$Parcelable createFromParcel(Parcel parcel) {
            return new SundryItems$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SundryItems$$Parcelable[] newArray(int size) {
            return new SundryItems$$Parcelable[size];
        }
    };

    public SundryItems$$Parcelable(SundryItems value) {
        sundryItems$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(sundryItems$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(SundryItems value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written in this pass; for a known object only its
        // id is written and the fields are skipped.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // A list is encoded as -1 for null, or as its size followed by each item, so an empty
            // list writes just 0.
            if (value.items == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.items.size());
                for (Sundry item : value.items) {
                    Sundry$$Parcelable.write(item, parcel, flags, identityMap);
                }
            }
            parcel.writeString(value.discount_type);
            // Nullable fields such as discount_value use a leading -1 for null, or 1 before the
            // value; origin_total_amount below has no such flag and always goes straight to
            // FormatBigDecimal$$Parcelable.write.
            if (value.discount_value == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                FormatBigDecimal$$Parcelable.write(value.discount_value, parcel, flags, identityMap);
            }
            if (value.discount_total_amount == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                FormatBigDecimal$$Parcelable.write(value.discount_total_amount, parcel, flags, identityMap);
            }
            FormatBigDecimal$$Parcelable.write(value.origin_total_amount, parcel, flags, identityMap);
            writeBoolean(value.show_item_received_info, parcel);
            writeBoolean(value.show_received_menu, parcel);
            writeBoolean(value.show_stock_record_menu, parcel);
            writeBoolean(value.can_change_discount, parcel);
        }
    }

    /**
     * Example: TRUE writes 1 then 1, FALSE writes 1 then 0, and null writes only -1; readBoolean
     * relies on exactly this shape.
     */
    private static void writeBoolean(Boolean b, Parcel parcel) {
        if (b == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(b ? 1 : 0);
        }
    }

    private static Boolean readBoolean(Parcel parcel) {
        // Reads the flag first and takes a second int only when the flag is not negative, so null
        // consumes one int and a value consumes two.
        return parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
    }

    public static SundryItems read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // An id that is still only reserved belongs to an object being built, so returning it
            // would hand out an unfinished object; read throws instead.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The new object is registered under a reservation before its fields are read, so nested
        // reads sharing this identityMap can see it.
        int reservation = identityMap.reserve();
        SundryItems value = new SundryItems();
        identityMap.put(reservation, value);
        int size = parcel.readInt();
        if (size < 0) {
            value.items = null;
        } else {
            ArrayList<Sundry> items = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                items.add(Sundry$$Parcelable.read(parcel, identityMap));
            }
            value.items = items;
        }
        value.discount_type = parcel.readString();
        value.discount_value = parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap);
        value.discount_total_amount = parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap);
        value.origin_total_amount = FormatBigDecimal$$Parcelable.read(parcel, identityMap);
        value.show_item_received_info = readBoolean(parcel);
        value.show_received_menu = readBoolean(parcel);
        value.show_stock_record_menu = readBoolean(parcel);
        value.can_change_discount = readBoolean(parcel);
        // Registering under the id read from the parcel lets a later occurrence of that id return
        // this same instance.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public SundryItems getParcel() {
        return sundryItems$$0;
    }
}

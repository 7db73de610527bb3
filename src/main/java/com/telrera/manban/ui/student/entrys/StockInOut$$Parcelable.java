/*
 * Wraps a StockInOut so it can be passed through an Android Parcel. writeToParcel calls write with
 * a fresh IdentityCollection, which writes an identity int and then each field in a fixed order.
 * CREATOR calls read, which consumes the same sequence and rebuilds the object. Nested values are
 * handed to their own Parcelable helpers, which share the identity map, so an object reached twice
 * is written once and restored as one shared instance. read and write must keep exactly the same
 * field order, or every later field is misread.
 */
package com.telrera.manban.ui.student.entrys;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Attachment$$Parcelable;
import com.telrera.manban.api.bean.base.FormatBigDecimal$$Parcelable;
import com.telrera.manban.api.bean.base.OperateUser$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StockInOut$$Parcelable
    implements Parcelable, ParcelWrapper<com.telrera.manban.ui.student.entrys.StockInOut>
{

    private com.telrera.manban.ui.student.entrys.StockInOut stockInOut$$0;
    /**
     * Android uses this to rebuild the wrapper; each call starts a new identity map, so identity
     * numbers only have meaning inside one parcel.
     */
    public final static Parcelable.Creator<StockInOut$$Parcelable> CREATOR = new Parcelable.Creator<StockInOut$$Parcelable>() {


        @Override
        public StockInOut$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new StockInOut$$Parcelable(StockInOut$$Parcelable.read(parcel$$0, new IdentityCollection()));
        }

        @Override
        public StockInOut$$Parcelable[] newArray(int size) {
            return new StockInOut$$Parcelable[size] ;
        }

    }
    ;

    public StockInOut$$Parcelable(com.telrera.manban.ui.student.entrys.StockInOut stockInOut$$2) {
        super();
        this.stockInOut$$0 = stockInOut$$2;
    }

    /**
     * If the identity int was already seen, returns the shared instance. Otherwise it reserves a
     * slot, creates an empty StockInOut, reads the fields in write's order and registers the
     * finished object.
     */
    public static com.telrera.manban.ui.student.entrys.StockInOut read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        // Already known identity: return the shared instance, unless it is still being built
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.telrera.manban.ui.student.entrys.StockInOut) identityMap$$1 .get(identity$$1));
        }
        int reservation$$0 = identityMap$$1 .reserve();
        com.telrera.manban.ui.student.entrys.StockInOut stockInOut$$1 = new com.telrera.manban.ui.student.entrys.StockInOut();
        // The object is registered under the reservation before any field is read, so a nested
        // read that meets this object again does not build a second copy.
        identityMap$$1 .put(reservation$$0, stockInOut$$1);
        // Nullable wrapper fields are preceded by a marker int: -1 means null, and a non-negative
        // value (write uses 1) means the value follows.
        int int$$0 = parcel$$3 .readInt();
        Integer integer$$0 = null;
        stockInOut$$1 .handle_time = int$$0 < 0 ? null : Long.valueOf(parcel$$3 .readLong());
        stockInOut$$1 .note = parcel$$3 .readString();
        stockInOut$$1 .amount = FormatBigDecimal$$Parcelable.read(parcel$$3, identityMap$$1);
        // The length prefix -1 restores a null list, 0 an empty list, and n reads n attachments in
        // order.
        int int$$1 = parcel$$3 .readInt();
        ArrayList<Attachment> arrayList$$0;
        if (int$$1 < 0) {
            arrayList$$0 = null;
        } else {
            arrayList$$0 = new ArrayList<>(int$$1);
            for (int int$$2 = 0; int$$2 < int$$1; int$$2++) {
                arrayList$$0 .add(Attachment$$Parcelable.read(parcel$$3, identityMap$$1));
            }
        }
        stockInOut$$1 .attachments = arrayList$$0;
        stockInOut$$1 .total_amount = parcel$$3 .readFloat();
        stockInOut$$1 .handle_user = HandleUser$$Parcelable.read(parcel$$3, identityMap$$1);
        // This uses the same marker scheme as handle_time: marker 1 followed by 5 gives count 5,
        // while marker -1 reads nothing more and leaves count null.
        stockInOut$$1 .count = parcel$$3 .readInt() >= 0 ? Integer.valueOf(parcel$$3 .readInt()) : integer$$0;
        stockInOut$$1 .id = parcel$$3 .readInt();
        stockInOut$$1 .type = parcel$$3 .readString();
        stockInOut$$1 .op_user = OperateUser$$Parcelable.read(parcel$$3, identityMap$$1);
        // The finished object is stored under the identity read from the parcel, so later
        // references carrying that identity return it.
        identityMap$$1 .put(identity$$1, stockInOut$$1);
        return stockInOut$$1;
    }

    /**
     * If this map already holds the object, only its identity is written; otherwise a new identity
     * is written, followed by every field.
     */
    public static void write(com.telrera.manban.ui.student.entrys.StockInOut stockInOut$$1, Parcel parcel$$2, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(stockInOut$$1);
        if (identity$$0 != -1) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            // put assigns and returns the new identity, which read uses as the key for this
            // instance.
            parcel$$2 .writeInt(identityMap$$0 .put(stockInOut$$1));
            if (stockInOut$$1 .handle_time == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(1);
                parcel$$2 .writeLong(stockInOut$$1 .handle_time);
            }
            parcel$$2 .writeString(stockInOut$$1 .note);
            FormatBigDecimal$$Parcelable.write(stockInOut$$1 .amount, parcel$$2, flags, identityMap$$0);
            ArrayList<Attachment> arrayList$$0 = stockInOut$$1 .attachments;
            if (arrayList$$0 == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(arrayList$$0 .size());
                for (Attachment attachment$$0 : stockInOut$$1 .attachments) {
                    Attachment$$Parcelable.write(attachment$$0, parcel$$2, flags, identityMap$$0);
                }
            }
            parcel$$2 .writeFloat(stockInOut$$1 .total_amount);
            HandleUser$$Parcelable.write(stockInOut$$1 .handle_user, parcel$$2, flags, identityMap$$0);
            if (stockInOut$$1 .count == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(1);
                parcel$$2 .writeInt(stockInOut$$1 .count);
            }
            parcel$$2 .writeInt(stockInOut$$1 .id);
            parcel$$2 .writeString(stockInOut$$1 .type);
            OperateUser$$Parcelable.write(stockInOut$$1 .op_user, parcel$$2, flags, identityMap$$0);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        // A fresh map is used for each top-level write, matching the fresh map in CREATOR.
        write(stockInOut$$0, parcel$$1, flags, new IdentityCollection());
    }

    /**
     * Returns the wrapped reference itself, so changes made through it affect the wrapped object.
     */
    @Override
    public com.telrera.manban.ui.student.entrys.StockInOut getParcel() {
        return this.stockInOut$$0;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special contents such as file descriptors.
        return  0;
    }

}

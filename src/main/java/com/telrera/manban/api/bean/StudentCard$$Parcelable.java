/*
 * Flattens a StudentCard into an Android Parcel and rebuilds it, using Parceler's
 * IdentityCollection so an instance met twice in one pass is written in full once and afterwards
 * only by its integer key. write emits a key, then every field in a fixed order, and read consumes
 * the same sequence in the same order. Any field added, removed or reordered on one side must be
 * mirrored on the other, or every later value is misread. Nested Student, CardType, BindStream and
 * Spec values go through their own read and write methods with the same context, which ties their
 * keys into this card's pass.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.BindStream;
import com.telrera.manban.api.bean.base.BindStream$$Parcelable;
import com.telrera.manban.api.bean.base.Spec;
import com.telrera.manban.api.bean.base.Spec$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StudentCard$$Parcelable
    implements Parcelable, ParcelWrapper<StudentCard>
{

    /**
     * The Android framework calls createFromParcel to rebuild the wrapper. Each call starts an
     * empty IdentityCollection, so keys from one parcel never refer to objects from another.
     */
    public static final Parcelable.Creator<StudentCard$$Parcelable> CREATOR = new Creator<StudentCard$$Parcelable>() {

        @Override
        public StudentCard$$Parcelable createFromParcel(Parcel parcel) {
            return new StudentCard$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StudentCard$$Parcelable[] newArray(int size) {
            return new StudentCard$$Parcelable[size];
        }

    }
    ;
    /**
     * The card this wrapper hands out through getParcel and writes in writeToParcel.
     */
    private StudentCard studentCard;

    public StudentCard$$Parcelable(StudentCard studentcard) {
        studentCard = studentcard;
    }

    /**
     * Reads the leading key first. A key already in the context means the card was fully read
     * earlier in this pass, so the stored instance is returned and no more bytes are read. A key
     * still marked reserved means the card is being built further up the call stack, and this
     * method refuses it with ParcelerRuntimeException.
     */
    public static StudentCard read(Parcel parcel, IdentityCollection parcelContext) {
        int marker;
        ArrayList list;
        int size;
        int identity;
        int reservation;
        identity = parcel.readInt();
        if (parcelContext.containsKey(identity))
        {
            if (parcelContext.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (StudentCard)parcelContext.get(identity);
            }
        }
        // Reserves a slot and stores the empty card there before any field is read, so a nested
        // read that refers back to this card by key finds an instance rather than a reservation.
        reservation = parcelContext.reserve();
        StudentCard studentcard = new StudentCard();
        parcelContext.put(reservation, studentcard);
        boolean canBind;
        ArrayList items;
        Boolean nullableFlag;
        // Booleans travel as ints. Only 1 reads as true, so any other value yields false.
        if (parcel.readInt() == 1)
            canBind = true;
        else
            canBind = false;
        studentcard.can_bind = canBind;
        studentcard.error_msg = parcel.readString();
        studentcard.total_price = parcel.readFloat();
        // Nested objects share parcelContext, so a Student already read in the same pass comes
        // back as that same instance here.
        studentcard.student = com.telrera.manban.api.bean.base.Student$$Parcelable.read(parcel, parcelContext);
        studentcard.total_count = parcel.readFloat();
        studentcard.remain_count = parcel.readFloat();
        studentcard.card_type = com.telrera.manban.api.bean.base.CardType$$Parcelable.read(parcel, parcelContext);
        studentcard.card_count = parcel.readString();
        // A negative size marks a null list, while zero gives an empty ArrayList, so null and
        // empty survive the round trip as different values. For example, a size of 2 is followed
        // by two BindStream records read in order.
        size = parcel.readInt();
        if (size < 0) {
            list = null;
        } else {
	    items = new ArrayList(size);
	    for(int index = 0; index < size; index++) {
		items.add(com.telrera.manban.api.bean.base.BindStream$$Parcelable.read(parcel, parcelContext));
	    }
	    list = items;
	}
        studentcard.bind_streams = list;
        // A nullable Boolean uses a marker: below zero means null and no value follows, otherwise
        // a second int carries the value. The writer emits -1 or 1, so FALSE arrives as the pair
        // 1, 0.
        marker = parcel.readInt();
        nullableFlag = null;
        if (marker >= 0)
        {
            boolean value = false;
            if (parcel.readInt() == 1)
                value = true;
            nullableFlag = Boolean.valueOf(value);
        }
        studentcard.not_found_or_deleted = nullableFlag;
        size = parcel.readInt();
        if (size < 0) {
            list = null;
        } else {
	    items = new ArrayList(size);
	    for(int index = 0; index < size; index++) {
		items.add(com.telrera.manban.api.bean.base.Spec$$Parcelable.read(parcel, parcelContext));
	    }
	    list = items;
	}
        studentcard.specs = list;
        marker = parcel.readInt();
        nullableFlag = null;
        if (marker >= 0)
        {
            boolean value = false;
            if (parcel.readInt() == 1)
                value = true;
            nullableFlag = Boolean.valueOf(value);
        }
        studentcard.renew_notify = nullableFlag;
        studentcard.card_remain = parcel.readString();
        studentcard.card_remain_note = parcel.readString();
        // The nullable Float uses the same marker scheme: -1 alone means null, and 1 followed by a
        // float means a value.
        marker = parcel.readInt();
        Float price = null;
        if (marker >= 0)
            price = Float.valueOf(parcel.readFloat());
        studentcard.price = price;
        studentcard.id = parcel.readInt();
        studentcard.in_progress_class = parcel.readString();
        studentcard.can_not_bind_msg = parcel.readString();
        marker = parcel.readInt();
        Integer renewNotifyCount = null;
        if (marker >= 0)
            renewNotifyCount = Integer.valueOf(parcel.readInt());
        studentcard.renew_notify_count = renewNotifyCount;
        boolean selected = false;
        if (parcel.readInt() == 1)
            selected = true;
        else
            selected = false;
        studentcard.selected = selected;
        boolean isUpdate = false;
        if (parcel.readInt() == 1)
            isUpdate = true;
        studentcard.isUpdate = isUpdate;
        studentcard.status = parcel.readString();
        // Registers the finished card under the key read from the parcel, so later references to
        // that key return it.
        parcelContext.put(identity, studentcard);
        return studentcard;
    }

    /**
     * Looks the card up in the context by identity. A result of -1 means the card is new in this
     * pass, so a fresh key and then all fields are written. Otherwise only the existing key is
     * written, which read resolves to the same instance.
     */
    public static void write(StudentCard studentcard, Parcel parcel, int flags, IdentityCollection parcelContext) {
        int identity;
        identity = parcelContext.getKey(studentcard);
        if (identity == -1) {
            parcel.writeInt(parcelContext.put(studentcard));
            int canBindBit;
            if (studentcard.can_bind) {
                canBindBit = 1;
            } else {
                canBindBit = 0;
            }
            parcel.writeInt(canBindBit);
            parcel.writeString(studentcard.error_msg);
            parcel.writeFloat(studentcard.total_price);
            com.telrera.manban.api.bean.base.Student$$Parcelable.write(studentcard.student, parcel, flags, parcelContext);
            parcel.writeFloat(studentcard.total_count);
            parcel.writeFloat(studentcard.remain_count);
            com.telrera.manban.api.bean.base.CardType$$Parcelable.write(studentcard.card_type, parcel, flags, parcelContext);
            parcel.writeString(studentcard.card_count);
            // Writes -1 for a null list, or the size followed by one record per element. The count
            // written must equal the number of records, because read loops exactly that many
            // times.
            if (studentcard.bind_streams == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(studentcard.bind_streams.size());
                for(BindStream bindstream:studentcard.bind_streams) {
                    BindStream$$Parcelable.write(bindstream, parcel, flags, parcelContext);
                }
            }
            // A nullable Boolean goes out as two ints: -1 alone for null, otherwise 1 and then 1
            // or 0 for the value.
            if (studentcard.not_found_or_deleted == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                int notFoundOrDeletedBit = 0;
                if (studentcard.not_found_or_deleted.booleanValue()) {
                    notFoundOrDeletedBit = 1;
                }
                parcel.writeInt(notFoundOrDeletedBit);
            }
            if(studentcard.specs==null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(studentcard.specs.size());
                for(Spec spec:studentcard.specs) {
                    Spec$$Parcelable.write(spec, parcel, flags, parcelContext);
                }
            }
            if (studentcard.renew_notify == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                byte renewNotifyBit;
                if (studentcard.renew_notify.booleanValue()) {
                    renewNotifyBit = 1;
                } else {
                    renewNotifyBit = 0;
                }
                parcel.writeInt(renewNotifyBit);
            }
            parcel.writeString(studentcard.card_remain);
            parcel.writeString(studentcard.card_remain_note);
            if (studentcard.price == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeFloat(studentcard.price.floatValue());
            }
            parcel.writeInt(studentcard.id);
            parcel.writeString(studentcard.in_progress_class);
            parcel.writeString(studentcard.can_not_bind_msg);
            if (studentcard.renew_notify_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(studentcard.renew_notify_count.intValue());
            }
            // These primitive booleans are written without a null marker, so read consumes exactly
            // one int for each.
            parcel.writeInt(studentcard.selected ? 1 : 0);
            parcel.writeInt(studentcard.isUpdate ? 1 : 0);
            parcel.writeString(studentcard.status);
        } else
        {
            parcel.writeInt(identity);
        }
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public StudentCard getParcel() {
        return studentCard;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write starts a new context, so identity sharing only spans the objects
        // reached from this one card.
        write(studentCard, parcel, flags, new IdentityCollection());
    }
}

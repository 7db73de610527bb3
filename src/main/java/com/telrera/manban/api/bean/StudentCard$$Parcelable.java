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

/**
 * Parceler wrapper for StudentCard. read and write must take the fields in the same order and
 * encoding. Adding, removing or moving a field on one side shifts every later value.
 */
public class StudentCard$$Parcelable
    implements Parcelable, ParcelWrapper<StudentCard>
{

    public static final Parcelable.Creator<StudentCard$$Parcelable> CREATOR = new Creator<StudentCard$$Parcelable>() {

        @Override
        public StudentCard$$Parcelable createFromParcel(Parcel parcel1) {
            return new StudentCard$$Parcelable(read(parcel1, new IdentityCollection()));
        }

        @Override
        public StudentCard$$Parcelable[] newArray(int i) {
            return new StudentCard$$Parcelable[i];
        }

    }
    ;
    private StudentCard studentCard;

    public StudentCard$$Parcelable(StudentCard studentcard) {
        studentCard = studentcard;
    }

    /**
     * Reads one StudentCard. The leading int is an identity id, and the branch below either
     * returns the instance already stored for it via get or throws on an instance loop.
     */
    public static StudentCard read(Parcel parcel, IdentityCollection parcelcontext) {
        int i;
        ArrayList arraylist;
        int j;
        int k;
        int l;
        k = parcel.readInt();
        if (parcelcontext.containsKey(k))
        {
            if (parcelcontext.isReserved(k))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (StudentCard)parcelcontext.get(k);
            }
        }
        // The new object is put under a reserved slot before any field is read, so nested reads
        // that point back to it find this object.
        l = parcelcontext.reserve();
        StudentCard studentcard = new StudentCard();
        parcelcontext.put(l, studentcard);
        i = parcel.readInt();
        boolean flag;
        ArrayList arraylist1;
        Boolean boolean1;
        // Only 1 reads as true; any other int gives false.
        if (i == 1)
            flag = true;
        else
            flag = false;
        studentcard.can_bind = flag;
        studentcard.error_msg = parcel.readString();
        studentcard.total_price = parcel.readFloat();
        studentcard.student = com.telrera.manban.api.bean.base.Student$$Parcelable.read(parcel, parcelcontext);
        studentcard.total_count = parcel.readFloat();
        studentcard.remain_count = parcel.readFloat();
        studentcard.card_type = com.telrera.manban.api.bean.base.CardType$$Parcelable.read(parcel, parcelcontext);
        studentcard.card_count = parcel.readString();
        j = parcel.readInt();
        // -1 marks a null list, while 0 gives an empty list, not null.
        if (j < 0) {
            arraylist = null;
        } else {
	    arraylist1 = new ArrayList(j);
	    for(int i3 = 0; i3 < j; i3++) {
		arraylist1.add(com.telrera.manban.api.bean.base.BindStream$$Parcelable.read(parcel, parcelcontext));
	    }
	    arraylist = arraylist1;
	}
        studentcard.bind_streams = arraylist;
        i = parcel.readInt();
        boolean1 = null;
        // Nullable Boolean: -1 means null, otherwise a second int holds 1 or 0. For example, true
        // is stored as 1, 1.
        if (i >= 0)
        {
            int i2 = parcel.readInt();
            boolean flag1 = false;
            if (i2 == 1)
                flag1 = true;
            boolean1 = Boolean.valueOf(flag1);
        }
        studentcard.not_found_or_deleted = boolean1;
        i = parcel.readInt();
        if (i < 0) {
            arraylist = null;
        } else {
	    arraylist1 = new ArrayList(i);
	    for(int i4 = 0; i4 < i; i4++) {
		arraylist1.add(com.telrera.manban.api.bean.base.Spec$$Parcelable.read(parcel, parcelcontext));
	    }
	    arraylist = arraylist1;
	}
        studentcard.specs = arraylist;
        i = parcel.readInt();
        boolean1 = null;
        if (i >= 0)
        {
            int j2 = parcel.readInt();
            boolean flag2 = false;
            if (j2 == 1)
                flag2 = true;
            boolean1 = Boolean.valueOf(flag2);
        }
        studentcard.renew_notify = boolean1;
        studentcard.card_remain = parcel.readString();
        studentcard.card_remain_note = parcel.readString();
        // Nullable Float uses the same -1 marker. Otherwise the flag int is followed by the float
        // itself.
        i = parcel.readInt();
        Float float1 = null;
        if (i >= 0)
            float1 = Float.valueOf(parcel.readFloat());
        studentcard.price = float1;
        studentcard.id = parcel.readInt();
        studentcard.in_progress_class = parcel.readString();
        studentcard.can_not_bind_msg = parcel.readString();
        i = parcel.readInt();
        Integer integer = null;
        if (i >= 0)
            integer = Integer.valueOf(parcel.readInt());
        studentcard.renew_notify_count = integer;
        i = parcel.readInt();
        boolean flag3 = false;
        if (i == 1)
            flag3 = true;
        else
            flag3 = false;
        studentcard.selected = flag3;
        boolean flag4 = false;
        if (parcel.readInt() == 1)
            flag4 = true;
        studentcard.isUpdate = flag4;
        studentcard.status = parcel.readString();
        // Registered under the id read first, so later references to that id in the same parcel
        // resolve to this object.
        parcelcontext.put(k, studentcard);
        return studentcard;
    }

    /**
     * When the result is -1, the id is written and then all fields. Any other value is written
     * alone, and read turns it back into the instance already held for that id.
     */
    public static void write(StudentCard studentcard, Parcel parcel, int i, IdentityCollection parcelcontext) {
        int j;
        int l;
        j = parcelcontext.getKey(studentcard);
        l = -1;
        if (j == l) {
            parcel.writeInt(parcelcontext.put(studentcard));
            int k;
            if (studentcard.can_bind) {
                k = 1;
            } else {
                k = 0;
            }
            parcel.writeInt(k);
            parcel.writeString(studentcard.error_msg);
            parcel.writeFloat(studentcard.total_price);
            com.telrera.manban.api.bean.base.Student$$Parcelable.write(studentcard.student, parcel, i, parcelcontext);
            parcel.writeFloat(studentcard.total_count);
            parcel.writeFloat(studentcard.remain_count);
            com.telrera.manban.api.bean.base.CardType$$Parcelable.write(studentcard.card_type, parcel, i, parcelcontext);
            parcel.writeString(studentcard.card_count);
            // The size comes before the elements, and null writes -1. For example, two streams
            // write 2, then each stream's own data.
            if (studentcard.bind_streams == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(studentcard.bind_streams.size());
                for(BindStream bindstream:studentcard.bind_streams) {
                    BindStream$$Parcelable.write(bindstream, parcel, i, parcelcontext);
                }
            }
            // Null writes just -1. A value writes 1 and then 1 or 0, two ints in all.
            if (studentcard.not_found_or_deleted == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                boolean flag = studentcard.not_found_or_deleted.booleanValue();
                int i2 = 0;
                if (flag) {
                    i2 = 1;
                }
                parcel.writeInt(i2);
            }
            if(studentcard.specs==null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(studentcard.specs.size());
                for(Spec spec:studentcard.specs) {
                    Spec$$Parcelable.write(spec, parcel, i, parcelcontext);
                }
            }
            if (studentcard.renew_notify == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                byte byte1;
                if (studentcard.renew_notify.booleanValue()) {
                    byte1 = 1;
                } else {
                    byte1 = 0;
                }
                parcel.writeInt(byte1);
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
            // A renew_notify_count of 3 writes 1, 3, and null writes -1.
            if (studentcard.renew_notify_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(studentcard.renew_notify_count.intValue());
            }
            parcel.writeInt(studentcard.selected ? 1 : 0);
            parcel.writeInt(studentcard.isUpdate ? 1 : 0);
            parcel.writeString(studentcard.status);
        } else
        {
            parcel.writeInt(j);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StudentCard getParcel() {
        return studentCard;
    }

    /**
     * A fresh IdentityCollection is made for each call, so repeated objects are collapsed only
     * within this one write.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(studentCard, parcel, i, new IdentityCollection());
    }
}

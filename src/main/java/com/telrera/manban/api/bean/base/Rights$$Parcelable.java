/*
 * Copies a Rights object to and from an Android Parcel field by field. writeToParcel creates a
 * fresh IdentityCollection and hands off to the static write, and CREATOR.createFromParcel does
 * the same for the static read. The static pair is public so that wrappers of containing objects
 * can call it with their own shared context. write and read must visit the fields in exactly the
 * same order with the same encodings, because the parcel carries no field names. Nested Student,
 * StudentCard and FormatBigDecimal values go to their own $$Parcelable classes, and the same
 * context is passed along to them.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.StudentCard$$Parcelable;

import java.math.BigDecimal;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable lets Android carry the wrapper in Intents and Bundles, and ParcelWrapper exposes the
 * wrapped Rights through getParcel.
 */
public class Rights$$Parcelable implements Parcelable, ParcelWrapper<com.telrera.manban.api.bean.base.Rights> {

    /**
     * The wrapped instance: on the sending side it is what gets written, and on the receiving side
     * it is the object rebuilt by read.
     */
    private com.telrera.manban.api.bean.base.Rights rights$$0;

    public Rights$$Parcelable(com.telrera.manban.api.bean.base.Rights rights$$2) {
        rights$$0 = rights$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // Each call gets a new IdentityCollection, so identity keys are shared only within this
        // one top-level write.
        write(rights$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Writes an identity key first and then, only for an object not yet in parcelContext, every
     * field in a fixed order.
     */
    public static void write(Rights rights$$1, Parcel parcel$$1, int flags, IdentityCollection parcelContext$$0) {
        // getKey returns -1 for an object not yet in the context. Any other value means this exact
        // instance was already written, so only its key goes out and the reader maps it back to
        // the same object.
        int identity$$0 = parcelContext$$0.getKey(rights$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
            return;
        }
        // The object is registered before its fields are written. A nested write that reaches this
        // same Rights again therefore takes the early return above instead of recursing.
        parcel$$1.writeInt(parcelContext$$0.put(rights$$1));
        // Nullable Integer and Long fields use a flag int: -1 for null with no value after it, or
        // 1 followed by the value. For example, end_date = null writes only -1, while end_date =
        // 5L writes 1 and then the long 5.
        if (rights$$1.end_date == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            parcel$$1.writeLong(rights$$1.end_date.longValue());
        }
        // Strings are written directly because Parcel.writeString accepts null and readString
        // returns it as null, so no flag is needed.
        parcel$$1.writeString(rights$$1.note);
        if (rights$$1.free_ask_for_leave_count == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(rights$$1.free_ask_for_leave_count.intValue());
        }
        parcel$$1.writeString(rights$$1.order_rights_desc);
        // Nested objects go to their own writer with the same flags and parcelContext, so identity
        // keys stay consistent across the whole object graph.
        Student$$Parcelable.write(rights$$1.move_in_student, parcel$$1, flags, parcelContext$$0);
        if (rights$$1.used_free_ask_for_leave_count == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(rights$$1.used_free_ask_for_leave_count.intValue());
        }
        if (rights$$1.ask_for_leave_count == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(rights$$1.ask_for_leave_count.intValue());
        }
        // FormatBigDecimal fields use their own wrapper. can_move_out_count below is a plain
        // BigDecimal and goes through Java serialization instead, and read must mirror each
        // choice.
        FormatBigDecimal$$Parcelable.write(rights$$1.used_count, parcel$$1, flags, parcelContext$$0);
        parcel$$1.writeSerializable(rights$$1.can_move_out_count);
        parcel$$1.writeString(rights$$1.remain_desc);
        if (rights$$1.start_used_date == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            parcel$$1.writeLong(rights$$1.start_used_date.longValue());
        }
        if (rights$$1.absent_limit == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(rights$$1.absent_limit.intValue());
        }
        if (rights$$1.remain_days == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(rights$$1.remain_days.intValue());
        }
        if (rights$$1.id == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(rights$$1.id.intValue());
        }
        parcel$$1.writeString(rights$$1.start_date);
        if (rights$$1.ask_for_leave_limit == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(rights$$1.ask_for_leave_limit.intValue());
        }
        FormatBigDecimal$$Parcelable.write(rights$$1.remain_yuan, parcel$$1, flags, parcelContext$$0);
        FormatBigDecimal$$Parcelable.write(rights$$1.can_move_out_amount, parcel$$1, flags, parcelContext$$0);
        if (rights$$1.create_time == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            parcel$$1.writeLong(rights$$1.create_time.longValue());
        }
        FormatBigDecimal$$Parcelable.write(rights$$1.total_count, parcel$$1, flags, parcelContext$$0);
        if (rights$$1.student_order_id == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(rights$$1.student_order_id.intValue());
        }
        FormatBigDecimal$$Parcelable.write(rights$$1.remain_count, parcel$$1, flags, parcelContext$$0);
        parcel$$1.writeString(rights$$1.source_type);
        FormatBigDecimal$$Parcelable.write(rights$$1.yuan, parcel$$1, flags, parcelContext$$0);
        FormatBigDecimal$$Parcelable.write(rights$$1.real_amount, parcel$$1, flags, parcelContext$$0);
        StudentCard$$Parcelable.write(rights$$1.move_in_student_card, parcel$$1, flags, parcelContext$$0);
        parcel$$1.writeString(rights$$1.expire_date);
        FormatBigDecimal$$Parcelable.write(rights$$1.lesson_count, parcel$$1, flags, parcelContext$$0);
        if (rights$$1.absent_count == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(rights$$1.absent_count.intValue());
        }
        if (rights$$1.days == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            parcel$$1.writeInt(rights$$1.days.intValue());
        }
        parcel$$1.writeString(rights$$1.category);
        // status is the last field written and also the last one read. A new field must be added
        // at the same position in both methods.
        parcel$$1.writeString(rights$$1.status);
    }

    /**
     * Returns the wrapped object; after createFromParcel this is the Rights built by read.
     */
    @Override
    public com.telrera.manban.api.bean.base.Rights getParcel() {
        return rights$$0;
    }

    /**
     * Android locates this through the static field named CREATOR when it unmarshals the wrapper,
     * for example from an Intent extra.
     */
    public static final Parcelable.Creator<Rights$$Parcelable> CREATOR = new Parcelable.Creator<Rights$$Parcelable>() {
        @Override
        public Rights$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each top-level unmarshal gets a fresh IdentityCollection, matching the fresh one
            // that writeToParcel used.
            return new Rights$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public Rights$$Parcelable[] newArray(int size) {
            // Returns an array of the requested size with every element null, for the platform to
            // fill.
            return new Rights$$Parcelable[size];
        }
    };

    /**
     * Rebuilds a Rights in the field order write used. It returns the already-built instance when
     * the leading key was seen earlier in parcelContext.
     */
    public static com.telrera.manban.api.bean.base.Rights read(Parcel parcel$$4, IdentityCollection parcelContext$$1) {
        // These boxed locals hold each nullable number until the flag in front of it has been
        // checked.
        Long startUsedDate;
        Integer askForLeaveCount;
        Integer remainDays;
        Integer id;
        Integer askForLeaveLimit;
        Integer studentOrderId;
        Integer absentCount;
        Integer days;
        Long endDate;
        Integer freeAskForLeaveCount;
        Integer usedFreeAskForLeaveCount;
        Integer absentLimit;
        Long createTime;
        // Reads the identity key that write placed first.
        int identity$$1 = parcel$$4.readInt();
        if (parcelContext$$1.containsKey(identity$$1)) {
            // A known key that is still only reserved has no finished object to hand back, so read
            // stops with ParcelerRuntimeException.
            if (parcelContext$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // A key that already maps to an object returns that same instance, which restores
            // shared references.
            return (Rights) parcelContext$$1.get(identity$$1);
        }
        // Reserves a key and stores the empty Rights under it before any field is read, so nested
        // reads can see the instance while it is being built.
        int identity$$2 = parcelContext$$1.reserve();
        Rights rights$$3 = new Rights();
        parcelContext$$1.put(identity$$2, rights$$3);
        // Any negative flag means null with no value after it. Otherwise exactly one value is
        // read, matching the -1/1 flag that write emits.
        if (parcel$$4.readInt() < 0) {
            endDate = null;
        } else {
            endDate = Long.valueOf(parcel$$4.readLong());
        }
        rights$$3.end_date = endDate;
        rights$$3.note = parcel$$4.readString();
        if (parcel$$4.readInt() < 0) {
            freeAskForLeaveCount = null;
        } else {
            freeAskForLeaveCount = Integer.valueOf(parcel$$4.readInt());
        }
        rights$$3.free_ask_for_leave_count = freeAskForLeaveCount;
        rights$$3.order_rights_desc = parcel$$4.readString();
        // Nested reads share parcelContext, so references written as bare keys resolve to objects
        // built earlier in this read.
        rights$$3.move_in_student = Student$$Parcelable.read(parcel$$4, parcelContext$$1);
        if (parcel$$4.readInt() < 0) {
            usedFreeAskForLeaveCount = null;
        } else {
            usedFreeAskForLeaveCount = Integer.valueOf(parcel$$4.readInt());
        }
        rights$$3.used_free_ask_for_leave_count = usedFreeAskForLeaveCount;
        if (parcel$$4.readInt() < 0) {
            askForLeaveCount = null;
        } else {
            askForLeaveCount = Integer.valueOf(parcel$$4.readInt());
        }
        rights$$3.ask_for_leave_count = askForLeaveCount;
        rights$$3.used_count = FormatBigDecimal$$Parcelable.read(parcel$$4, parcelContext$$1);
        // Reads back the Serializable that write used for this field. The cast assumes a
        // BigDecimal sits at this position.
        rights$$3.can_move_out_count = (BigDecimal) parcel$$4.readSerializable();
        rights$$3.remain_desc = parcel$$4.readString();
        if (parcel$$4.readInt() < 0) {
            startUsedDate = null;
        } else {
            startUsedDate = Long.valueOf(parcel$$4.readLong());
        }
        rights$$3.start_used_date = startUsedDate;
        if (parcel$$4.readInt() < 0) {
            absentLimit = null;
        } else {
            absentLimit = Integer.valueOf(parcel$$4.readInt());
        }
        rights$$3.absent_limit = absentLimit;
        if (parcel$$4.readInt() < 0) {
            remainDays = null;
        } else {
            remainDays = Integer.valueOf(parcel$$4.readInt());
        }
        rights$$3.remain_days = remainDays;
        if (parcel$$4.readInt() < 0) {
            id = null;
        } else {
            id = Integer.valueOf(parcel$$4.readInt());
        }
        rights$$3.id = id;
        rights$$3.start_date = parcel$$4.readString();
        if (parcel$$4.readInt() < 0) {
            askForLeaveLimit = null;
        } else {
            askForLeaveLimit = Integer.valueOf(parcel$$4.readInt());
        }
        rights$$3.ask_for_leave_limit = askForLeaveLimit;
        rights$$3.remain_yuan = FormatBigDecimal$$Parcelable.read(parcel$$4, parcelContext$$1);
        rights$$3.can_move_out_amount = FormatBigDecimal$$Parcelable.read(parcel$$4, parcelContext$$1);
        if (parcel$$4.readInt() < 0) {
            createTime = null;
        } else {
            createTime = Long.valueOf(parcel$$4.readLong());
        }
        rights$$3.create_time = createTime;
        rights$$3.total_count = FormatBigDecimal$$Parcelable.read(parcel$$4, parcelContext$$1);
        if (parcel$$4.readInt() < 0) {
            studentOrderId = null;
        } else {
            studentOrderId = Integer.valueOf(parcel$$4.readInt());
        }
        rights$$3.student_order_id = studentOrderId;
        rights$$3.remain_count = FormatBigDecimal$$Parcelable.read(parcel$$4, parcelContext$$1);
        rights$$3.source_type = parcel$$4.readString();
        rights$$3.yuan = FormatBigDecimal$$Parcelable.read(parcel$$4, parcelContext$$1);
        rights$$3.real_amount = FormatBigDecimal$$Parcelable.read(parcel$$4, parcelContext$$1);
        rights$$3.move_in_student_card = StudentCard$$Parcelable.read(parcel$$4, parcelContext$$1);
        rights$$3.expire_date = parcel$$4.readString();
        rights$$3.lesson_count = FormatBigDecimal$$Parcelable.read(parcel$$4, parcelContext$$1);
        if (parcel$$4.readInt() < 0) {
            absentCount = null;
        } else {
            absentCount = Integer.valueOf(parcel$$4.readInt());
        }
        rights$$3.absent_count = absentCount;
        if (parcel$$4.readInt() < 0) {
            days = null;
        } else {
            days = Integer.valueOf(parcel$$4.readInt());
        }
        rights$$3.days = days;
        rights$$3.category = parcel$$4.readString();
        rights$$3.status = parcel$$4.readString();
        // Also records the instance under the key read from the parcel, so a later occurrence of
        // identity$$1 returns this object.
        parcelContext$$1.put(identity$$1, rights$$3);
        return rights$$3;
    }
}

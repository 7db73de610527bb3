/*
 * Carries a CreateStudentCard across an Android Parcel by calling its getters in write and the
 * matching setters in read, in one fixed order. Nested objects (decimal amounts, student card,
 * goods, card type, class courses, spec) are handed to their own wrappers' static write and read.
 * The same flags and IdentityCollection are passed down, so an object reached twice within one
 * parcel is encoded once and read back as a single shared instance. CREATOR and writeToParcel each
 * start with a new IdentityCollection. Any change to one side's order, types or markers must be
 * mirrored on the other.
 */
package com.telrera.manban.api.body.student_order;

import android.os.Parcel;
import android.os.Parcelable;
import com.telrera.manban.api.bean.ClassCourse;
import com.telrera.manban.api.bean.ClassCourse$$Parcelable;
import com.telrera.manban.api.bean.StudentCard$$Parcelable;
import com.telrera.manban.api.bean.base.CardType$$Parcelable;
import com.telrera.manban.api.bean.base.FormatBigDecimal$$Parcelable;
import com.telrera.manban.api.bean.base.GoodsInfo$$Parcelable;
import com.telrera.manban.api.bean.base.Spec$$Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for CreateStudentCard (BEAN serialization: through its properties' getters and
 * setters). read must consume exactly what write produces.
 */
public class CreateStudentCard$$Parcelable
    implements Parcelable, ParcelWrapper<CreateStudentCard>
{

    /**
     * The wrapped card: writeToParcel writes it and getParcel hands it back.
     */
    private CreateStudentCard createStudentCard$$0;

    public final static Parcelable.Creator<CreateStudentCard$$Parcelable> CREATOR = new Parcelable.Creator<CreateStudentCard$$Parcelable>() {

        @Override
        public CreateStudentCard$$Parcelable createFromParcel(Parcel parcel) {
            return new CreateStudentCard$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public CreateStudentCard$$Parcelable[] newArray(int size) {
            return new CreateStudentCard$$Parcelable[size];
        }
    };

    public CreateStudentCard$$Parcelable(CreateStudentCard value) {
        createStudentCard$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(createStudentCard$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(CreateStudentCard value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an object not yet written in this pass. Otherwise only its key
        // goes out and the rest of the body is skipped.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the object and returns its new key, which is written first so read can
            // recognise later references to it.
            parcel.writeInt(identityMap.put(value));
            // Each nullable property is preceded by a marker int: -1 alone for null, or 1 followed
            // by the value. For example, id 12 becomes 1, 12.
            if (value.getId() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.getId());
            }
            // writeString handles null strings itself, so string properties need no marker.
            parcel.writeString(value.getTitle());
            parcel.writeString(value.getAchievement_type());
            parcel.writeString(value.getDiscount_type());
            if (value.getDiscount_value() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // The nested wrapper writes its own key and fields into the same parcel. Sharing
                // identityMap means a decimal instance reused elsewhere in this card is written
                // once.
                FormatBigDecimal$$Parcelable.write(value.getDiscount_value(), parcel, flags, identityMap);
            }
            parcel.writeString(value.getStart_date());
            parcel.writeString(value.getExpire_date());
            if (value.getStudent_card_id() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.getStudent_card_id());
            }
            if (value.getStudent_card() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                StudentCard$$Parcelable.write(value.getStudent_card(), parcel, flags, identityMap);
            }
            if (value.getDiscount_amount() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                FormatBigDecimal$$Parcelable.write(value.getDiscount_amount(), parcel, flags, identityMap);
            }
            if (value.getOrigin_amount() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                FormatBigDecimal$$Parcelable.write(value.getOrigin_amount(), parcel, flags, identityMap);
            }
            if (value.getGoods() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // goods and goods_info are both GoodsInfo. If both return the same instance, the
                // second write emits only its key, and read gives both setters one shared object.
                GoodsInfo$$Parcelable.write(value.getGoods(), parcel, flags, identityMap);
            }
            if (value.getLesson_count() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                FormatBigDecimal$$Parcelable.write(value.getLesson_count(), parcel, flags, identityMap);
            }
            if (value.getFree_lesson_count() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                FormatBigDecimal$$Parcelable.write(value.getFree_lesson_count(), parcel, flags, identityMap);
            }
            if (value.getAvl_lesson_count() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                FormatBigDecimal$$Parcelable.write(value.getAvl_lesson_count(), parcel, flags, identityMap);
            }
            if (value.getGoods_info() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                GoodsInfo$$Parcelable.write(value.getGoods_info(), parcel, flags, identityMap);
            }
            if (value.getCard_type() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                CardType$$Parcelable.write(value.getCard_type(), parcel, flags, identityMap);
            }
            if (value.getYuan() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                FormatBigDecimal$$Parcelable.write(value.getYuan(), parcel, flags, identityMap);
            }
            if (value.getAlready_allocation() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // Boolean properties that may be null take two ints: the marker, then 1 or 0.
                parcel.writeInt(value.getAlready_allocation() ? 1 : 0);
            }
            if (value.getCan_allocation() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.getCan_allocation() ? 1 : 0);
            }
            if (value.getNeed_allocation() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.getNeed_allocation() ? 1 : 0);
            }
            if (value.getUsed_lesson_count() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                FormatBigDecimal$$Parcelable.write(value.getUsed_lesson_count(), parcel, flags, identityMap);
            }
            if (value.getFree_ask_for_leave_count() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.getFree_ask_for_leave_count());
            }
            parcel.writeString(value.getStart_date_ts());
            if (value.getExpire_date_ts() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // expire_date_ts and create_time are written as longs, so read must use readLong
                // for them; any width mismatch shifts every later field.
                parcel.writeLong(value.getExpire_date_ts());
            }
            parcel.writeString(value.getItem_achieve());
            if (value.getDays() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.getDays());
            }
            if (value.getFree_days() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.getFree_days());
            }
            parcel.writeString(value.getWhen_start());
            if (value.getAval_days() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.getAval_days());
            }
            if (value.getCreate_time() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(value.getCreate_time());
            }
            if (value.getClassCourses() == null) {
                parcel.writeInt(-1);
            } else {
                // Collections use their size as the marker: null writes -1, otherwise the size and
                // then each element. For example, two courses give 2 followed by two ClassCourse
                // records.
                parcel.writeInt(value.getClassCourses().size());
                // Each ClassCourse goes through its own wrapper with the shared identityMap, so a
                // course already written appears as its key alone.
                for (ClassCourse c : value.getClassCourses()) ClassCourse$$Parcelable.write(c, parcel, flags, identityMap);
            }
            if (value.getSpec() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                Spec$$Parcelable.write(value.getSpec(), parcel, flags, identityMap);
            }
            parcel.writeString(value.getItem_specs_desc());
            // show_add_free, custom_spec and can_change_discount are written as a bare 1 or 0 with
            // no null marker.
            parcel.writeInt(value.getShow_add_free() ? 1 : 0);
            parcel.writeString(value.getType());
            if (value.getPre_allocate_class_ids() == null) {
                parcel.writeInt(-1);
            } else {
                // Class ids go out as the count followed by one int per id, in the collection's
                // iteration order.
                parcel.writeInt(value.getPre_allocate_class_ids().size());
                for (Integer i : value.getPre_allocate_class_ids()) parcel.writeInt(i);
            }
            if (value.getCard_type_id() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.getCard_type_id());
            }
            parcel.writeInt(value.getCustom_spec() ? 1 : 0);
            parcel.writeInt(value.getCan_change_discount() ? 1 : 0);
            if (value.getExpire_days() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.getExpire_days());
            }
        }
    }

    public static CreateStudentCard read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key returns the instance already read, so shared references survive. A key still
        // only reserved belongs to an object whose read has not finished, and it is rejected with
        // an exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The fresh card is registered under a reservation before any field is read, and under the
        // parcel's key once all fields are set.
        int reservation = identityMap.reserve();
        CreateStudentCard value = new CreateStudentCard();
        identityMap.put(reservation, value);
        // In each ternary the first readInt consumes the marker, and the value is read only when
        // the marker is non-negative, keeping the stream aligned with write.
        value.setId(parcel.readInt() < 0 ? null : parcel.readInt());
        value.setTitle(parcel.readString());
        value.setAchievement_type(parcel.readString());
        value.setDiscount_type(parcel.readString());
        // A nested read starts by consuming that object's own key, so it may return an instance
        // built earlier in this parcel.
        value.setDiscount_value(parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap));
        value.setStart_date(parcel.readString());
        value.setExpire_date(parcel.readString());
        value.setStudent_card_id(parcel.readInt() < 0 ? null : parcel.readInt());
        // student_card is read by its wrapper right after its marker, matching the write that
        // follows the student_card_id int.
        value.setStudent_card(parcel.readInt() < 0 ? null : StudentCard$$Parcelable.read(parcel, identityMap));
        value.setDiscount_amount(parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap));
        value.setOrigin_amount(parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap));
        value.setGoods(parcel.readInt() < 0 ? null : GoodsInfo$$Parcelable.read(parcel, identityMap));
        value.setLesson_count(parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap));
        value.setFree_lesson_count(parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap));
        value.setAvl_lesson_count(parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap));
        value.setGoods_info(parcel.readInt() < 0 ? null : GoodsInfo$$Parcelable.read(parcel, identityMap));
        value.setCard_type(parcel.readInt() < 0 ? null : CardType$$Parcelable.read(parcel, identityMap));
        value.setYuan(parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap));
        // A present boolean is true only when the stored int is 1.
        value.setAlready_allocation(parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        value.setCan_allocation(parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        value.setNeed_allocation(parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        value.setUsed_lesson_count(parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap));
        value.setFree_ask_for_leave_count(parcel.readInt() < 0 ? null : parcel.readInt());
        value.setStart_date_ts(parcel.readString());
        // Long properties pair the int marker with readLong, mirroring writeLong in write.
        value.setExpire_date_ts(parcel.readInt() < 0 ? null : parcel.readLong());
        value.setItem_achieve(parcel.readString());
        value.setDays(parcel.readInt() < 0 ? null : parcel.readInt());
        value.setFree_days(parcel.readInt() < 0 ? null : parcel.readInt());
        value.setWhen_start(parcel.readString());
        value.setAval_days(parcel.readInt() < 0 ? null : parcel.readInt());
        value.setCreate_time(parcel.readInt() < 0 ? null : parcel.readLong());
        // courses is the size marker. -1 leaves setClassCourses uncalled, so the property keeps
        // whatever a new CreateStudentCard holds, while 0 sets an empty list.
        int courses = parcel.readInt();
        if (courses >= 0) {
            java.util.List<ClassCourse> list = new java.util.ArrayList<>();
            // Exactly courses ClassCourse records are read in the written order, each possibly
            // resolving to an earlier shared instance.
            for (int i = 0; i < courses; i++) list.add(ClassCourse$$Parcelable.read(parcel, identityMap));
            value.setClassCourses(list);
        }
        value.setSpec(parcel.readInt() < 0 ? null : Spec$$Parcelable.read(parcel, identityMap));
        value.setItem_specs_desc(parcel.readString());
        // A bare flag from write: anything other than 1 reads as false, and no marker is consumed
        // first.
        value.setShow_add_free(parcel.readInt() == 1);
        value.setType(parcel.readString());
        int ids = parcel.readInt();
        if (ids >= 0) {
            // A LinkedHashSet keeps the ids in the order they were written.
            java.util.Set<Integer> set = new java.util.LinkedHashSet<>();
            for (int i = 0; i < ids; i++) set.add(parcel.readInt());
            value.setPre_allocate_class_ids(set);
        }
        value.setCard_type_id(parcel.readInt() < 0 ? null : parcel.readInt());
        value.setCustom_spec(parcel.readInt() == 1);
        value.setCan_change_discount(parcel.readInt() == 1);
        // expire_days is the last field on both sides; a field added to one method must appear at
        // the same position in the other.
        value.setExpire_days(parcel.readInt() < 0 ? null : parcel.readInt());
        // Registers the finished card under the parcel's key, so a later occurrence of that key
        // returns this card.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public CreateStudentCard getParcel() {
        return createStudentCard$$0;
    }
}

/*
 * Carries a Sign across an Android Parcel by writing its fields in one fixed order and reading
 * them back in exactly that order, so any change to the field sequence in write must be repeated
 * in read. Nested beans are handed to their own wrappers' write and read together with the same
 * IdentityCollection. This lets an instance reached more than once be written in full only the
 * first time and sent as its integer key afterwards. Nullable lists and boxed values carry a
 * leading int flag, where a negative value means null.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.OrgSupportCategorySetting$$Parcelable;
import com.telrera.manban.api.bean.TeacherReview$$Parcelable;
import com.telrera.manban.api.bean.user_old.Owner$$Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelRecursionException;
import org.parceler.ParcelWrapper;

public class Sign$$Parcelable
    implements Parcelable, ParcelWrapper<Sign>
{

    /**
     * The wrapped instance; set only by the constructor and returned by getParcel.
     */
    private Sign sign;
    /**
     * Parcelable requires this public static CREATOR; each createFromParcel call starts an empty
     * IdentityCollection, so keys from one unmarshalled parcel never resolve against objects from
     * another.
     */
    public static final Creator<Sign$$Parcelable> CREATOR = new Creator<Sign$$Parcelable>() {


                public Sign$$Parcelable createFromParcel(Parcel parcel) {
                    return new Sign$$Parcelable(read(parcel, new IdentityCollection()));
                }

                public Sign$$Parcelable[] newArray(int size) {
                    return new Sign$$Parcelable[size] ;
                }

            }
    ;

    public Sign$$Parcelable(Sign sign) {
        this.sign = sign;
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    public int describeContents() {
        return  0;
    }

    /**
     * Starts a fresh identity map for the top-level object, mirroring createFromParcel on the
     * reading side.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        write(sign, parcel, flags, new IdentityCollection());
    }

    /**
     * The first int is always an identity key. If the object is already in the map, only that key
     * is written and nothing follows, which read treats as a back-reference. Otherwise put assigns
     * a new key, and the whole field list follows.
     */
    public static void write(Sign sign, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(sign);
        if (identity!= -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(sign));
            // Booleans go out as 1 or 0 ints; read turns them back with == 1.
            parcel.writeInt((sign.note_emphasize ? 1 : 0));
            // Passing the same identityMap means a Makeup instance that appears again, for example
            // inside makeups, is written the second time as its key only.
            Makeup$$Parcelable.write(sign.makeup, parcel, flags, identityMap);
            parcel.writeString(sign.note);
            parcel.writeString(sign.photo_image_uri);
            Student$$Parcelable.write(sign.student, parcel, flags, identityMap);
            parcel.writeString(sign.handwrite_image_uri);
            CardType$$Parcelable.write(sign.used_card_type, parcel, flags, identityMap);
            parcel.writeInt((sign.card_terminated ? 1 : 0));
            MClass$$Parcelable.write(sign.mclass, parcel, flags, identityMap);
            parcel.writeString(sign.use_type);
            // List encoding: -1 for null, otherwise the size followed by each element. For
            // example, two reviews write 2 and then two Review records, while an empty list writes
            // 0 and reads back as an empty list, not null.
            if (sign.reviews == null) {
                parcel.writeInt((-1));
            } else {
                parcel.writeInt(sign.reviews.size());
                for (Review review : sign.reviews) {
                    Review$$Parcelable.write(review, parcel, flags, identityMap);
                }
            }
            parcel.writeString(sign.used_count);
            TempShiftLesson$$Parcelable.write(sign.temp_shift, parcel, flags, identityMap);
            parcel.writeString(sign.remain_lesson_count);
            parcel.writeString(sign.latest_log);
            parcel.writeInt((sign.reviewed ? 1 : 0));
            if (sign.origins == null) {
                parcel.writeInt((-1));
            } else {
                parcel.writeInt(sign.origins.size());
                for (Origin origin : sign.origins) {
                    Origin$$Parcelable.write(origin, parcel, flags, identityMap);
                }
            }
            TeacherReview$$Parcelable.write(sign.teacher_review, parcel, flags, identityMap);
            // A boxed Integer is written as a presence flag (-1 null, 1 present) followed by the
            // value only when present.
            if (sign.id == null) {
                parcel.writeInt((-1));
            } else {
                parcel.writeInt(1);
                parcel.writeInt(sign.id);
            }
            parcel.writeString(sign.tag);
            parcel.writeString(sign.makeup_used_count);
            parcel.writeString(sign.class_name);
            if (sign.logs == null) {
                parcel.writeInt((-1));
            } else {
                parcel.writeInt(sign.logs.size());
                for (Log log : sign.logs) {
                    Log$$Parcelable.write(log, parcel, flags, identityMap);
                }
            }
            parcel.writeString(sign.used_count_explain);
            parcel.writeString(sign.used_count_desc);
            Owner$$Parcelable.write(sign.opsign_user, parcel, flags, identityMap);
            parcel.writeString(sign.lesson_time);
            Lesson$$Parcelable.write(sign.lesson, parcel, flags, identityMap);
            // Primitive ints such as student_id and lesson_id are written directly with no null
            // flag.
            parcel.writeInt(sign.student_id);
            parcel.writeInt((sign.signed ? 1 : 0));
            if (sign.makeups == null) {
                parcel.writeInt((-1));
            } else {
                parcel.writeInt(sign.makeups.size());
                for (Makeup makeup : sign.makeups) {
                    Makeup$$Parcelable.write(makeup, parcel, flags, identityMap);
                }
            }
            parcel.writeInt(sign.lesson_id);
            parcel.writeInt((sign.have_temp_class ? 1 : 0));
            OrgSupportCategorySetting$$Parcelable.write(sign.support_card_categories, parcel, flags, identityMap);
            parcel.writeString(sign.sign_time);
            MClass$$Parcelable.write(sign.temp_class, parcel, flags, identityMap);
            parcel.writeString(sign.temp_shift_desc);
            parcel.writeString(sign.temp_desc);
            parcel.writeInt((sign.have_makeup_origins ? 1 : 0));
            // used_amount goes through Java serialization; read casts the result back to
            // BigDecimal.
            parcel.writeSerializable(sign.used_amount);
            // Tri-state Boolean: -1 for null, otherwise 1 followed by 1 or 0 for the value.
            if (sign.trail_lesson_student == null) {
                parcel.writeInt((-1));
            } else {
                parcel.writeInt(1);
                parcel.writeInt((sign.trail_lesson_student ? 1 : 0));
            }
        }
    }

    /**
     * Reads the identity key first. A known key whose slot is still reserved means an object is
     * being rebuilt while it is still under construction, so reading stops with
     * ParcelRecursionException. A known, finished key returns the shared instance, which preserves
     * references. An unknown key means the full field list follows.
     */
    public static Sign read(Parcel parcel, IdentityCollection identityMap) {
        Sign sign;
        int identityKey = parcel.readInt();
        if (identityMap.containsKey(identityKey)) {
            if (identityMap.isReserved(identityKey)) {
                throw new ParcelRecursionException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (Sign) (identityMap.get(identityKey));
            }
        } else {
            int reservation = identityMap.reserve();
            sign = new Sign();
            // The new Sign is stored under its reservation before its fields are read, so a nested
            // object that refers back to this Sign gets the instance instead of hitting the
            // reserved-slot check.
            identityMap.put(reservation, sign);
            sign.note_emphasize = parcel.readInt() == 1;
            sign.makeup = Makeup$$Parcelable.read(parcel, identityMap);
            sign.note = parcel.readString();
            sign.photo_image_uri = parcel.readString();
            sign.student = Student$$Parcelable.read(parcel, identityMap);
            sign.handwrite_image_uri = parcel.readString();
            sign.used_card_type = CardType$$Parcelable.read(parcel, identityMap);
            sign.card_terminated = parcel.readInt() == 1;
            sign.mclass = MClass$$Parcelable.read(parcel, identityMap);
            sign.use_type = parcel.readString();
            // A negative count restores null. Any other count, including 0, builds a list presized
            // to that count.
            int reviewCount = parcel.readInt();
            if (reviewCount < 0) {
                sign.reviews = null;
            } else {
                List<Review> reviewList = new ArrayList<Review>(reviewCount);
                for (int i = 0; i < reviewCount; i ++) {
                    reviewList.add(Review$$Parcelable.read(parcel, identityMap));
                }
                sign.reviews = reviewList;
            }
            sign.used_count = parcel.readString();
            sign.temp_shift = TempShiftLesson$$Parcelable.read(parcel, identityMap);
            sign.remain_lesson_count = parcel.readString();
            sign.latest_log = parcel.readString();
            sign.reviewed = parcel.readInt() == 1;
            int originCount = parcel.readInt();
            if (originCount < 0) {
                sign.origins = null;
            } else {
                List<Origin> originList = new ArrayList<Origin>(originCount);
                for (int i = 0; i < originCount; i ++) {
                    originList.add(Origin$$Parcelable.read(parcel, identityMap));
                }
                sign.origins = originList;
            }
            sign.teacher_review = TeacherReview$$Parcelable.read(parcel, identityMap);
            Integer id;
            // Only the sign of the presence flag is checked; the value itself is read by the next
            // readInt and only when the flag is non-negative.
            if (parcel.readInt() < 0) {
                id = null;
            } else {
                id = parcel.readInt();
            }
            sign.id = id;
            sign.tag = parcel.readString();
            sign.makeup_used_count = parcel.readString();
            sign.class_name = parcel.readString();
            int logCount = parcel.readInt();
            if (logCount < 0) {
                sign.logs = null;
            } else {
                List<Log> logList = new ArrayList<Log>(logCount);
                for (int i = 0; i < logCount; i ++) {
                    logList.add(Log$$Parcelable.read(parcel, identityMap));
                }
                sign.logs = logList;
            }
            sign.used_count_explain = parcel.readString();
            sign.used_count_desc = parcel.readString();
            sign.opsign_user = Owner$$Parcelable.read(parcel, identityMap);
            sign.lesson_time = parcel.readString();
            sign.lesson = Lesson$$Parcelable.read(parcel, identityMap);
            sign.student_id = parcel.readInt();
            sign.signed = parcel.readInt() == 1;
            int makeupCount = parcel.readInt();
            if (makeupCount < 0) {
                sign.makeups = null;
            } else {
                List<Makeup> makeupList = new ArrayList<Makeup>(makeupCount);
                for (int i = 0; i < makeupCount; i ++) {
                    makeupList.add(Makeup$$Parcelable.read(parcel, identityMap));
                }
                sign.makeups = makeupList;
            }
            sign.lesson_id = parcel.readInt();
            sign.have_temp_class = parcel.readInt() == 1;
            sign.support_card_categories = OrgSupportCategorySetting$$Parcelable.read(parcel, identityMap);
            sign.sign_time = parcel.readString();
            sign.temp_class = MClass$$Parcelable.read(parcel, identityMap);
            sign.temp_shift_desc = parcel.readString();
            sign.temp_desc = parcel.readString();
            sign.have_makeup_origins = parcel.readInt() == 1;
            // The cast holds because the matching write slot always stores used_amount, a
            // BigDecimal or null.
            sign.used_amount = (BigDecimal) parcel.readSerializable();
            Boolean trailLessonStudent;
            if (parcel.readInt() < 0) {
                trailLessonStudent = null;
            } else {
                trailLessonStudent = parcel.readInt() == 1;
            }
            sign.trail_lesson_student = trailLessonStudent;
            // Registering under the key read from the parcel lets later back-references with that
            // key return this same instance.
            identityMap.put(identityKey, sign);
        }
        return sign;
    }

    /**
     * ParcelWrapper accessor used to unwrap the Sign after unmarshalling.
     */
    public Sign getParcel() {
        return sign;
    }

}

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

/**
 * write and read must handle the fields in exactly the same order and encoding; a field added to
 * Sign has to go into both at the same position.
 */
public class Sign$$Parcelable
    implements Parcelable, ParcelWrapper<Sign>
{

    private Sign sign;
    public static final Creator<Sign$$Parcelable> CREATOR = new Creator<Sign$$Parcelable>() {


                public Sign$$Parcelable createFromParcel(Parcel parcel) {
                    // Each top-level unparcel starts a new IdentityCollection, so keys never carry
                    // over between parcels.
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

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(sign, parcel, flags, new IdentityCollection());
    }

    public static void write(Sign sign, Parcel parcel, int flags, IdentityCollection identityMap) {
        // Every object starts with one int. When this returns anything other than -1, only that
        // int is written and no fields follow.
        int identity = identityMap.getKey(sign);
        if (identity!= -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(sign));
            // Booleans go out as 1/0; read treats only 1 as true.
            parcel.writeInt((sign.note_emphasize ? 1 : 0));
            // Nested objects share the same identityMap, so one instance reached through several
            // fields keeps a single identity.
            Makeup$$Parcelable.write(sign.makeup, parcel, flags, identityMap);
            parcel.writeString(sign.note);
            parcel.writeString(sign.photo_image_uri);
            Student$$Parcelable.write(sign.student, parcel, flags, identityMap);
            parcel.writeString(sign.handwrite_image_uri);
            CardType$$Parcelable.write(sign.used_card_type, parcel, flags, identityMap);
            parcel.writeInt((sign.card_terminated ? 1 : 0));
            MClass$$Parcelable.write(sign.mclass, parcel, flags, identityMap);
            parcel.writeString(sign.use_type);
            // Lists are a size followed by the items, with -1 for null. An empty list writes 0 and
            // reads back as an empty list, not null.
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
            // A nullable Integer takes a marker int (-1 for null, 1 for present), and the value
            // follows only when present.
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
            // Primitive ints are written directly with no null marker.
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
            // BigDecimal goes through Java serialization; read casts the result back.
            parcel.writeSerializable(sign.used_amount);
            // Same marker scheme as id: -1 for null, otherwise 1 followed by 1/0.
            if (sign.trail_lesson_student == null) {
                parcel.writeInt((-1));
            } else {
                parcel.writeInt(1);
                parcel.writeInt((sign.trail_lesson_student ? 1 : 0));
            }
        }
    }

    /**
     * Reads must consume ints and strings in exactly the order write produced them, or every later
     * field shifts.
     */
    public static Sign read(Parcel parcel, IdentityCollection identityMap) {
        Sign sign;
        int identityKey = parcel.readInt();
        if (identityMap.containsKey(identityKey)) {
            if (identityMap.isReserved(identityKey)) {
                // This branch fails the whole read instead of returning a partly built instance.
                throw new ParcelRecursionException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (Sign) (identityMap.get(identityKey));
            }
        } else {
            // The empty Sign is created and given to identityMap before any field is read. At the
            // end it is given again under identityKey.
            int identity = identityMap.reserve();
            sign = new Sign();
            identityMap.put(identity, sign);
            boolean noteEmphasize = parcel.readInt() == 1;
            sign.note_emphasize = noteEmphasize;
            sign.makeup = Makeup$$Parcelable.read(parcel, identityMap);
            String note = parcel.readString();
            sign.note = note;
            String photoImageUri = parcel.readString();
            sign.photo_image_uri = photoImageUri;
            sign.student = Student$$Parcelable.read(parcel, identityMap);
            String handwriteImageUri = parcel.readString();
            sign.handwrite_image_uri = handwriteImageUri;
            sign.used_card_type = CardType$$Parcelable.read(parcel, identityMap);
            boolean cardTerminated = parcel.readInt() == 1;
            sign.card_terminated = cardTerminated;
            sign.mclass = MClass$$Parcelable.read(parcel, identityMap);
            String useType = parcel.readString();
            sign.use_type = useType;
            int reviewCount = parcel.readInt();
            // A negative count restores null, and 0 gives an empty list.
            if (reviewCount < 0) {
                sign.reviews = null;
            } else {
                List<Review> reviewList = new ArrayList<Review>(reviewCount);
                for (int i = 0; i < reviewCount; i ++) {
                    Review review = Review$$Parcelable.read(parcel, identityMap);
                    reviewList.add(review);
                }
                sign.reviews = reviewList;
            }
            String usedCount = parcel.readString();
            sign.used_count = usedCount;
            TempShiftLesson tempShift = TempShiftLesson$$Parcelable.read(parcel, identityMap);
            sign.temp_shift = tempShift;
            String remainLessonCount = parcel.readString();
            sign.remain_lesson_count = remainLessonCount;
            String latestLog = parcel.readString();
            sign.latest_log = latestLog;
            boolean reviewed = parcel.readInt() == 1;
            sign.reviewed = reviewed;
            int originCount = parcel.readInt();
            if (originCount < 0) {
                sign.origins = null;
            } else {
                List<Origin> originList = new ArrayList<Origin>(originCount);
                for (int i = 0; i < originCount; i ++) {
                    Origin origin = Origin$$Parcelable.read(parcel, identityMap);
                    originList.add(origin);
                }
                sign.origins = originList;
            }
            sign.teacher_review = TeacherReview$$Parcelable.read(parcel, identityMap);
            Integer id;
            // The marker is consumed first; the value int is read only when the marker is not
            // negative.
            if (parcel.readInt() < 0) {
                id = null;
            } else {
                int idValue = parcel.readInt();
                id = idValue;
            }
            sign.id = id;
            String tag = parcel.readString();
            sign.tag = tag;
            String makeupUsedCount = parcel.readString();
            sign.makeup_used_count = makeupUsedCount;
            String className = parcel.readString();
            sign.class_name = className;
            int logCount = parcel.readInt();
            if (logCount < 0) {
                sign.logs = null;
            } else {
                List<Log> logList = new ArrayList<Log>(logCount);
                for (int i = 0; i < logCount; i ++) {
                    Log log = Log$$Parcelable.read(parcel, identityMap);
                    logList.add(log);
                }
                sign.logs = logList;
            }
            String usedCountExplain = parcel.readString();
            sign.used_count_explain = usedCountExplain;
            String usedCountDesc = parcel.readString();
            sign.used_count_desc = usedCountDesc;
            sign.opsign_user = Owner$$Parcelable.read(parcel, identityMap);
            String lessonTime = parcel.readString();
            sign.lesson_time = lessonTime;
            sign.lesson = Lesson$$Parcelable.read(parcel, identityMap);
            int studentId = parcel.readInt();
            sign.student_id = studentId;
            boolean signed = parcel.readInt() == 1;
            sign.signed = signed;
            int makeupCount = parcel.readInt();
            if (makeupCount < 0) {
                sign.makeups = null;
            } else {
                List<Makeup> makeupList = new ArrayList<Makeup>(makeupCount);
                for (int i = 0; i < makeupCount; i ++) {
                    Makeup makeup = Makeup$$Parcelable.read(parcel, identityMap);
                    makeupList.add(makeup);
                }
                sign.makeups = makeupList;
            }
            int lessonId = parcel.readInt();
            sign.lesson_id = lessonId;
            boolean haveTempClass = parcel.readInt() == 1;
            sign.have_temp_class = haveTempClass;
            sign.support_card_categories = OrgSupportCategorySetting$$Parcelable.read(parcel, identityMap);
            String signTime = parcel.readString();
            sign.sign_time = signTime;
            sign.temp_class = MClass$$Parcelable.read(parcel, identityMap);
            String tempShiftDesc = parcel.readString();
            sign.temp_shift_desc = tempShiftDesc;
            String tempDesc = parcel.readString();
            sign.temp_desc = tempDesc;
            boolean haveMakeupOrigins = parcel.readInt() == 1;
            sign.have_makeup_origins = haveMakeupOrigins;
            BigDecimal usedAmount = (BigDecimal) parcel.readSerializable();
            sign.used_amount = usedAmount;
            Boolean trailLessonStudent;
            if (parcel.readInt() < 0) {
                trailLessonStudent = null;
            } else {
                boolean trailLessonStudentValue = parcel.readInt() == 1;
                trailLessonStudent = trailLessonStudentValue;
            }
            sign.trail_lesson_student = trailLessonStudent;
            // Stores the finished Sign under the key that was read from the parcel.
            identityMap.put(identityKey, sign);
        }
        return sign;
    }

    public Sign getParcel() {
        return sign;
    }

}

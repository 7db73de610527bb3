/*
 * Serializes a Student into an Android Parcel and rebuilds it, as the Parceler wrapper for that
 * class. write and read walk the same fields in the same fixed order. Nested beans are handed to
 * their own $$Parcelable helpers together with one shared IdentityCollection. That collection
 * gives each object an int key on first write, so a repeated or cyclic reference is written as
 * just that key and read back as the same instance. Nullable wrappers and collections carry a
 * leading int marker, and primitives and strings are written directly.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.ForTempBindClass$$Parcelable;
import com.telrera.manban.api.bean.StudentCard$$Parcelable;
import com.telrera.manban.api.bean.user.User$$Parcelable;
import com.telrera.manban.api.bean.user_old.Teacher$$Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Both Parcelable, so it can go into an Intent or Bundle, and ParcelWrapper, so getParcel can hand
 * back the bean.
 */
public class Student$$Parcelable
    implements Parcelable, ParcelWrapper<com.telrera.manban.api.bean.base.Student>
{

    /**
     * The bean this wrapper carries; it is set once by the constructor and returned unchanged by
     * getParcel.
     */
    private com.telrera.manban.api.bean.base.Student student$$0;
    /**
     * Android finds this static CREATOR by reflection when unparcelling, so its name and modifiers
     * must stay as they are.
     */
    public final static Parcelable.Creator<Student$$Parcelable> CREATOR = new Creator<Student$$Parcelable>() {


        @Override
        public Student$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh IdentityCollection per parcel means back-reference keys only resolve against
            // objects read from this same parcel.
            return new Student$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Student$$Parcelable[] newArray(int size) {
            return new Student$$Parcelable[size] ;
        }

    }
    ;

    /**
     * Keeps the given reference as is; nothing is copied, so later changes to the bean before
     * writing show up in the parcel.
     */
    public Student$$Parcelable(com.telrera.manban.api.bean.base.Student student$$0) {
        this.student$$0 = student$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0 , int flags) {
        // Starts a new identity context for this top-level write, matching the new context that
        // createFromParcel passes to read.
        write(student$$0 , parcel$$0 , flags, new IdentityCollection());
    }

    /**
     * Writes the student's identity key, then all parcelled fields unless the same instance was
     * already written in this context. The field order here is the wire format and must match read
     * exactly.
     */
    public static void write(com.telrera.manban.api.bean.base.Student student$$0 , Parcel parcel$$0 , int flags , IdentityCollection parcelContext$$1) {
        // getKey returns -1 for an instance not yet seen in this context.
        int int$$0 = parcelContext$$1 .getKey(student$$0);
        if (int$$0 != -1) {
            // Already written earlier in this parcel, so only its key goes out and read resolves
            // it to the instance it built before.
            parcel$$0 .writeInt(int$$0);
        } else {
            // The key is registered and written before any field, so a nested object that refers
            // back to this student is written as this key instead of recursing forever.
            parcel$$0 .writeInt(parcelContext$$1 .put(student$$0));
            Makeup$$Parcelable.write(student$$0 .makeup, parcel$$0 , flags, parcelContext$$1);
            // Nullable Boolean encoding: -1 for null, otherwise 1 followed by 1 or 0.
            // Boolean.FALSE gives the ints 1, 0 and null gives the single int -1; read consumes
            // the second int only when the first is not negative.
            if (student$$0 .appointment_student == null) {
                parcel$$0 .writeInt(-1);
            } else {
                parcel$$0 .writeInt(1);
                parcel$$0 .writeInt(((student$$0 .appointment_student)?1 : 0));
            }
            parcel$$0 .writeString(student$$0 .member_no);
            parcel$$0 .writeInt(((student$$0 .have_temp_shift)?1 : 0));
            parcel$$0 .writeString(student$$0 .new_status);
            OperateUser$$Parcelable.write(student$$0 .op_user, parcel$$0 , flags, parcelContext$$1);
            parcel$$0 .writeString(student$$0 .relation);
            // BigDecimal goes through Java serialization and is cast back to BigDecimal in read.
            parcel$$0 .writeSerializable(student$$0 .score);
            parcel$$0 .writeInt(student$$0 .stream_id);
            if (student$$0 .have_trial_lesson == null) {
                parcel$$0 .writeInt(-1);
            } else {
                parcel$$0 .writeInt(1);
                parcel$$0 .writeInt(((student$$0 .have_trial_lesson)?1 : 0));
            }
            parcel$$0 .writeString(student$$0 .school);
            parcel$$0 .writeString(student$$0 .default_mobile);
            // Collection encoding: -1 for null, otherwise the size followed by each element. An
            // empty list writes 0 and comes back as an empty list rather than null.
            if (student$$0 .mobiles == null) {
                parcel$$0 .writeInt(-1);
            } else {
                parcel$$0 .writeInt(student$$0 .mobiles.size());
                Iterator<Mobile> iter$$0 = student$$0 .mobiles.iterator();
                for (; iter$$0 .hasNext(); ) {
                    Mobile$$Parcelable.write(iter$$0 .next(), parcel$$0 , flags, parcelContext$$1);
                }
            }
            parcel$$0 .writeInt(student$$0 .count_down);
            parcel$$0 .writeInt(((student$$0 .should_hide)?1 : 0));
            parcel$$0 .writeString(student$$0 .remain_lesson_count);
            parcel$$0 .writeInt(((student$$0 .reviewed)?1 : 0));
            parcel$$0 .writeInt(((student$$0 .checked)?1 : 0));
            StudentCard$$Parcelable.write(student$$0 .tempStuCard, parcel$$0, flags, parcelContext$$1);
            parcel$$0 .writeInt(student$$0 .id);
            parcel$$0 .writeString(student$$0 .tag);
            // Nullable Integer uses the same marker scheme: -1, or 1 followed by the value.
            if (student$$0 .origin_lesson_id == null) {
                parcel$$0 .writeInt(-1);
            } else {
                parcel$$0 .writeInt(1);
                parcel$$0 .writeInt(student$$0 .origin_lesson_id);
            }
            parcel$$0 .writeInt(((student$$0 .selected)?1 : 0));
            // Nullable Long: -1, or 1 followed by the long value.
            if (student$$0 .to_history_time == null) {
                parcel$$0 .writeInt(-1);
            } else {
                parcel$$0 .writeInt(1);
                parcel$$0 .writeLong(student$$0 .to_history_time);
            }
            parcel$$0 .writeInt(((student$$0 .signed)?1 : 0));
            parcel$$0 .writeInt(((student$$0 .received)?1 : 0));
            parcel$$0 .writeString(student$$0 .buy_lesson_count);
            ForTempBindClass$$Parcelable.write(student$$0 .ftbClass, parcel$$0, flags, parcelContext$$1);
            parcel$$0 .writeInt(((student$$0 .have_temp_class)?1 : 0));
            if (student$$0 .pause == null) {
                parcel$$0 .writeInt(-1);
            } else {
                parcel$$0 .writeInt(1);
                parcel$$0 .writeInt(((student$$0 .pause)?1 : 0));
            }
            parcel$$0 .writeInt(((student$$0 .bind_wechat)?1 : 0));
            // Tags come out in the set's iteration order. read collects them into a HashSet, so
            // that order is not kept.
            if (student$$0 .tags == null) {
                parcel$$0 .writeInt(-1);
            } else {
                parcel$$0 .writeInt(student$$0 .tags.size());
                Iterator<String> iter$$1 = student$$0 .tags.iterator();
                for (; iter$$1 .hasNext(); ) {
                    parcel$$0 .writeString(iter$$1 .next());
                }
            }
            parcel$$0 .writeString(student$$0 .related_mobile);
            parcel$$0 .writeInt(student$$0 .org_id);
            parcel$$0 .writeString(student$$0 .grade);
            parcel$$0 .writeString(student$$0 .name);
            if (student$$0 .have_makeup_origins == null) {
                parcel$$0 .writeInt(-1);
            } else {
                parcel$$0 .writeInt(1);
                parcel$$0 .writeInt(((student$$0 .have_makeup_origins)?1 : 0));
            }
            parcel$$0 .writeString(student$$0 .used_lesson_count);
            parcel$$0 .writeString(student$$0 .status);
            parcel$$0 .writeString(student$$0 .desc);
            parcel$$0 .writeString(student$$0 .birthday);
            parcel$$0 .writeInt(((student$$0 .in_lesson)?1 : 0));
            parcel$$0 .writeString(student$$0 .note);
            parcel$$0 .writeString(student$$0 .server_name);
            Teacher$$Parcelable.write(student$$0 .server, parcel$$0 , flags, parcelContext$$1);
            BuyInfo$$Parcelable.write(student$$0 .buyInfo, parcel$$0 , flags, parcelContext$$1);
            parcel$$0 .writeInt(((student$$0 .need_renew)?1 : 0));
            if (student$$0 .delete_time == null) {
                parcel$$0 .writeInt(-1);
            } else {
                parcel$$0 .writeInt(1);
                parcel$$0 .writeLong(student$$0 .delete_time);
            }
            parcel$$0 .writeString(student$$0 .photo_image_uri);
            parcel$$0 .writeString(student$$0 .handwrite_image_uri);
            parcel$$0 .writeInt(student$$0 .resend_count);
            parcel$$0 .writeInt(((student$$0 .card_terminated)?1 : 0));
            parcel$$0 .writeInt(((student$$0 .serving)?1 : 0));
            parcel$$0 .writeString(student$$0 .use_type);
            parcel$$0 .writeInt(((student$$0 .in_class)?1 : 0));
            parcel$$0 .writeString(student$$0 .sign_count);
            parcel$$0 .writeInt(student$$0 .activity_count);
            parcel$$0 .writeString(student$$0 .sign_status);
            parcel$$0 .writeString(student$$0 .remain_desc);
            parcel$$0 .writeInt(((student$$0 .isSelected)?1 : 0));
            parcel$$0 .writeString(student$$0 .org_name);
            parcel$$0 .writeSerializable(student$$0 .total_reward_point);
            parcel$$0 .writeString(student$$0 .channel_name);
            User$$Parcelable.write(student$$0 .opsign_user, parcel$$0 , flags, parcelContext$$1);
            parcel$$0 .writeString(student$$0 .default_relation);
            parcel$$0 .writeString(student$$0 .address);
            ForTempBindClass$$Parcelable.write(student$$0 .tempClass, parcel$$0, flags, parcelContext$$1);
            parcel$$0 .writeString(student$$0 .age_desc);
            parcel$$0 .writeString(student$$0 .sex);
            parcel$$0 .writeString(student$$0 .mobile);
            parcel$$0 .writeString(student$$0 .sign_note);
            parcel$$0 .writeString(student$$0 .avatar);
            User$$Parcelable.write(student$$0 .delete_op_user, parcel$$0 , flags, parcelContext$$1);
            parcel$$0 .writeInt(((student$$0 .sign_note_emphasize)?1 : 0));
            parcel$$0 .writeString(student$$0 .gbk);
            parcel$$0 .writeInt(((student$$0 .hide)?1 : 0));
            parcel$$0 .writeInt(((student$$0 .deleted)?1 : 0));
            parcel$$0 .writeString(student$$0 .pinyin_name);
            OperateUser$$Parcelable.write(student$$0 .to_history_op_user, parcel$$0 , flags, parcelContext$$1);
            parcel$$0 .writeString(student$$0 .avatar_uri);
            if (student$$0 .age == null) {
                parcel$$0 .writeInt(-1);
            } else {
                parcel$$0 .writeInt(1);
                parcel$$0 .writeInt(student$$0 .age);
            }
            // A null joined_classes writes -1; read then leaves the field at its default null.
            if (student$$0 .joined_classes == null) {
                parcel$$0 .writeInt(-1);
            } else {
                parcel$$0 .writeInt(student$$0 .joined_classes.size());
                for (MClass mClass$$0 : student$$0 .joined_classes) {
                    MClass$$Parcelable.write(mClass$$0, parcel$$0 , flags, parcelContext$$1);
                }
            }
            if (student$$0 .deny == null) {
                parcel$$0 .writeInt(-1);
            } else {
                parcel$$0 .writeInt(student$$0 .deny.size());
                for (String deny$$0 : student$$0 .deny) {
                    parcel$$0 .writeString(deny$$0);
                }
            }
        }
    }

    /**
     * Rebuilds a Student from the parcel, or returns the instance already built for the same key.
     * Every field is read in the order write wrote it, so a field added, removed or reordered on
     * one side must change on the other too, or all later values shift.
     */
    public static com.telrera.manban.api.bean.base.Student read(Parcel parcel$$1 , IdentityCollection parcelContext$$3) {
        // The leading int is the identity key that write put out first.
        int int$$1 = parcel$$1 .readInt();
        com.telrera.manban.api.bean.base.Student student$$3;
        if (parcelContext$$3 .containsKey(int$$1)) {
            // A key that is still only reserved cannot be resolved to a finished object, so
            // reading stops with a ParcelerRuntimeException instead of returning a half-built
            // value.
            if (parcelContext$$3 .isReserved(int$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // A back-reference, so the instance built earlier is returned and every reference to
            // it shares one object.
            student$$3 = ((com.telrera.manban.api.bean.base.Student) parcelContext$$3 .get(int$$1));
        } else {
            // The new instance is registered before its fields are read, so nested reads that
            // point back at it can find it.
            int int$$2 = parcelContext$$3 .reserve();
            com.telrera.manban.api.bean.base.Student student$$2 = new com.telrera.manban.api.bean.base.Student();
            parcelContext$$3 .put(int$$2, student$$2);
            student$$2 .makeup = Makeup$$Parcelable.read(parcel$$1 , parcelContext$$3);
            // Reads the marker first and reads the value int only when the marker is not negative.
            // For the ints 1, 1 the result is true; for -1 it is null, with no second read.
            Boolean boolean$$0 = ((parcel$$1 .readInt()<0)?null :((parcel$$1 .readInt() == 1)?true : false));
            student$$2 .appointment_student = boolean$$0;
            student$$2 .member_no = parcel$$1 .readString();
            // Primitive booleans were written as 1 or 0; any int other than 1 reads as false.
            student$$2 .have_temp_shift = (parcel$$1 .readInt() == 1);
            student$$2 .new_status = parcel$$1 .readString();
            student$$2 .op_user = OperateUser$$Parcelable.read(parcel$$1 , parcelContext$$3);
            student$$2 .relation = parcel$$1 .readString();
            student$$2 .score = ((java.math.BigDecimal) parcel$$1 .readSerializable());
            student$$2 .stream_id = parcel$$1 .readInt();
            Boolean boolean$$1 = ((parcel$$1 .readInt()<0)?null :((parcel$$1 .readInt() == 1)?true : false));
            student$$2 .have_trial_lesson = boolean$$1;
            student$$2 .school = parcel$$1 .readString();
            student$$2 .default_mobile = parcel$$1 .readString();
            // A negative count means the list was null. Otherwise it is the number of Mobile
            // entries that follow.
            int int$$3 = parcel$$1 .readInt();
            java.util.ArrayList<Mobile> list$$0;
            if (int$$3 < 0) {
                list$$0 = null;
            } else {
                list$$0 = new ArrayList<Mobile>((int$$3));
                int int$$4 = 0;
                for (; (int$$4 <int$$3); int$$4 ++) {
                    list$$0 .add(Mobile$$Parcelable.read(parcel$$1 , parcelContext$$3));
                }
            }
            student$$2 .mobiles = list$$0;
            student$$2 .count_down = parcel$$1 .readInt();
            student$$2 .should_hide = (parcel$$1 .readInt() == 1);
            student$$2 .remain_lesson_count = parcel$$1 .readString();
            student$$2 .reviewed = (parcel$$1 .readInt() == 1);
            student$$2 .checked = (parcel$$1 .readInt() == 1);
            student$$2 .tempStuCard = StudentCard$$Parcelable.read(parcel$$1 , parcelContext$$3);
            student$$2 .id = parcel$$1 .readInt();
            student$$2 .tag = parcel$$1 .readString();
            int int$$5 = parcel$$1 .readInt();
            java.lang.Integer integer$$0;
            // The same -1 marker as the Boolean fields; for a non-negative marker the next int is
            // the value.
            if (int$$5 < 0) {
                integer$$0 = null;
            } else {
                integer$$0 = parcel$$1 .readInt();
            }
            student$$2 .origin_lesson_id = integer$$0;
            student$$2 .selected = (parcel$$1 .readInt() == 1);
            int int$$6 = parcel$$1 .readInt();
            java.lang.Long long$$0;
            if (int$$6 < 0) {
                long$$0 = null;
            } else {
                long$$0 = parcel$$1 .readLong();
            }
            student$$2 .to_history_time = long$$0;
            student$$2 .signed = (parcel$$1 .readInt() == 1);
            student$$2 .received = (parcel$$1 .readInt() == 1);
            student$$2 .buy_lesson_count = parcel$$1 .readString();
            student$$2 .ftbClass = ForTempBindClass$$Parcelable.read(parcel$$1 , parcelContext$$3);
            student$$2 .have_temp_class = (parcel$$1 .readInt() == 1);
            Boolean boolean$$3 = ((parcel$$1 .readInt()<0)?null :((parcel$$1 .readInt() == 1)?true : false));
            student$$2 .pause = boolean$$3;
            student$$2 .bind_wechat = (parcel$$1 .readInt() == 1);
            int int$$7 = parcel$$1 .readInt();
            java.util.HashSet<String> set$$0;
            if (int$$7 < 0) {
                set$$0 = null;
            } else {
                // The count also serves as the initial capacity. Values land in a HashSet whatever
                // Set type the original held.
                set$$0 = new HashSet<String>((int$$7));
                int int$$8 = 0;
                for (; (int$$8 <int$$7); int$$8 ++) {
                    set$$0 .add(parcel$$1 .readString());
                }
            }
            student$$2 .tags = set$$0;
            student$$2 .related_mobile = parcel$$1 .readString();
            student$$2 .org_id = parcel$$1 .readInt();
            student$$2 .grade = parcel$$1 .readString();
            student$$2 .name = parcel$$1 .readString();
            Boolean boolean$$5 = ((parcel$$1 .readInt()<0)?null :((parcel$$1 .readInt() == 1)?true : false));
            student$$2 .have_makeup_origins = boolean$$5;
            student$$2 .used_lesson_count = parcel$$1 .readString();
            student$$2 .status = parcel$$1 .readString();
            student$$2 .desc = parcel$$1 .readString();
            student$$2 .birthday = parcel$$1 .readString();
            student$$2 .in_lesson = (parcel$$1 .readInt() == 1);
            student$$2 .note = parcel$$1 .readString();
            student$$2 .server_name = parcel$$1 .readString();
            student$$2 .server = Teacher$$Parcelable.read(parcel$$1 , parcelContext$$3);
            student$$2 .buyInfo = BuyInfo$$Parcelable.read(parcel$$1 , parcelContext$$3);
            student$$2 .need_renew = (parcel$$1 .readInt() == 1);
            int int$$9 = parcel$$1 .readInt();
            java.lang.Long long$$1;
            if (int$$9 < 0) {
                long$$1 = null;
            } else {
                long$$1 = parcel$$1 .readLong();
            }
            student$$2 .delete_time = long$$1;
            student$$2 .photo_image_uri = parcel$$1 .readString();
            student$$2 .handwrite_image_uri = parcel$$1 .readString();
            student$$2 .resend_count = parcel$$1 .readInt();
            student$$2 .card_terminated = (parcel$$1 .readInt() == 1);
            student$$2 .serving = (parcel$$1 .readInt() == 1);
            student$$2 .use_type = parcel$$1 .readString();
            student$$2 .in_class = (parcel$$1 .readInt() == 1);
            student$$2 .sign_count = parcel$$1 .readString();
            student$$2 .activity_count = parcel$$1 .readInt();
            student$$2 .sign_status = parcel$$1 .readString();
            student$$2 .remain_desc = parcel$$1 .readString();
            student$$2 .isSelected = (parcel$$1 .readInt() == 1);
            student$$2 .org_name = parcel$$1 .readString();
            student$$2 .total_reward_point = ((java.math.BigDecimal) parcel$$1 .readSerializable());
            student$$2 .channel_name = parcel$$1 .readString();
            student$$2 .opsign_user = User$$Parcelable.read(parcel$$1 , parcelContext$$3);
            student$$2 .default_relation = parcel$$1 .readString();
            student$$2 .address = parcel$$1 .readString();
            student$$2 .tempClass = ForTempBindClass$$Parcelable.read(parcel$$1 , parcelContext$$3);
            student$$2 .age_desc = parcel$$1 .readString();
            student$$2 .sex = parcel$$1 .readString();
            student$$2 .mobile = parcel$$1 .readString();
            student$$2 .sign_note = parcel$$1 .readString();
            student$$2 .avatar = parcel$$1 .readString();
            student$$2 .delete_op_user = User$$Parcelable.read(parcel$$1 , parcelContext$$3);
            student$$2 .sign_note_emphasize = (parcel$$1 .readInt() == 1);
            student$$2 .gbk = parcel$$1 .readString();
            student$$2 .hide = (parcel$$1 .readInt() == 1);
            student$$2 .deleted = (parcel$$1 .readInt() == 1);
            student$$2 .pinyin_name = parcel$$1 .readString();
            student$$2 .to_history_op_user = OperateUser$$Parcelable.read(parcel$$1 , parcelContext$$3);
            student$$2 .avatar_uri = parcel$$1 .readString();
            int int$$10 = parcel$$1 .readInt();
            java.lang.Integer integer$$1;
            if (int$$10 < 0) {
                integer$$1 = null;
            } else {
                integer$$1 = parcel$$1 .readInt();
            }
            student$$2 .age = integer$$1;
            // A negative count skips the block and leaves joined_classes null, since the no-arg
            // constructor does not set it.
            int count$$20 = parcel$$1 .readInt();
            if (count$$20 >= 0) {
                student$$2 .joined_classes = new ArrayList<MClass>(count$$20);
                for (int i$$20 = 0; i$$20 < count$$20; i$$20++) {
                    student$$2 .joined_classes.add(MClass$$Parcelable.read(parcel$$1 , parcelContext$$3));
                }
            }
            int count$$21 = parcel$$1 .readInt();
            if (count$$21 >= 0) {
                student$$2 .deny = new HashSet<String>(count$$21);
                for (int i$$21 = 0; i$$21 < count$$21; i$$21++) {
                    student$$2 .deny.add(parcel$$1 .readString());
                }
            }
            student$$3 = student$$2;
            // The finished instance is stored under the key read from the parcel, so later
            // back-references with that key resolve to it.
            parcelContext$$3 .put(int$$1, student$$3);
        }
        return student$$3;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel is not flagged as holding special objects such as file descriptors.
        return  0;
    }

    @Override
    public com.telrera.manban.api.bean.base.Student getParcel() {
        // Unwraps the bean, both after createFromParcel and after construction with a Student.
        return student$$0;
    }

}

/*
 * Lets a ClassCourse travel through an Android Parcel by flattening the course and everything it
 * references into one stream, then rebuilding it. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection and hand off to the static write and read. Other wrappers can also call write
 * and read with a shared context while they handle a larger graph. The context maps each object
 * already handled to an integer id, so a repeated reference is written once and read back as the
 * same instance. write and read must visit the fields in exactly the same order with the same
 * markers, because the parcel carries no field names.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.bean.base.CardType$$Parcelable;
import com.telrera.manban.api.bean.base.Course$$Parcelable;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Lesson$$Parcelable;
import com.telrera.manban.api.bean.base.LessonUseSetting$$Parcelable;
import com.telrera.manban.api.bean.base.NotifySetting$$Parcelable;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.base.Student$$Parcelable;
import com.telrera.manban.api.bean.user.User$$Parcelable;
import com.telrera.manban.api.bean.user_old.ClassRoom$$Parcelable;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.api.bean.user_old.Teacher$$Parcelable;
import com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSetting$$Parcelable;
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation$$Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Holds one ClassCourse for the Parcelable API; through ParcelWrapper, callers unwrap it again
 * with getParcel.
 */
public class ClassCourse$$Parcelable
    implements Parcelable, ParcelWrapper<ClassCourse>
{

    /**
     * Android uses CREATOR to rebuild wrappers from a parcel; each createFromParcel call starts
     * its own IdentityCollection, so ids never carry over between separate parcels.
     */
    public static final Parcelable.Creator<ClassCourse$$Parcelable> CREATOR = new Parcelable.Creator<ClassCourse$$Parcelable>() {


        @Override
        public ClassCourse$$Parcelable createFromParcel(Parcel parcel) {
            return new ClassCourse$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ClassCourse$$Parcelable[] newArray(int size) {
            // Only allocates the array; its slots stay null until the platform fills them.
            return new ClassCourse$$Parcelable[size] ;
        }

    }
    ;
    /**
     * The course given to the constructor or built by read; getParcel returns this same reference.
     */
    private ClassCourse classCourse$$0;

    public ClassCourse$$Parcelable(ClassCourse classCourse$$2) {
        classCourse$$0 = classCourse$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // Each top-level write gets a new context, so shared objects are tracked only within this
        // one course's graph.
        write(classCourse$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Writes one course using a context that may already hold objects from an enclosing write. The
     * first int is always an id: if getKey knows the object (result not -1), only that id is
     * written and the fields are skipped, which stops cycles and duplicate copies; otherwise put
     * assigns a new id, which is written ahead of the fields.
     */
    public static void write(ClassCourse classCourse$$1, Parcel parcel$$1, int flags$$0, IdentityCollection parcelContext$$2) {
        int identity$$0 = parcelContext$$2 .getKey(classCourse$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // The id has to come before the fields so read can register the new instance before it
            // descends into nested beans that may refer back to it.
            parcel$$1 .writeInt(parcelContext$$2 .put(classCourse$$1));
            // Strings go through writeString, which also carries null, so no presence marker is
            // written for them.
            parcel$$1 .writeString(classCourse$$1.appointment_strategy);
            parcel$$1 .writeString(classCourse$$1.note);
            // Collections use a length prefix: -1 marks a null set, otherwise the size followed by
            // each element. An empty set writes 0 and no elements, and read turns that into an
            // empty HashSet, not null.
            if (classCourse$$1.usable_card_types == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(classCourse$$1 .usable_card_types.size());
                // Each card type goes through its own wrapper with the shared context, so a card
                // type that also appears elsewhere in the graph can be tracked as the same object.
                for (CardType cardType$$0 : classCourse$$1.usable_card_types) {
                    CardType$$Parcelable.write(cardType$$0, parcel$$1, flags$$0, parcelContext$$2);
                }
            }
            parcel$$1 .writeString(classCourse$$1.teacher_name);
            // Booleans become 1 or 0; read treats only 1 as true.
            parcel$$1 .writeInt(classCourse$$1 .sign_notify_switch ? 1 : 0);
            // Nested beans are passed to their own wrappers with the same flags and context,
            // letting objects shared between this course and its nested beans be tracked together.
            Student$$Parcelable.write(classCourse$$1 .student, parcel$$1, flags$$0, parcelContext$$2);
            if (classCourse$$1.students == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(classCourse$$1 .students.size());
                for (Student student$$1 : classCourse$$1.students) {
                    Student$$Parcelable.write(student$$1, parcel$$1, flags$$0, parcelContext$$2);
                }
            }
            AppointmentSetting$$Parcelable.write(classCourse$$1 .appointment_setting, parcel$$1, flags$$0, parcelContext$$2);
            parcel$$1 .writeString(classCourse$$1.type);
            parcel$$1 .writeString(classCourse$$1.sign_notify_title);
            Teacher$$Parcelable.write(classCourse$$1 .teacher, parcel$$1, flags$$0, parcelContext$$2);
            parcel$$1 .writeInt(classCourse$$1.lessons_count_of_recent_week);
            if (classCourse$$1.teachers == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(classCourse$$1 .teachers.size());
                for (Teacher teacher$$1 : classCourse$$1.teachers) {
                    Teacher$$Parcelable.write(teacher$$1, parcel$$1, flags$$0, parcelContext$$2);
                }
            }
            parcel$$1 .writeString(classCourse$$1.remain_lesson_count);
            // Nullable Integer fields use a presence flag: -1 alone for null, otherwise 1 followed
            // by the value. For example, max_student_count = 30 writes the ints 1, 30, while null
            // writes only -1; read checks just whether the flag is negative.
            if (classCourse$$1.max_student_count == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(classCourse$$1 .max_student_count);
            }
            parcel$$1 .writeInt(classCourse$$1 .isSelected ? 1 : 0);
            parcel$$1 .writeInt(classCourse$$1 .checked ? 1 : 0);
            Course$$Parcelable.write(classCourse$$1 .course, parcel$$1, flags$$0, parcelContext$$2);
            User$$Parcelable.write(classCourse$$1 .close_op_user, parcel$$1, flags$$0, parcelContext$$2);
            parcel$$1 .writeInt(classCourse$$1.id);
            parcel$$1 .writeString(classCourse$$1.org_name);
            parcel$$1 .writeString(classCourse$$1.header_str);
            parcel$$1 .writeInt(classCourse$$1 .selected ? 1 : 0);
            LearningStation$$Parcelable.write(classCourse$$1 .learning_station, parcel$$1, flags$$0, parcelContext$$2);
            parcel$$1 .writeInt(classCourse$$1.student_count);
            parcel$$1 .writeString(classCourse$$1.course_name);
            parcel$$1 .writeString(classCourse$$1.sign_notify_name);
            NotifySetting$$Parcelable.write(classCourse$$1 .notify_setting, parcel$$1, flags$$0, parcelContext$$2);
            ClassRoom$$Parcelable.write(classCourse$$1 .classroom, parcel$$1, flags$$0, parcelContext$$2);
            // Same flag scheme, but the value that follows is a long, so read must call readLong
            // after a non-negative flag.
            if (classCourse$$1.close_time == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeLong(classCourse$$1 .close_time);
            }
            OrgSupportCategorySetting$$Parcelable.write(classCourse$$1 .support_card_categories, parcel$$1, flags$$0, parcelContext$$2);
            parcel$$1 .writeInt(classCourse$$1 .isChecked ? 1 : 0);
            LessonUseSetting$$Parcelable.write(classCourse$$1 .lesson_use_setting, parcel$$1, flags$$0, parcelContext$$2);
            if (classCourse$$1.remain_student_count == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(classCourse$$1 .remain_student_count);
            }
            // A double is written here; changing this field's type without matching read would
            // shift every field after it.
            parcel$$1 .writeDouble(classCourse$$1.sign_use_count);
            parcel$$1 .writeInt(classCourse$$1.lesson_count);
            parcel$$1 .writeInt(classCourse$$1 .deleted ? 1 : 0);
            parcel$$1 .writeString(classCourse$$1.name);
            parcel$$1 .writeInt(classCourse$$1 .closed ? 1 : 0);
            if (classCourse$$1.class_count == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(classCourse$$1 .class_count);
            }
            parcel$$1 .writeString(classCourse$$1.avatar_uri);
            // The nullable Boolean takes two ints, the presence flag and then 1 or 0, so read can
            // restore all three states: null, true and false.
            if (classCourse$$1.appointment_enable == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(classCourse$$1 .appointment_enable ? 1 : 0);
            }
            parcel$$1 .writeString(classCourse$$1.used_lesson_count);
            // lesson_use_setting and lesson_consume_setting use the same wrapper; only their
            // position in the stream decides which field each block is read back into.
            LessonUseSetting$$Parcelable.write(classCourse$$1 .lesson_consume_setting, parcel$$1, flags$$0, parcelContext$$2);
            // Lessons form the last block; any new field must be added at the matching position in
            // both write and read.
            if (classCourse$$1.lessons == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(classCourse$$1 .lessons.size());
                for (Lesson lesson$$1 : classCourse$$1.lessons) {
                    Lesson$$Parcelable.write(lesson$$1, parcel$$1, flags$$0, parcelContext$$2);
                }
            }
        }
    }

    /**
     * Rebuilds a course, or returns the instance already built for the id it reads. An id that the
     * context already holds returns that object, unless the id is only reserved and not yet
     * filled, in which case ParcelerRuntimeException is thrown because the reference cannot be
     * resolved.
     */
    public static ClassCourse read(Parcel parcel$$2, IdentityCollection parcelContext$$3) {
        int identity$$1 = parcel$$2 .readInt();
        if (parcelContext$$3 .containsKey(identity$$1)) {
            if (parcelContext$$3 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((ClassCourse) parcelContext$$3 .get(identity$$1));
        } else {
            // reserve claims the next id, and put stores the still-empty course under it before
            // any field is read, so a back-reference met while reading the fields below can
            // resolve to this same instance.
            int realIdentity$$0 = parcelContext$$3 .reserve();
            // Needs ClassCourse's no-argument constructor; every field is then assigned directly
            // in write order.
            ClassCourse classCourse$$3 = new ClassCourse();
            parcelContext$$3 .put(realIdentity$$0, classCourse$$3);
            classCourse$$3.appointment_strategy = parcel$$2 .readString();
            classCourse$$3.note = parcel$$2 .readString();
            // A negative count means the set was null; otherwise exactly that many card types are
            // read.
            int usable_card_types$$1 = parcel$$2 .readInt();
            HashSet<CardType> set$$0;
            if (usable_card_types$$1 < 0) {
                set$$0 = null;
            } else {
                // Always rebuilt as a HashSet, whatever Set was written, so the written order is
                // not kept and card types equal under their equals collapse into one.
                set$$0 = new HashSet<CardType>(usable_card_types$$1);
                for (int i$$0 = 0; (i$$0 < usable_card_types$$1); i$$0 += 1) {
                    set$$0 .add(CardType$$Parcelable.read(parcel$$2, parcelContext$$3));
                }
            }
            classCourse$$3.usable_card_types = set$$0;
            classCourse$$3.teacher_name = parcel$$2 .readString();
            classCourse$$3.sign_notify_switch = (parcel$$2 .readInt() == 1);
            classCourse$$3.student = Student$$Parcelable.read(parcel$$2, parcelContext$$3);
            int students$$1 = parcel$$2 .readInt();
            ArrayList<Student> list$$0;
            if (students$$1 < 0) {
                list$$0 = null;
            } else {
                // Students, like teachers and lessons below, come back as an ArrayList sized to
                // the count and kept in written order.
                list$$0 = new ArrayList<Student>(students$$1);
                for (int i$$1 = 0; (i$$1 < students$$1); i$$1 += 1) {
                    list$$0 .add(Student$$Parcelable.read(parcel$$2, parcelContext$$3));
                }
            }
            classCourse$$3.students = list$$0;
            classCourse$$3.appointment_setting = AppointmentSetting$$Parcelable.read(parcel$$2, parcelContext$$3);
            classCourse$$3.type = parcel$$2 .readString();
            classCourse$$3.sign_notify_title = parcel$$2 .readString();
            classCourse$$3.teacher = Teacher$$Parcelable.read(parcel$$2, parcelContext$$3);
            classCourse$$3.lessons_count_of_recent_week = parcel$$2 .readInt();
            int teachers$$1 = parcel$$2 .readInt();
            ArrayList<Teacher> list$$1;
            if (teachers$$1 < 0) {
                list$$1 = null;
            } else {
                list$$1 = new ArrayList<Teacher>(teachers$$1);
                for (int i$$2 = 0; (i$$2 < teachers$$1); i$$2 += 1) {
                    list$$1 .add(Teacher$$Parcelable.read(parcel$$2, parcelContext$$3));
                }
            }
            classCourse$$3.teachers = list$$1;
            classCourse$$3.remain_lesson_count = parcel$$2 .readString();
            // The condition runs first, so the flag is read before the value; the value is read
            // only when the flag is non-negative, matching what write emitted.
            classCourse$$3.max_student_count = ((parcel$$2 .readInt() < 0)?null:Integer.valueOf(parcel$$2 .readInt()));
            classCourse$$3.isSelected = (parcel$$2 .readInt() == 1);
            classCourse$$3.checked = (parcel$$2 .readInt() == 1);
            classCourse$$3.course = Course$$Parcelable.read(parcel$$2, parcelContext$$3);
            classCourse$$3.close_op_user = User$$Parcelable.read(parcel$$2, parcelContext$$3);
            classCourse$$3.id = parcel$$2 .readInt();
            classCourse$$3.org_name = parcel$$2 .readString();
            classCourse$$3.header_str = parcel$$2 .readString();
            classCourse$$3.selected = (parcel$$2 .readInt() == 1);
            classCourse$$3.learning_station = LearningStation$$Parcelable.read(parcel$$2, parcelContext$$3);
            classCourse$$3.student_count = parcel$$2 .readInt();
            classCourse$$3.course_name = parcel$$2 .readString();
            classCourse$$3.sign_notify_name = parcel$$2 .readString();
            classCourse$$3.notify_setting = NotifySetting$$Parcelable.read(parcel$$2, parcelContext$$3);
            classCourse$$3.classroom = ClassRoom$$Parcelable.read(parcel$$2, parcelContext$$3);
            // Same flag check, but the value is a long; reading it as an int would misalign every
            // field after it.
            classCourse$$3.close_time = ((parcel$$2 .readInt() < 0)?null:Long.valueOf(parcel$$2 .readLong()));
            classCourse$$3.support_card_categories = OrgSupportCategorySetting$$Parcelable.read(parcel$$2, parcelContext$$3);
            classCourse$$3.isChecked = (parcel$$2 .readInt() == 1);
            classCourse$$3.lesson_use_setting = LessonUseSetting$$Parcelable.read(parcel$$2, parcelContext$$3);
            classCourse$$3.remain_student_count = ((parcel$$2 .readInt() < 0)?null:Integer.valueOf(parcel$$2 .readInt()));
            classCourse$$3.sign_use_count = parcel$$2 .readDouble();
            classCourse$$3.lesson_count = parcel$$2 .readInt();
            classCourse$$3.deleted = (parcel$$2 .readInt() == 1);
            classCourse$$3.name = parcel$$2 .readString();
            classCourse$$3.closed = (parcel$$2 .readInt() == 1);
            classCourse$$3.class_count = ((parcel$$2 .readInt() < 0)?null:Integer.valueOf(parcel$$2 .readInt()));
            classCourse$$3.avatar_uri = parcel$$2 .readString();
            // Three-state read: a negative flag gives null; otherwise the next int gives true for
            // 1 and false for any other value.
            classCourse$$3.appointment_enable = ((parcel$$2 .readInt() < 0)?null:Boolean.valueOf((parcel$$2 .readInt() == 1)));
            classCourse$$3.used_lesson_count = parcel$$2 .readString();
            classCourse$$3.lesson_consume_setting = LessonUseSetting$$Parcelable.read(parcel$$2, parcelContext$$3);
            int lessons$$1 = parcel$$2 .readInt();
            ArrayList<Lesson> list$$2;
            if (lessons$$1 < 0) {
                list$$2 = null;
            } else {
                list$$2 = new ArrayList<Lesson>(lessons$$1);
                for (int i$$3 = 0; (i$$3 < lessons$$1); i$$3 += 1) {
                    list$$2 .add(Lesson$$Parcelable.read(parcel$$2, parcelContext$$3));
                }
            }
            classCourse$$3.lessons = list$$2;
            // Files the finished course under the id taken from the parcel, so later occurrences
            // of that id in the same stream return this object.
            parcelContext$$3 .put(identity$$1, classCourse$$3);
            return classCourse$$3;
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public ClassCourse getParcel() {
        return classCourse$$0;
    }

}

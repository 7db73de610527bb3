/*
 * Flattens an MClass into an Android Parcel and rebuilds it. It uses Parceler's IdentityCollection
 * so that an object reached twice in one object graph is written once and afterwards referenced
 * only by its integer identity. writeToParcel and CREATOR each start a fresh IdentityCollection
 * and delegate to the static write and read methods, which other wrappers call with their own
 * shared map when an MClass sits inside their objects. write and read must visit the fields in
 * exactly the same order with the same encodings, because the parcel carries no field names.
 * Nested beans go through their own wrappers' static write and read methods with the same map.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Holds one MClass instance for the Android framework; CREATOR is the entry point the framework
 * uses to rebuild it from a parcel.
 */
public class MClass$$Parcelable implements Parcelable, ParcelWrapper<com.telrera.manban.api.bean.base.MClass> {
    /**
     * The wrapped bean, returned by getParcel; it is whatever the constructor was given.
     */
    private com.telrera.manban.api.bean.base.MClass mClass;
    public static final Parcelable.Creator<com.telrera.manban.api.bean.base.MClass$$Parcelable> CREATOR = new Parcelable.Creator<com.telrera.manban.api.bean.base.MClass$$Parcelable>() {
        @Override
        public com.telrera.manban.api.bean.base.MClass$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel gets a new identity map, so identity numbers only mean
            // something within a single parcel.
            return new com.telrera.manban.api.bean.base.MClass$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.telrera.manban.api.bean.base.MClass$$Parcelable[] newArray(int size) {
            // The framework fills this array itself; every slot starts as null.
            return new com.telrera.manban.api.bean.base.MClass$$Parcelable[size];
        }
    };

    public MClass$$Parcelable(com.telrera.manban.api.bean.base.MClass instance) {
        mClass = instance;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new map per top-level write makes identity numbering start afresh for each parcel,
        // matching the fresh map CREATOR uses when reading.
        write(mClass, parcel, flags, new IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.base.MClass value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 when this object has not yet been written with this map. Otherwise only
        // its key is written, so read returns the already built instance; shared references stay
        // shared and a cycle does not recurse forever.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // Registering the object before its fields are written means a nested bean that points
            // back to this MClass emits just this key.
            parcel.writeInt(identityMap.put(value));
            parcel.writeString(value.appointment_strategy);
            parcel.writeString(value.note);
            // Collections use a count prefix: -1 marks null, otherwise the element count is
            // followed by each element. An empty collection writes 0 and reads back as empty, not
            // null.
            if (value.usable_card_types == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.usable_card_types.size());
                // The set's iteration order decides the element order in the parcel; read collects
                // them into a HashSet, so that order is not kept.
                for (com.telrera.manban.api.bean.base.CardType cardType : value.usable_card_types) {
                    com.telrera.manban.api.bean.base.CardType$$Parcelable.write(cardType, parcel, flags, identityMap);
                }
            }
            parcel.writeString(value.teacher_name);
            parcel.writeInt(value.sign_notify_switch ? 1 : 0);
            // Nested beans get the same identity map, so identities are shared across the whole
            // graph rather than per bean.
            com.telrera.manban.api.bean.base.Student$$Parcelable.write(value.student, parcel, flags, identityMap);
            if (value.students == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.students.size());
                for (com.telrera.manban.api.bean.base.Student student : value.students) {
                    com.telrera.manban.api.bean.base.Student$$Parcelable.write(student, parcel, flags, identityMap);
                }
            }
            com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSetting$$Parcelable.write(value.appointment_setting, parcel, flags, identityMap);
            parcel.writeString(value.type);
            parcel.writeString(value.sign_notify_title);
            com.telrera.manban.api.bean.user_old.Teacher$$Parcelable.write(value.teacher, parcel, flags, identityMap);
            parcel.writeInt(value.lessons_count_of_recent_week);
            if (value.teachers == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.teachers.size());
                for (com.telrera.manban.api.bean.user_old.Teacher teacher : value.teachers) {
                    com.telrera.manban.api.bean.user_old.Teacher$$Parcelable.write(teacher, parcel, flags, identityMap);
                }
            }
            parcel.writeString(value.remain_lesson_count);
            // Nullable numbers use a flag before the value: null writes only -1, while
            // max_student_count 30 writes 1 and then 30.
            if (value.max_student_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.max_student_count);
            }
            // Booleans travel as int 1 or 0, and read turns them back with == 1.
            parcel.writeInt(value.isSelected ? 1 : 0);
            parcel.writeInt(value.checked ? 1 : 0);
            com.telrera.manban.api.bean.base.Course$$Parcelable.write(value.course, parcel, flags, identityMap);
            com.telrera.manban.api.bean.user.User$$Parcelable.write(value.close_op_user, parcel, flags, identityMap);
            parcel.writeInt(value.id);
            parcel.writeString(value.org_name);
            parcel.writeString(value.header_str);
            parcel.writeInt(value.selected ? 1 : 0);
            com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation$$Parcelable.write(value.learning_station, parcel, flags, identityMap);
            parcel.writeInt(value.student_count);
            parcel.writeString(value.course_name);
            parcel.writeString(value.sign_notify_name);
            com.telrera.manban.api.bean.base.NotifySetting$$Parcelable.write(value.notify_setting, parcel, flags, identityMap);
            com.telrera.manban.api.bean.user_old.ClassRoom$$Parcelable.write(value.classroom, parcel, flags, identityMap);
            if (value.close_time == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(value.close_time);
            }
            com.telrera.manban.api.bean.OrgSupportCategorySetting$$Parcelable.write(value.support_card_categories, parcel, flags, identityMap);
            parcel.writeInt(value.isChecked ? 1 : 0);
            com.telrera.manban.api.bean.base.LessonUseSetting$$Parcelable.write(value.lesson_use_setting, parcel, flags, identityMap);
            if (value.remain_student_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.remain_student_count);
            }
            // sign_use_count is a double, so it needs writeDouble here and readDouble at the same
            // position in read.
            parcel.writeDouble(value.sign_use_count);
            parcel.writeInt(value.lesson_count);
            parcel.writeInt(value.deleted ? 1 : 0);
            parcel.writeString(value.name);
            parcel.writeInt(value.closed ? 1 : 0);
            if (value.class_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.class_count);
            }
            parcel.writeString(value.avatar_uri);
            // The nullable Boolean has three encodings: null writes -1, true writes 1 then 1, and
            // false writes 1 then 0.
            if (value.appointment_enable == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.appointment_enable ? 1 : 0);
            }
            parcel.writeString(value.used_lesson_count);
            // lesson_consume_setting uses the same wrapper as lesson_use_setting but at a later
            // position; swapping the two lines here or in read would swap the two values.
            com.telrera.manban.api.bean.base.LessonUseSetting$$Parcelable.write(value.lesson_consume_setting, parcel, flags, identityMap);
            if (value.lessons == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.lessons.size());
                for (com.telrera.manban.api.bean.base.Lesson lesson : value.lessons) {
                    com.telrera.manban.api.bean.base.Lesson$$Parcelable.write(lesson, parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public com.telrera.manban.api.bean.base.MClass getParcel() {
        // Gives back the instance passed to the constructor, or the one CREATOR rebuilt.
        return mClass;
    }

    public static com.telrera.manban.api.bean.base.MClass read(Parcel parcel, IdentityCollection identityMap) {
        // The first int is either the key of an object already read (a back reference) or the
        // identity of a new object whose fields follow.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key with no object yet means an enclosing read is still waiting to build
            // that object, so it cannot be shared and reading stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.telrera.manban.api.bean.base.MClass) identityMap.get(identity));
        }
        // The empty instance is reserved and stored before any field is read, so a nested bean
        // that refers back to this MClass resolves to this same object instead of starting another
        // read.
        int reservation = identityMap.reserve();
        com.telrera.manban.api.bean.base.MClass instance = new com.telrera.manban.api.bean.base.MClass();
        identityMap.put(reservation, instance);
        instance.appointment_strategy = parcel.readString();
        instance.note = parcel.readString();
        int cardTypesSize = parcel.readInt();
        java.util.HashSet<com.telrera.manban.api.bean.base.CardType> cardTypes;
        // Any negative count means the collection was null; 0 gives an empty set.
        if (cardTypesSize < 0) {
            cardTypes = null;
        } else {
            // Because this is a HashSet, elements equal under CardType's equals are kept once, so
            // the set can come back smaller than the written count.
            cardTypes = new java.util.HashSet<com.telrera.manban.api.bean.base.CardType>(cardTypesSize);
            for (int i = 0; i < cardTypesSize; i++) {
                cardTypes.add(com.telrera.manban.api.bean.base.CardType$$Parcelable.read(parcel, identityMap));
            }
        }
        instance.usable_card_types = cardTypes;
        instance.teacher_name = parcel.readString();
        instance.sign_notify_switch = parcel.readInt() == 1;
        instance.student = com.telrera.manban.api.bean.base.Student$$Parcelable.read(parcel, identityMap);
        int studentsSize = parcel.readInt();
        java.util.ArrayList<com.telrera.manban.api.bean.base.Student> students;
        if (studentsSize < 0) {
            students = null;
        } else {
            students = new java.util.ArrayList<com.telrera.manban.api.bean.base.Student>(studentsSize);
            for (int i = 0; i < studentsSize; i++) {
                students.add(com.telrera.manban.api.bean.base.Student$$Parcelable.read(parcel, identityMap));
            }
        }
        instance.students = students;
        instance.appointment_setting = com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSetting$$Parcelable.read(parcel, identityMap);
        instance.type = parcel.readString();
        instance.sign_notify_title = parcel.readString();
        instance.teacher = com.telrera.manban.api.bean.user_old.Teacher$$Parcelable.read(parcel, identityMap);
        instance.lessons_count_of_recent_week = parcel.readInt();
        int teachersSize = parcel.readInt();
        java.util.ArrayList<com.telrera.manban.api.bean.user_old.Teacher> teachers;
        if (teachersSize < 0) {
            teachers = null;
        } else {
            teachers = new java.util.ArrayList<com.telrera.manban.api.bean.user_old.Teacher>(teachersSize);
            for (int i = 0; i < teachersSize; i++) {
                teachers.add(com.telrera.manban.api.bean.user_old.Teacher$$Parcelable.read(parcel, identityMap));
            }
        }
        instance.teachers = teachers;
        instance.remain_lesson_count = parcel.readString();
        // Read the presence flag first: a negative flag means null and no value follows, otherwise
        // the next int is the value.
        int maxStudentCountFlag = parcel.readInt();
        java.lang.Integer maxStudentCount;
        if (maxStudentCountFlag < 0) {
            maxStudentCount = null;
        } else {
            maxStudentCount = parcel.readInt();
        }
        instance.max_student_count = maxStudentCount;
        instance.isSelected = parcel.readInt() == 1;
        instance.checked = parcel.readInt() == 1;
        instance.course = com.telrera.manban.api.bean.base.Course$$Parcelable.read(parcel, identityMap);
        instance.close_op_user = com.telrera.manban.api.bean.user.User$$Parcelable.read(parcel, identityMap);
        instance.id = parcel.readInt();
        instance.org_name = parcel.readString();
        instance.header_str = parcel.readString();
        instance.selected = parcel.readInt() == 1;
        instance.learning_station = com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation$$Parcelable.read(parcel, identityMap);
        instance.student_count = parcel.readInt();
        instance.course_name = parcel.readString();
        instance.sign_notify_name = parcel.readString();
        instance.notify_setting = com.telrera.manban.api.bean.base.NotifySetting$$Parcelable.read(parcel, identityMap);
        instance.classroom = com.telrera.manban.api.bean.user_old.ClassRoom$$Parcelable.read(parcel, identityMap);
        int closeTimeFlag = parcel.readInt();
        java.lang.Long closeTime;
        if (closeTimeFlag < 0) {
            closeTime = null;
        } else {
            closeTime = parcel.readLong();
        }
        instance.close_time = closeTime;
        instance.support_card_categories = com.telrera.manban.api.bean.OrgSupportCategorySetting$$Parcelable.read(parcel, identityMap);
        instance.isChecked = parcel.readInt() == 1;
        instance.lesson_use_setting = com.telrera.manban.api.bean.base.LessonUseSetting$$Parcelable.read(parcel, identityMap);
        int remainStudentCountFlag = parcel.readInt();
        java.lang.Integer remainStudentCount;
        if (remainStudentCountFlag < 0) {
            remainStudentCount = null;
        } else {
            remainStudentCount = parcel.readInt();
        }
        instance.remain_student_count = remainStudentCount;
        // Must stay readDouble to match writeDouble at the same position in write.
        instance.sign_use_count = parcel.readDouble();
        instance.lesson_count = parcel.readInt();
        instance.deleted = parcel.readInt() == 1;
        instance.name = parcel.readString();
        instance.closed = parcel.readInt() == 1;
        int classCountFlag = parcel.readInt();
        java.lang.Integer classCount;
        if (classCountFlag < 0) {
            classCount = null;
        } else {
            classCount = parcel.readInt();
        }
        instance.class_count = classCount;
        instance.avatar_uri = parcel.readString();
        int appointmentEnableFlag = parcel.readInt();
        java.lang.Boolean appointmentEnable;
        if (appointmentEnableFlag < 0) {
            appointmentEnable = null;
        } else {
            // Only an int of exactly 1 becomes true; any other value after a non-negative flag
            // becomes false.
            appointmentEnable = parcel.readInt() == 1;
        }
        instance.appointment_enable = appointmentEnable;
        instance.used_lesson_count = parcel.readString();
        instance.lesson_consume_setting = com.telrera.manban.api.bean.base.LessonUseSetting$$Parcelable.read(parcel, identityMap);
        int lessonsSize = parcel.readInt();
        java.util.ArrayList<com.telrera.manban.api.bean.base.Lesson> lessons;
        if (lessonsSize < 0) {
            lessons = null;
        } else {
            lessons = new java.util.ArrayList<com.telrera.manban.api.bean.base.Lesson>(lessonsSize);
            for (int i = 0; i < lessonsSize; i++) {
                lessons.add(com.telrera.manban.api.bean.base.Lesson$$Parcelable.read(parcel, identityMap));
            }
        }
        instance.lessons = lessons;
        // Stores the finished instance under the identity read from the parcel, which is the key
        // any later back reference in this parcel will carry.
        identityMap.put(identity, instance);
        return instance;
    }
}

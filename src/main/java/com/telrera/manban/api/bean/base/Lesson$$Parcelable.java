/*
 * Serializes a Lesson graph into an Android Parcel and rebuilds it, for Parceler. The static write
 * and read methods must handle fields in exactly the same order and encoding, because the parcel
 * stores only bare values with no field names. Nested beans go through their own static write/read
 * methods, and the same IdentityCollection is passed along. This means an object reached twice,
 * including the self-typed lesson field, is stored in full once and as a bare id afterwards. Null
 * lists, sets and boxed values are marked with -1 where a count or flag would go.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.OrgSupportCategorySetting$$Parcelable;
import com.telrera.manban.api.bean.user_old.ClassRoom$$Parcelable;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.api.bean.user_old.Teacher$$Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one Lesson so it can be put in a Bundle or Intent, and hands it back through getParcel.
 */
public class Lesson$$Parcelable
    implements Parcelable, ParcelWrapper<Lesson>
{

    private Lesson lesson;
    /**
     * The platform uses CREATOR to rebuild the wrapper. Each call starts a fresh
     * IdentityCollection, so back-references only resolve within a single parcel.
     */
    public final static Parcelable.Creator<Lesson$$Parcelable> CREATOR = new Creator<Lesson$$Parcelable>() {


        @Override
        public Lesson$$Parcelable createFromParcel(Parcel parcel) {
            // The whole Lesson graph is read first, then wrapped.
            return new Lesson$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Lesson$$Parcelable[] newArray(int size) {
            return new Lesson$$Parcelable[size] ;
        }

    }
    ;

    /**
     * The instance is held as given. writeToParcel passes it to write, and getParcel returns it.
     */
    public Lesson$$Parcelable(Lesson lesson) {
        this.lesson = lesson;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write starts an empty identity map, matching the fresh map that
        // createFromParcel uses on the reading side.
        write(lesson, parcel, flags, new IdentityCollection());
    }

    /**
     * Appends one Lesson to the parcel as either a back-reference id or an id followed by all its
     * fields. The field order here is the format that read expects, so adding, removing or moving
     * a field means making the same change in read.
     */
    public static void write(Lesson lesson, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an instance not yet written. Any other value means this exact
        // object is already in the parcel, so only its key is written.
        int identity = identityMap.getKey(lesson);
        if ((identity != -1)) {
            parcel.writeInt(identity);
        } else {
            // The instance is registered before its fields are written. A nested reference back to
            // it, such as through lesson.lesson, then finds a key and writes only that id instead
            // of recursing forever.
            parcel.writeInt(identityMap.put(lesson));
            parcel.writeString(lesson.date);
            parcel.writeString(lesson.end_time_str);
            // Nested beans share this identity map, so a Makeup, Sign or Student that also appears
            // in a list is written in full only once.
            Makeup$$Parcelable.write(lesson.makeup, parcel, flags, identityMap);
            parcel.writeString(lesson.teacher_name);
            parcel.writeString(lesson.lesson_time_notify_name);
            parcel.writeString(lesson.lesson_stop_notify_name);
            parcel.writeString(lesson.lesson_no);
            Sign$$Parcelable.write(lesson.sign, parcel, flags, identityMap);
            parcel.writeString(lesson.new_appointment_status);
            // Collections use a leading int: -1 for null, otherwise the size followed by that many
            // entries. For example, an empty set writes just 0.
            if ((lesson.studentIds == null)) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(lesson.studentIds.size());
                Iterator<Integer> studentIdIterator = lesson.studentIds.iterator();
                while ((studentIdIterator.hasNext())) {
                    Integer studentId;
                    studentId = studentIdIterator.next();
                    // Each boxed element carries its own flag so a null element survives. For
                    // example, studentIds {5, null} writes 2, then 1, 5, then -1.
                    if ((studentId == null)) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        parcel.writeInt(studentId);
                    }
                }
            }
            parcel.writeString(lesson.type);
            OperateUser$$Parcelable.write(lesson.op_user, parcel, flags, identityMap);
            MClass$$Parcelable.write(lesson.mclass, parcel, flags, identityMap);
            parcel.writeString(lesson.appointment_status_desc);
            parcel.writeInt(lesson.stream_id);
            parcel.writeInt(lesson.id);
            parcel.writeString(lesson.tag);
            // Booleans become 1 or 0, and read turns them back with ==1.
            parcel.writeInt(lesson.add_assignment_hide_del?1 :0);
            parcel.writeInt(lesson.absent_tag_count);
            // The self-typed field recurses into this same method, so a lesson pointing to itself
            // or to an ancestor ends up as a single id.
            write(lesson.lesson, parcel, flags, identityMap);
            parcel.writeInt(lesson.signed?1 :0);
            ClassRoom$$Parcelable.write(lesson.classroom, parcel, flags, identityMap);
            if ((lesson.makeups == null)) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(lesson.makeups.size());
                Iterator<Makeup> makeupIterator = lesson.makeups.iterator();
                while ((makeupIterator.hasNext())) {
                    Makeup makeup;
                    makeup = makeupIterator.next();
                    Makeup$$Parcelable.write(makeup, parcel, flags, identityMap);
                }
            }
            parcel.writeString(lesson.area_type);
            parcel.writeInt(lesson.suspended?1 :0);
            // Usage counts are doubles, so fractional amounts such as 0.5 keep their value.
            parcel.writeDouble(lesson.sign_use_count);
            parcel.writeString(lesson.start_time);
            parcel.writeInt(lesson.signed_count);
            // For a nullable Boolean, -1 means null. Otherwise 1 is followed by 1 or 0, so TRUE
            // writes 1, 1 and FALSE writes 1, 0.
            if ((lesson.show_teacher_assistant == null)) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(lesson.show_teacher_assistant?1 :0);
            }
            parcel.writeString(lesson.name);
            parcel.writeString(lesson.topic);
            parcel.writeInt(lesson.have_makeup_origins?1 :0);
            parcel.writeString(lesson.lesson_time_notify_title);
            parcel.writeInt(lesson.notify_times);
            parcel.writeString(lesson.color);
            Student$$Parcelable.write(lesson.student, parcel, flags, identityMap);
            parcel.writeString(lesson.handwrite_image_uri);
            if ((lesson.students == null)) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(lesson.students.size());
                Iterator<Student> studentIterator = lesson.students.iterator();
                while ((studentIterator.hasNext())) {
                    Student student;
                    student = studentIterator.next();
                    Student$$Parcelable.write(student, parcel, flags, identityMap);
                }
            }
            parcel.writeString(lesson.content);
            parcel.writeInt(lesson.substitute?1 :0);
            parcel.writeString(lesson.suspended_reason);
            parcel.writeInt(lesson.activity_count);
            parcel.writeDouble(lesson.used_count);
            if ((lesson.teachers == null)) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(lesson.teachers.size());
                Iterator<Teacher> teacherIterator = lesson.teachers.iterator();
                while ((teacherIterator.hasNext())) {
                    Teacher teacher;
                    teacher = teacherIterator.next();
                    Teacher$$Parcelable.write(teacher, parcel, flags, identityMap);
                }
            }
            parcel.writeInt(lesson.isCheckAllStudentInLesson?1 :0);
            parcel.writeInt(lesson.isSelected?1 :0);
            parcel.writeString(lesson.org_name);
            parcel.writeString(lesson.class_name);
            parcel.writeInt(lesson.student_count);
            parcel.writeString(lesson.lesson_time_change_notify_title);
            parcel.writeString(lesson.lesson_time_change_notify_name);
            parcel.writeString(lesson.end_time);
            parcel.writeInt(lesson.will_join_count);
            parcel.writeString(lesson.sign_note);
            if ((lesson.menu == null)) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(lesson.menu.size());
                Iterator<String> menuIterator = lesson.menu.iterator();
                while ((menuIterator.hasNext())) {
                    String menuItem;
                    menuItem = menuIterator.next();
                    parcel.writeString(menuItem);
                }
            }
            OrgSupportCategorySetting$$Parcelable.write(lesson.support_card_categories, parcel, flags, identityMap);
            parcel.writeString(lesson.temp_shift_desc);
            parcel.writeString(lesson.lesson_stop_notify_title);
            parcel.writeString(lesson.temp_desc);
            parcel.writeInt(lesson.ask_for_leave_tag_count);
            parcel.writeString(lesson.start_time_str);
            // This uses the same -1 / 1+value scheme as other boxed values, so a count of 0 is
            // kept apart from null.
            if ((lesson.appointment_student_count == null)) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(lesson.appointment_student_count);
            }
            parcel.writeString(lesson.appointment_status);
            // This must stay last, because read consumes deny after appointment_status.
            if (lesson.deny == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(lesson.deny.size());
                for (String denied : lesson.deny) {
                    parcel.writeString(denied);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public Lesson getParcel() {
        return lesson;
    }

    /**
     * Rebuilds one Lesson by consuming values in exactly the order write produced them. Ids
     * already in the map return the existing instance, so shared and self references point to one
     * object again.
     */
    public static Lesson read(Parcel parcel, IdentityCollection identityMap) {
        Lesson lesson;
        int id = parcel.readInt();
        // A known id is a back-reference, and no further fields follow it in the parcel.
        if (identityMap.containsKey(id)) {
            // A reserved but unfilled slot means the object is still being built while something
            // asks for it. That cannot be satisfied, so reading stops with an exception.
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((Lesson) identityMap.get(id));
        } else {
            // A slot is reserved and filled with the empty Lesson before any field is read, so
            // nested reads that come back to this object get this instance.
            int reservedId = identityMap.reserve();
            lesson = new Lesson();
            identityMap.put(reservedId, lesson);
            lesson.date = parcel.readString();
            lesson.end_time_str = parcel.readString();
            lesson.makeup = Makeup$$Parcelable.read(parcel, identityMap);
            lesson.teacher_name = parcel.readString();
            lesson.lesson_time_notify_name = parcel.readString();
            lesson.lesson_stop_notify_name = parcel.readString();
            lesson.lesson_no = parcel.readString();
            lesson.sign = Sign$$Parcelable.read(parcel, identityMap);
            lesson.new_appointment_status = parcel.readString();
            Set<Integer> studentIds;
            int studentIdCount = parcel.readInt();
            // A negative count is the null marker from write, and then no elements follow.
            if ((studentIdCount < 0)) {
                studentIds = null;
            } else {
                studentIds = new HashSet<Integer>(studentIdCount);
                for (int i = 0; (i < studentIdCount); i++) {
                    Integer studentId;
                    int studentIdFlag = parcel.readInt();
                    // A negative per-element flag restores a null Integer without reading a value.
                    if ((studentIdFlag < 0)) {
                        studentId = null;
                    } else {
                        studentId = (parcel.readInt());
                    }
                    studentIds.add(studentId);
                }
            }
            lesson.studentIds = studentIds;
            lesson.type = parcel.readString();
            lesson.op_user = OperateUser$$Parcelable.read(parcel, identityMap);
            lesson.mclass = MClass$$Parcelable.read(parcel, identityMap);
            lesson.appointment_status_desc = parcel.readString();
            lesson.stream_id = parcel.readInt();
            lesson.id = parcel.readInt();
            lesson.tag = parcel.readString();
            // Only 1 counts as true, so any other int reads as false.
            lesson.add_assignment_hide_del = (parcel.readInt()==1);
            lesson.absent_tag_count = parcel.readInt();
            // This recursion resolves a back-reference to a lesson already in the map, including
            // this one.
            lesson.lesson = read(parcel, identityMap);
            lesson.signed = (parcel.readInt()==1);
            lesson.classroom = ClassRoom$$Parcelable.read(parcel, identityMap);
            ArrayList<Makeup> makeups;
            int makeupCount = parcel.readInt();
            if ((makeupCount < 0)) {
                makeups = null;
            } else {
                makeups = new ArrayList<Makeup>(makeupCount);
                for (int i = 0; (i < makeupCount); i++) {
                    Makeup makeup;
                    makeup = Makeup$$Parcelable.read(parcel, identityMap);
                    makeups.add(makeup);
                }
            }
            lesson.makeups = makeups;
            lesson.area_type = parcel.readString();
            lesson.suspended = (parcel.readInt()==1);
            lesson.sign_use_count = parcel.readDouble();
            lesson.start_time = parcel.readString();
            lesson.signed_count = parcel.readInt();
            Boolean showTeacherAssistant;
            int showTeacherAssistantFlag = parcel.readInt();
            // A negative flag restores null. Otherwise one more int holds the boolean.
            if ((showTeacherAssistantFlag < 0)) {
                showTeacherAssistant = null;
            } else {
                showTeacherAssistant = (parcel.readInt()==1);
            }
            lesson.show_teacher_assistant = showTeacherAssistant;
            lesson.name = parcel.readString();
            lesson.topic = parcel.readString();
            lesson.have_makeup_origins = (parcel.readInt()==1);
            lesson.lesson_time_notify_title = parcel.readString();
            lesson.notify_times = parcel.readInt();
            lesson.color = parcel.readString();
            lesson.student = Student$$Parcelable.read(parcel, identityMap);
            lesson.handwrite_image_uri = parcel.readString();
            ArrayList<Student> students;
            int studentCount = parcel.readInt();
            if ((studentCount < 0)) {
                students = null;
            } else {
                students = new ArrayList<Student>(studentCount);
                for (int i = 0; (i < studentCount); i++) {
                    Student student;
                    student = Student$$Parcelable.read(parcel, identityMap);
                    students.add(student);
                }
            }
            lesson.students = students;
            lesson.content = parcel.readString();
            lesson.substitute = (parcel.readInt()==1);
            lesson.suspended_reason = parcel.readString();
            lesson.activity_count = parcel.readInt();
            lesson.used_count = parcel.readDouble();
            ArrayList<Teacher> teachers;
            int teacherCount = parcel.readInt();
            if ((teacherCount < 0)) {
                teachers = null;
            } else {
                teachers = new ArrayList<Teacher>(teacherCount);
                for (int i = 0; (i < teacherCount); i++) {
                    Teacher teacher;
                    teacher = Teacher$$Parcelable.read(parcel, identityMap);
                    teachers.add(teacher);
                }
            }
            lesson.teachers = teachers;
            lesson.isCheckAllStudentInLesson = (parcel.readInt()==1);
            lesson.isSelected = (parcel.readInt()==1);
            lesson.org_name = parcel.readString();
            lesson.class_name = parcel.readString();
            lesson.student_count = parcel.readInt();
            lesson.lesson_time_change_notify_title = parcel.readString();
            lesson.lesson_time_change_notify_name = parcel.readString();
            lesson.end_time = parcel.readString();
            lesson.will_join_count = parcel.readInt();
            lesson.sign_note = parcel.readString();
            ArrayList<String> menu;
            int menuCount = parcel.readInt();
            if ((menuCount < 0)) {
                menu = null;
            } else {
                menu = new ArrayList<String>(menuCount);
                for (int i = 0; (i < menuCount); i++) {
                    String menuItem;
                    menuItem = parcel.readString();
                    menu.add(menuItem);
                }
            }
            lesson.menu = menu;
            lesson.support_card_categories = OrgSupportCategorySetting$$Parcelable.read(parcel, identityMap);
            lesson.temp_shift_desc = parcel.readString();
            lesson.lesson_stop_notify_title = parcel.readString();
            lesson.temp_desc = parcel.readString();
            lesson.ask_for_leave_tag_count = parcel.readInt();
            lesson.start_time_str = parcel.readString();
            Integer appointmentStudentCount;
            int appointmentStudentCountFlag = parcel.readInt();
            if ((appointmentStudentCountFlag < 0)) {
                appointmentStudentCount = null;
            } else {
                appointmentStudentCount = (parcel.readInt());
            }
            lesson.appointment_student_count = appointmentStudentCount;
            lesson.appointment_status = parcel.readString();
            int denyCount = parcel.readInt();
            // On a negative count deny is not assigned, so it stays at the null default of a new
            // Lesson.
            if (denyCount >= 0) {
                lesson.deny = new HashSet<String>(denyCount);
                for (int i = 0; i < denyCount; i++) {
                    lesson.deny.add(parcel.readString());
                }
            }
            // The finished instance is stored under the id read from the parcel, so later
            // back-references to that id return it.
            identityMap.put(id, lesson);
        }
        // The back-reference branch returns earlier, so only a newly built lesson reaches this
        // line.
        return lesson;
    }

}

/*
 * Copies a Makeup into an Android Parcel and back. The Creator and the constructor wrap one
 * instance, and writeToParcel and createFromParcel each start a fresh IdentityCollection before
 * calling the static write or read. The nested Student, ClassRoom, MClass and Teacher readers and
 * writers receive that same context, so an object reached twice is written in full once and
 * afterwards only by its integer identity. The parcel carries no field names, so write and read
 * must handle the fields in exactly the same order.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.user_old.ClassRoom$$Parcelable;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.api.bean.user_old.Teacher$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Makeup$$Parcelable
    implements Parcelable, ParcelWrapper<Makeup>
{
        
    /**
     * The wrapped instance: writeToParcel serialises it and getParcel returns it. Only the
     * constructor sets it.
     */
    private Makeup makeup$$0;
        
    public final static Parcelable.Creator<Makeup$$Parcelable> CREATOR = new Parcelable.Creator<Makeup$$Parcelable>() {


        @Override
        public Makeup$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each top-level unparcel gets its own identity table, so back-references resolve only
            // inside this one parcel.
            return new Makeup$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public Makeup$$Parcelable[] newArray(int size) {
            return new Makeup$$Parcelable[size] ;
        }
    }
    ;

    public Makeup$$Parcelable(Makeup makeup$$2) {
        makeup$$0 = makeup$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // Uses a new context per call, so identities written here start fresh and match the fresh
        // context that createFromParcel uses.
        write(makeup$$0, parcel$$0, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return  0;
    }

    public static void write(Makeup makeup$$1, Parcel parcel$$1, int flags, IdentityCollection parcelContext$$1) {
        // getKey gives -1 for an object not yet written in this context. Otherwise only its
        // identity int goes out, and read returns the instance it already rebuilt for that
        // identity.
        int identity$$1 = parcelContext$$1 .getKey(makeup$$1);
        if (identity$$1 != -1) {
            parcel$$1 .writeInt(identity$$1);
        } else {
            // put hands out the next identity, which is written first so read can register the
            // object under the same number. The fields then follow in the order read expects.
            parcel$$1 .writeInt(parcelContext$$1 .put(makeup$$1));
            parcel$$1 .writeString(makeup$$1.end_time_str);
            parcel$$1 .writeString(makeup$$1.teacher_name);
            parcel$$1 .writeInt(makeup$$1.student_count);
            parcel$$1 .writeString(makeup$$1.end_time);
            // Booleans travel as the int 1 or 0.
            parcel$$1 .writeInt(makeup$$1.signed ? 1 : 0);
            // A null list is written as count -1 so read can restore null rather than an empty
            // list. An empty list writes count 0.
            if (makeup$$1.students == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(makeup$$1.students.size());
                for (Student student$$1 : makeup$$1.students) {
                    Student$$Parcelable.write(student$$1, parcel$$1, flags, parcelContext$$1);
                }
            }
            parcel$$1 .writeString(makeup$$1.makeup_name);
            // Nested objects go through their own writers with the same flags and context, so
            // identity numbering runs across the whole object tree.
            ClassRoom$$Parcelable.write(makeup$$1.classroom, parcel$$1, flags, parcelContext$$1);
            parcel$$1 .writeString(makeup$$1.type);
            parcel$$1 .writeString(makeup$$1.content);
            MClass$$Parcelable.write(makeup$$1.classX, parcel$$1, flags, parcelContext$$1);
            parcel$$1 .writeFloat(makeup$$1.sign_use_count);
            parcel$$1 .writeString(makeup$$1.start_time);
            Teacher$$Parcelable.write(makeup$$1.teacher, parcel$$1, flags, parcelContext$$1);
            parcel$$1 .writeInt(makeup$$1.signed_count);
            parcel$$1 .writeString(makeup$$1.used_count);
            if (makeup$$1.teachers == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(makeup$$1.teachers.size());
                for (Teacher teacher$$1 : makeup$$1.teachers) {
                    Teacher$$Parcelable.write(teacher$$1, parcel$$1, flags, parcelContext$$1);
                }
            }
            parcel$$1 .writeString(makeup$$1.topic);
            parcel$$1 .writeInt(makeup$$1.id);
            parcel$$1 .writeString(makeup$$1.start_time_str);
            parcel$$1 .writeString(makeup$$1.org_name);
        }
    }

    public static Makeup read(Parcel parcel$$2, IdentityCollection parcelContext$$2) {
        int identity$$2 = parcel$$2 .readInt();
        // An identity already in the context is reused. One that is only reserved belongs to an
        // object whose building has not finished, and this reader throws instead of returning it.
        if (parcelContext$$2 .containsKey(identity$$2)) {
            if (parcelContext$$2 .isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((Makeup) parcelContext$$2 .get(identity$$2));
            }
        } else {
            // The empty Makeup is registered under the next identity before any field is read. A
            // nested object that points back to this Makeup then resolves to this same instance.
            int nextIdentity$$1 = parcelContext$$2 .reserve();
            Makeup makeup$$3 = new Makeup();
            parcelContext$$2 .put(nextIdentity$$1, makeup$$3);
            makeup$$3 .end_time_str = parcel$$2 .readString();
            makeup$$3 .teacher_name = parcel$$2 .readString();
            makeup$$3 .student_count = parcel$$2 .readInt();
            makeup$$3 .end_time = parcel$$2 .readString();
            // Any value other than 1 reads as false.
            makeup$$3 .signed = parcel$$2 .readInt() == 1;
            // A negative count restores null. Otherwise exactly that many Student reads follow, so
            // a count of 3 gives a 3-element ArrayList.
            int int$$10 = parcel$$2 .readInt();
            java.util.List list$$1;
            if (int$$10 < 0) {
                list$$1 = null;
            } else {
                list$$1 = new ArrayList<com.telrera.manban.api.bean.base.Student>(int$$10);
                for (int int$$11 = 0;int$$11 < int$$10; int$$11++) {
                    com.telrera.manban.api.bean.base.Student student$$2;
                    student$$2 = Student$$Parcelable.read(parcel$$2, parcelContext$$2);
                    list$$1 .add(student$$2);
                }
            }
            makeup$$3 .students = list$$1;
            makeup$$3 .makeup_name = parcel$$2 .readString();
            makeup$$3 .classroom = ClassRoom$$Parcelable.read(parcel$$2, parcelContext$$2);
            makeup$$3 .type = parcel$$2 .readString();
            makeup$$3 .content = parcel$$2 .readString();
            makeup$$3 .classX = MClass$$Parcelable.read(parcel$$2, parcelContext$$2);
            makeup$$3 .sign_use_count = parcel$$2 .readFloat();
            makeup$$3 .start_time = parcel$$2 .readString();
            makeup$$3 .teacher = Teacher$$Parcelable.read(parcel$$2, parcelContext$$2);
            makeup$$3 .signed_count = parcel$$2 .readInt();
            makeup$$3 .used_count = parcel$$2 .readString();
            // Same count scheme as students: -1 means null, and n means n Teacher reads in
            // sequence.
            int int$$12 = parcel$$2 .readInt();
            java.util.List list$$3;
            if (int$$12 < 0) {
                list$$3 = null;
            } else {
                list$$3 = new ArrayList<com.telrera.manban.api.bean.user_old.Teacher>(int$$12);
                for (int int$$13 = 0;int$$13 < int$$12; int$$13++) {
                    com.telrera.manban.api.bean.user_old.Teacher teacher$$2;
                    teacher$$2 = Teacher$$Parcelable.read(parcel$$2, parcelContext$$2);
                    list$$3 .add(teacher$$2);
                }
            }
            makeup$$3 .teachers = list$$3;
            makeup$$3 .topic = parcel$$2 .readString();
            makeup$$3 .id = parcel$$2 .readInt();
            makeup$$3 .start_time_str = parcel$$2 .readString();
            makeup$$3 .org_name = parcel$$2 .readString();
            // Stores the finished instance under the identity read at the start of this method.
            parcelContext$$2 .put(identity$$2, makeup$$3);
            return makeup$$3;
        }
    }

    @Override
    public Makeup getParcel() {
        return makeup$$0;
    }
}

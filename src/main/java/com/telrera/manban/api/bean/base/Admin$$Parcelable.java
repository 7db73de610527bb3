/*
 * Serializes an Admin into an Android Parcel and rebuilds it, using an IdentityCollection so
 * repeated objects in one graph are written once and read back as one instance. read must consume
 * exactly what write produced, in order: courses, finance_auth, scope, name, mobile,
 * view_out_of_scope, students, id, avatar_uri, course_arrangement_auth. Course and Student
 * elements go through their own wrappers with the shared collection.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;
import org.parceler.ParcelWrapper;

public class Admin$$Parcelable
        implements Parcelable, ParcelWrapper<Admin> {

    private Admin wrapped;

    public Admin$$Parcelable(Admin admin) {
        this.wrapped = admin;
    }
    public int describeContents() {
        return 0;
    }

    public Admin getParcel() {
        return this.wrapped;
    }

    public static final Creator<Admin$$Parcelable>
            CREATOR = new Creator<Admin$$Parcelable>() {
        public Admin$$Parcelable createFromParcel(Parcel in) {
            return new Admin$$Parcelable(read(in, new IdentityCollection()));
        }
        public Admin$$Parcelable[] newArray(int size) {
            return new Admin$$Parcelable[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(wrapped, parcel, flags, new IdentityCollection());
    }

    /**
     * Builds the Admin for the next key in the parcel, or returns the one already built for that
     * key; a key that is only reserved means a loop and throws.
     */
    @SuppressWarnings("unchecked")
    public static Admin read(Parcel parcel,
                             IdentityCollection parcelContext) {
        int identity = parcel.readInt();
        if (!parcelContext.containsKey(identity)) {
            // The new Admin fills the reserved slot before its fields are read, in the same order
            // in which write takes its key.
            int reservation = parcelContext.reserve();
            Admin admin = new Admin();
            parcelContext.put(reservation, admin);
            // A negative size leaves courses null; 0 gives an empty list; n reads n Course
            // records.
            int size = parcel.readInt();
            List<Course> courses = null;
            if (size >= 0) {
                ArrayList<Course> courseList = new ArrayList<Course>(size);
                for (int j = 0; j < size; j++) {
                    courseList.add(Course$$Parcelable.read(parcel, parcelContext));
                }
                courses = courseList;
            }
            admin.courses = courses;

            Boolean financeAuth = null;
            // Nullable Boolean: a negative flag gives null, otherwise the next int is 1 for true
            // and anything else false. For example 1 then 0 reads as false, and -1 as null.
            if (parcel.readInt() < 0)
                financeAuth = null;
            else
                financeAuth = Boolean.valueOf(parcel.readInt() == 1);
            admin.finance_auth = financeAuth;

            admin.scope = parcel.readString();
            admin.name = parcel.readString();
            admin.mobile = parcel.readString();

            // Primitive fields have no flag: one int, with 1 meaning true.
            admin.view_out_of_scope = parcel.readInt() == 1;

            size = parcel.readInt();

            List<Student> students = null;
            if (size >= 0) {
                ArrayList<Student> studentList = new ArrayList<Student>(size);
                for (int j = 0; j < size; j++) {
                    studentList.add(Student$$Parcelable.read(parcel, parcelContext));
                }
                students = studentList;
            }
            admin.students = students;

            // id is a plain int, so it is written and read directly with no null marker.
            admin.id = parcel.readInt();

            admin.avatar_uri = parcel.readString();

            Boolean courseArrangementAuth = null;
            // Same flag scheme as finance_auth, written with a non-negative test in place of the
            // negative one.
            if (parcel.readInt() >= 0) {
                courseArrangementAuth = Boolean.valueOf(parcel.readInt() == 1);
            }
            admin.course_arrangement_auth = courseArrangementAuth;

            // Recording the instance under its stream key lets later back-references in this
            // parcel resolve to it.
            parcelContext.put(identity, admin);
            return admin;
        }
        else {
            if (parcelContext.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            else {
                return (Admin)parcelContext.get(identity);
            }
        }
    }

    /**
     * Emits the key alone when this collection has already seen the admin; otherwise a fresh key
     * followed by every field.
     */
    public static void write(Admin admin, Parcel parcel,
                      int flags, IdentityCollection parcelContext) {
        int key = parcelContext.getKey(admin);
        if (key != -1) {
            parcel.writeInt(key);
        }
        else {
            parcel.writeInt(parcelContext.put(admin));
            // Writing -1 for a null list and size() otherwise is what read's size test depends on.
            if (admin.courses == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(admin.courses.size());
                for (Course course : admin.courses) {
                    Course$$Parcelable.write(course, parcel, flags, parcelContext);
                }
            }

            if (admin.finance_auth == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(1);
                // Two ints per present Boolean: the presence marker 1, then 1 or 0.
                parcel.writeInt(admin.finance_auth ? 1 : 0);
            }

            parcel.writeString(admin.scope);
            parcel.writeString(admin.name);
            parcel.writeString(admin.mobile);

            parcel.writeInt(admin.view_out_of_scope ? 1 : 0);

            if (admin.students == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(admin.students.size());
                for (Student student : admin.students) {
                    Student$$Parcelable.write(student, parcel, flags, parcelContext);
                }
            }

            parcel.writeInt(admin.id);

            parcel.writeString(admin.avatar_uri);
            // Written last, so read must take it last.
            if (admin.course_arrangement_auth == null) {
                parcel.writeInt(-1);
            }else {
                parcel.writeInt(1);
                parcel.writeInt(admin.course_arrangement_auth ? 1 : 0);
            }
        }
    }
}

package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;
import org.parceler.ParcelWrapper;

/**
 * Parcelable wrapper for Admin. read and write must keep the same field order and null markers.
 */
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
    public void writeToParcel(Parcel parcel, int i) {
        write(wrapped, parcel, i, new IdentityCollection());
    }

    @SuppressWarnings("unchecked")
    public static Admin read(Parcel parcel,
                             IdentityCollection parcelContext) {
        int identity = parcel.readInt();
        if (!parcelContext.containsKey(identity)) {
            // The instance is put under a reserved id before its lists are read, so nested objects
            // referring back resolve to it.
            int i = parcelContext.reserve();
            Admin admin = new Admin();
            parcelContext.put(i, admin);
            int a_int1 = parcel.readInt();
            List<Course> a_Course2 = null;
            // A size of -1 leaves courses null, while 0 gives an empty list. This mirrors write.
            if (a_int1 >= 0) {
                ArrayList<Course> arr1 = new ArrayList<Course>(a_int1);
                for (int j = 0; j < a_int1; j++) {
                    arr1.add(Course$$Parcelable.read(parcel, parcelContext));
                }
                a_Course2 = arr1;
            }
            admin.courses = a_Course2;

            a_int1 = parcel.readInt();
            // finance_auth uses two ints: a negative flag for null, otherwise a second int where 1
            // is true and anything else is false.
            Boolean a_Boolean1 = null;
            if (a_int1 < 0)
                a_Boolean1 = null;
            else
                a_Boolean1 = Boolean.valueOf(parcel.readInt() == 1);
            admin.finance_auth = a_Boolean1;

            admin.scope = parcel.readString();
            admin.name = parcel.readString();
            admin.mobile = parcel.readString();

            // The primitive view_out_of_scope has no null flag: one int, with 1 for true and any
            // other value for false.
            boolean a_boolean = parcel.readInt() == 1;
            admin.view_out_of_scope = a_boolean;

            a_int1 = parcel.readInt();

            List<Student> a_Student1 = null;
            if (a_int1 >= 0) {
                ArrayList<Student> arr2 = new ArrayList<Student>(a_int1);
                for (int j = 0; j < a_int1; j++) {
                    arr2.add(Student$$Parcelable.read(parcel, parcelContext));
                }
                a_Student1 = arr2;
            }
            admin.students = a_Student1;

            // id is a primitive int, so it has no flag and is always present.
            int a_int2 = parcel.readInt();
            admin.id = a_int2;

            admin.avatar_uri = parcel.readString();

            Boolean temp2 = null;
            // The flag and the value are read in one condition. A negative flag skips the second
            // read, so the stream stays aligned with write.
            if (parcel.readInt() >= 0) {
                temp2 = Boolean.valueOf(parcel.readInt() == 1);
            }
            admin.course_arrangement_auth = temp2;

            // The Admin is registered under its parcel identity only after all fields are read.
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
     * Writes identity, then fields in the order read expects. An Admin already seen in this
     * context is sent as its identity alone.
     */
    public static void write(Admin admin, Parcel parcel,
                      int i, IdentityCollection parcelContext) {
        int key = parcelContext.getKey(admin);
        if (key != -1) {
            parcel.writeInt(key);
        }
        else {
            parcel.writeInt(parcelContext.put(admin));
            // Null list becomes -1. Otherwise the size is written, then each Course through the
            // shared context.
            if (admin.courses == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(admin.courses.size());
                for (Course a_Course2 : admin.courses) {
                    Course$$Parcelable.write(a_Course2, parcel, i, parcelContext);
                }
            }

            // Null Boolean becomes -1. Otherwise 1 is written, then 1 or 0 for the value.
            if (admin.finance_auth == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(1);
                parcel.writeInt(admin.finance_auth ? 1 : 0);
            }

            parcel.writeString(admin.scope);
            parcel.writeString(admin.name);
            parcel.writeString(admin.mobile);

            // This is a single int with no null marker, because the field is primitive.
            parcel.writeInt(admin.view_out_of_scope ? 1 : 0);

            if (admin.students == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(admin.students.size());
                for (Student a_Student1 : admin.students) {
                    Student$$Parcelable.write(a_Student1, parcel, i, parcelContext);
                }
            }

            parcel.writeInt(admin.id);

            parcel.writeString(admin.avatar_uri);
            // course_arrangement_auth is written last, matching the final read in read.
            if (admin.course_arrangement_auth == null) {
                parcel.writeInt(-1);
            }else {
                parcel.writeInt(1);
                parcel.writeInt(admin.course_arrangement_auth ? 1 : 0);
            }
        }
    }
}

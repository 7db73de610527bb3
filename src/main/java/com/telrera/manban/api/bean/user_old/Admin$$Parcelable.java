/*
 * Writes an Admin into an Android Parcel and rebuilds it field by field, in one fixed order that
 * write and read must share. An IdentityCollection is passed through the nested Course and Student
 * calls and gives each object a key. An object met twice in one parcel is written once, then later
 * only as its key. The reader returns the same instance for that key, so shared references stay
 * shared. CREATOR is the entry point Android uses to rebuild the wrapper from a parcel.
 */
package com.telrera.manban.api.bean.user_old;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Course;
import com.telrera.manban.api.bean.base.Course$$Parcelable;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.base.Student$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Admin$$Parcelable implements Parcelable, ParcelWrapper<Admin> {

    private Admin admin;

    public Admin$$Parcelable(Admin admin) {
        this.admin = admin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write starts a fresh identity context, so sharing is tracked only within
        // this one parcel.
        write(admin, parcel, flags, new IdentityCollection());
    }

    public static void write(Admin admin, Parcel parcel, int flags, IdentityCollection context) {
        // getKey yields -1 when the object has not yet been written in this context; any other
        // value means only the key is written, and the reader resolves it to the earlier instance.
        int id = context.getKey(admin);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            // put records the object and returns its new key, which is written first so the reader
            // can look the instance up by it.
            parcel.writeInt(context.put(admin));
            // A null list is marked by -1; otherwise its size comes before the elements, so two
            // courses put 2 and then two Course records in the stream.
            if (admin.courses == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(admin.courses.size());
                for (Course course : admin.courses) {
                    Course$$Parcelable.write(course, parcel, flags, context);
                }
            }
            // Boxed Booleans use two ints: -1 for null, else 1 followed by 1 or 0, so TRUE writes
            // 1,1 and FALSE writes 1,0.
            if (admin.finance_auth == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(admin.finance_auth ? 1 : 0);
            }
            parcel.writeString(admin.scope);
            parcel.writeString(admin.name);
            parcel.writeString(admin.mobile);
            // The primitive flag needs no null marker and takes a single int.
            parcel.writeInt(admin.view_out_of_scope ? 1 : 0);
            if (admin.students == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(admin.students.size());
                for (Student student : admin.students) {
                    Student$$Parcelable.write(student, parcel, flags, context);
                }
            }
            parcel.writeInt(admin.id);
            parcel.writeString(admin.avatar_uri);
            if (admin.unactivated == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(admin.unactivated ? 1 : 0);
            }
            if (admin.course_arrangement_auth == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(admin.course_arrangement_auth ? 1 : 0);
            }
        }
    }

    @Override
    public Admin getParcel() {
        return admin;
    }

    public static final Parcelable.Creator<Admin$$Parcelable> CREATOR = new Parcelable.Creator<Admin$$Parcelable>() {
        @Override
        public Admin$$Parcelable createFromParcel(Parcel parcel) {
            // Rebuilding also starts from a fresh context, just as writeToParcel did.
            return new Admin$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Admin$$Parcelable[] newArray(int size) {
            return new Admin$$Parcelable[size];
        }
    };

    public static Admin read(Parcel parcel, IdentityCollection context) {
        // The first int is the object's key as written by write.
        int id = parcel.readInt();
        // A known key means this object was already rebuilt from this parcel, so the same instance
        // is returned.
        if (context.containsKey(id)) {
            // A key that is only reserved points at an object still being built; the read stops
            // with an exception rather than return it half-filled.
            if (context.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Admin) context.get(id);
        }
        Admin admin = new Admin();
        // The new instance is registered under a reserved key before any nested Course or Student
        // is read, so those reads run while it is still incomplete.
        int reservedId = context.reserve();
        context.put(reservedId, admin);
        List<Course> courses;
        int courseCount = parcel.readInt();
        // Any negative count, normally -1, restores null rather than an empty list.
        if (courseCount < 0) {
            courses = null;
        } else {
            courses = new ArrayList<Course>(courseCount);
            for (int i = 0; i < courseCount; i++) {
                courses.add(Course$$Parcelable.read(parcel, context));
            }
        }
        admin.courses = courses;
        Boolean financeAuth;
        // Reads the presence marker, and consumes a second int only when the marker is
        // non-negative, so this order must mirror write exactly or every later field shifts.
        if(parcel.readInt() < 0) {
            financeAuth = null;
        } else {
            financeAuth = Boolean.valueOf(parcel.readInt() == 1);
        }
        admin.finance_auth = financeAuth;
        admin.scope = parcel.readString();
        admin.name = parcel.readString();
        admin.mobile = parcel.readString();
        admin.view_out_of_scope = parcel.readInt() == 1;
        List<Student> students;
        int studentCount = parcel.readInt();
        if (studentCount < 0) {
            students = null;
        } else {
            students = new ArrayList<Student>(studentCount);
            for (int i = 0; i < studentCount; i++) {
                students.add(Student$$Parcelable.read(parcel, context));
            }
        }
        admin.students = students;
        admin.id = parcel.readInt();
        admin.avatar_uri = parcel.readString();
        Boolean unactivated;
        if(parcel.readInt() < 0) {
            unactivated = null;
        } else {
            unactivated = Boolean.valueOf(parcel.readInt() == 1);
        }
        admin.unactivated = unactivated;
        Boolean courseArrangementAuth;
        if(parcel.readInt() < 0) {
            courseArrangementAuth = null;
        } else {
            courseArrangementAuth = Boolean.valueOf(parcel.readInt() == 1);
        }
        admin.course_arrangement_auth = courseArrangementAuth;
        // Stores the finished instance under the key read at the start, so later references to
        // that key resolve to it.
        context.put(id, admin);
        return admin;
    }

}

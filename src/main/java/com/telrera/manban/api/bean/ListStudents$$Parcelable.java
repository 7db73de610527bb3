/*
 * Flattens a ListStudents into an Android Parcel and rebuilds it through the Parceler runtime.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to the static write
 * and read. Other wrappers can call write and read with a shared context, so an object reached
 * twice is written once and afterwards referenced by its id. read must consume ints in exactly the
 * order write produces them: identity, current_count, history_count, then the students list and
 * the ClassStuS list, each prefixed by a count.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.base.Student$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ListStudents$$Parcelable
    implements Parcelable, ParcelWrapper<ListStudents>
{

    /**
     * The wrapped object; getParcel hands it back unchanged and writeToParcel serializes it.
     */
    private ListStudents listStudents$$0;
    /**
     * Android uses this creator to rebuild the wrapper; each call starts with an empty identity
     * context, so ids can only match objects from the same parcel.
     */
    public static final android.os.Parcelable.Creator<ListStudents$$Parcelable> CREATOR = new Creator<ListStudents$$Parcelable>() {


        @Override
        public ListStudents$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new ListStudents$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        @Override
        public ListStudents$$Parcelable[] newArray(int size) {
            return new ListStudents$$Parcelable[size] ;
        }

    }
    ;

    public ListStudents$$Parcelable(ListStudents listStudents$$2) {
        listStudents$$0 = listStudents$$2;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(listStudents$$0, parcel$$2, flags, new IdentityCollection());
    }

    /**
     * The first time an object is met in this context, put assigns it a new id, which is written
     * before its fields. A later encounter writes only that id, and read maps it back to the
     * instance already built.
     */
    public static void write(ListStudents listStudents$$1, Parcel parcel$$1, int flags, IdentityCollection parcelContext$$1) {
        int identity$$3 = parcelContext$$1 .getKey(listStudents$$1);
        if (identity$$3 != -1) {
            parcel$$1 .writeInt(identity$$3);
        } else {
            parcel$$1 .writeInt(parcelContext$$1 .put(listStudents$$1));
            parcel$$1 .writeInt(listStudents$$1 .current_count);
            parcel$$1 .writeInt(listStudents$$1 .history_count);
            // A null list is written as count -1 and an empty one as 0, so read can tell them
            // apart; a list of two students writes 2 followed by two Student records.
            if (listStudents$$1 .students == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(listStudents$$1 .students.size());
                for (Student student$$1 : listStudents$$1 .students) {
                    Student$$Parcelable.write(student$$1, parcel$$1, flags, parcelContext$$1);
                }
            }
            if (listStudents$$1 .list == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(listStudents$$1 .list.size());
                for (ClassStuS classStuS$$1 : listStudents$$1 .list) {
                    ClassStuS$$Parcelable.write(classStuS$$1, parcel$$1, flags, parcelContext$$1);
                }
            }
        }
    }

    @Override
    public ListStudents getParcel() {
        return listStudents$$0;
    }

    /**
     * Returns the instance already cached for a known id, or builds a new one. A known id whose
     * slot is still only reserved means construction re-entered itself, and this is rejected with
     * an exception.
     */
    public static ListStudents read(Parcel parcel$$3, IdentityCollection parcelContext$$0) {
        int identity$$0 = parcel$$3 .readInt();
        if (parcelContext$$0 .containsKey(identity$$0)) {
            if (parcelContext$$0 .isReserved(identity$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (ListStudents) parcelContext$$0 .get(identity$$0);
            }
        } else {
            // The new object is registered before any field is read, so nested records that point
            // back to it resolve to this same instance.
            int identity$$1 = parcelContext$$0 .reserve();
            ListStudents listStudents$$3 = new ListStudents();
            parcelContext$$0 .put(identity$$1, listStudents$$3);
            listStudents$$3 .current_count = parcel$$3 .readInt();
            listStudents$$3 .history_count = parcel$$3 .readInt();
            int count$$2 = parcel$$3 .readInt();
            ArrayList<Student> students$$2 = null;
            // Count -1 leaves the field null; any count of 0 or more yields an ArrayList, whatever
            // List type was written.
            if (count$$2 >= 0) {
                students$$2 = new ArrayList<Student>(count$$2);
                for (int i$$2 = 0; i$$2 < count$$2; i$$2++) {
                    students$$2 .add(Student$$Parcelable.read(parcel$$3, parcelContext$$0));
                }
            }
            listStudents$$3 .students = students$$2;
            int count$$3 = parcel$$3 .readInt();
            ArrayList<ClassStuS> list$$2 = null;
            if (count$$3 >= 0) {
                list$$2 = new ArrayList<ClassStuS>(count$$3);
                for (int i$$3 = 0; i$$3 < count$$3; i$$3++) {
                    list$$2 .add(ClassStuS$$Parcelable.read(parcel$$3, parcelContext$$0));
                }
            }
            listStudents$$3 .list = list$$2;
            // Stores the finished object under the id read from the parcel, so later references in
            // this context return it.
            parcelContext$$0 .put(identity$$0, listStudents$$3);
            return listStudents$$3;
        }
    }

}

/*
 * Parcels a ClassStuS the same way as the other wrappers: a leading id int, then pinyin_name,
 * stream_id, the nested student and desc, read back in that same order. The static write and read
 * take a shared IdentityCollection, so a row nested in a larger graph or met twice is written in
 * full only once and restored as one instance.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Student$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ClassStuS$$Parcelable
    implements Parcelable, ParcelWrapper<ClassStuS>
{

    public static final Parcelable.Creator<ClassStuS$$Parcelable> CREATOR = new Parcelable.Creator<ClassStuS$$Parcelable>() {


        @Override
        public ClassStuS$$Parcelable createFromParcel(Parcel parcel) {
            return new ClassStuS$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ClassStuS$$Parcelable[] newArray(int size) {
            return new ClassStuS$$Parcelable[size] ;
        }

    }
    ;
    private ClassStuS classStuS$$0;

    public ClassStuS$$Parcelable(ClassStuS classStuS$$2) {
        classStuS$$0 = classStuS$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(classStuS$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * A known object writes only its id; a new one writes the id from put, then the four fields.
     */
    public static void write(ClassStuS classStuS$$1, Parcel parcel$$1, int flags$$0, IdentityCollection parcelContext$$2) {
        int identity$$0 = parcelContext$$2 .getKey(classStuS$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(parcelContext$$2 .put(classStuS$$1));
            parcel$$1 .writeString(classStuS$$1.pinyin_name);
            // stream_id is a plain int with no null marker; reordering these four writes without
            // changing read would corrupt every field.
            parcel$$1 .writeInt(classStuS$$1.stream_id);
            Student$$Parcelable.write(classStuS$$1 .student, parcel$$1, flags$$0, parcelContext$$2);
            parcel$$1 .writeString(classStuS$$1.desc);
        }
    }

    /**
     * Returns the instance already registered for a repeated id, throws ParcelerRuntimeException
     * for an id that is reserved but not filled, and otherwise builds a new row.
     */
    public static ClassStuS read(Parcel parcel$$2, IdentityCollection parcelContext$$3) {
        int identity$$1 = parcel$$2 .readInt();
        if (parcelContext$$3 .containsKey(identity$$1)) {
            if (parcelContext$$3 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((ClassStuS) parcelContext$$3 .get(identity$$1));
        } else {
            int realIdentity$$0 = parcelContext$$3 .reserve();
            ClassStuS classStuS$$3 = new ClassStuS();
            // The empty row is registered before its student is read, so a reference back to it
            // inside that student can resolve to it.
            parcelContext$$3 .put(realIdentity$$0, classStuS$$3);
            classStuS$$3.pinyin_name = parcel$$2 .readString();
            classStuS$$3.stream_id = parcel$$2 .readInt();
            classStuS$$3.student = Student$$Parcelable.read(parcel$$2, parcelContext$$3);
            classStuS$$3.desc = parcel$$2 .readString();
            parcelContext$$3 .put(identity$$1, classStuS$$3);
            return classStuS$$3;
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public ClassStuS getParcel() {
        return classStuS$$0;
    }

}

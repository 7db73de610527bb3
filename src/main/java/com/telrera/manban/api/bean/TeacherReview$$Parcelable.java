/*
 * Flattens a TeacherReview into an Android Parcel and back with Parceler's IdentityCollection.
 * write emits an id and then create_time; read takes the id, builds a new TeacherReview and reads
 * create_time. create_time is the only field written or read. A second appearance of the same
 * object in one pass costs just its id.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for TeacherReview. read must consume exactly what write produces, field by field.
 */
public class TeacherReview$$Parcelable
    implements Parcelable, ParcelWrapper<TeacherReview>
{

    private TeacherReview teacherReview$$0;

    public final static Parcelable.Creator<TeacherReview$$Parcelable> CREATOR = new Parcelable.Creator<TeacherReview$$Parcelable>() {

        @Override
        public TeacherReview$$Parcelable createFromParcel(Parcel parcel) {
            return new TeacherReview$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public TeacherReview$$Parcelable[] newArray(int size) {
            return new TeacherReview$$Parcelable[size];
        }
    };

    public TeacherReview$$Parcelable(TeacherReview value) {
        teacherReview$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(teacherReview$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(TeacherReview value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means the object has not been written in this pass; a known object gets only its id.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // Written with Parcel.writeString, which also accepts null, and read back by the
            // matching readString.
            parcel.writeString(value.create_time);
        }
    }

    public static TeacherReview read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved id belongs to an object still being built, so read throws
            // ParcelerRuntimeException instead of returning it.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        TeacherReview value = new TeacherReview();
        // Registered under the reservation before create_time is read, then under the parcel id,
        // so repeats resolve to this instance.
        identityMap.put(reservation, value);
        value.create_time = parcel.readString();
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public TeacherReview getParcel() {
        return teacherReview$$0;
    }
}

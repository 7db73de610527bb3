/*
 * Moves a Teacher into and out of an Android Parcel, prefixing each object with an
 * IdentityCollection key so a Teacher seen twice in one graph is written once and read back as one
 * instance. Fields go in a fixed order, gender, name, mobile, checked, gender_str, isSelect, id,
 * avatar, avatar_uri, percent, which read and write must share.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;
import org.parceler.ParcelWrapper;

public class Teacher$$Parcelable
        implements Parcelable, ParcelWrapper<Teacher> {

    private Teacher wrapped;

    public Teacher$$Parcelable(Teacher teacher) {
        this.wrapped = teacher;
    }
    public int describeContents() {
        return 0;
    }

    public Teacher getParcel() {
        return this.wrapped;
    }

    public static final Creator<Teacher$$Parcelable>
            CREATOR = new Creator<Teacher$$Parcelable>() {
        public Teacher$$Parcelable createFromParcel(Parcel in) {
            return new Teacher$$Parcelable(read(in, new IdentityCollection()));
        }
        public Teacher$$Parcelable[] newArray(int size) {
            return new Teacher$$Parcelable[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(wrapped, parcel, flags, new IdentityCollection());
    }

    /**
     * Unseen key: build a Teacher, fill its reserved slot, read the fields, then file it under the
     * key. Repeated key: return the stored instance, or throw if it is only reserved.
     */
    public static Teacher read(Parcel parcel,
                               IdentityCollection parcelContext) {
        int identity = parcel.readInt();
        if (!parcelContext.containsKey(identity)) {
            int reservation = parcelContext.reserve();
            Teacher teacher = new Teacher();
            parcelContext.put(reservation, teacher);

            teacher.gender = parcel.readInt();

            teacher.name = parcel.readString();

            teacher.mobile = parcel.readString();

            // Booleans are one int with 1 as true; there is no null marker because the fields are
            // primitive.
            teacher.checked = parcel.readInt() == 1;

            teacher.gender_str = parcel.readString();

            teacher.isSelect = parcel.readInt() == 1;

            teacher.id = parcel.readInt();

            teacher.avatar = parcel.readString();

            teacher.avatar_uri = parcel.readString();

            // percent is Java-serialized; a null BigDecimal comes back as null.
            teacher.percent = (BigDecimal)parcel.readSerializable();

            parcelContext.put(identity, teacher);
            return teacher;
        }
        else {
            if (parcelContext.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            else {
                return (Teacher)parcelContext.get(identity);
            }
        }
    }

    /**
     * Writes just the key when this collection already holds the teacher, and otherwise a new key
     * and all fields.
     */
    public static void write(Teacher teacher, Parcel parcel, int flags,
                             IdentityCollection parcelContext) {
        int key = parcelContext.getKey(teacher);
        if (key != -1) {
            parcel.writeInt(key);
        }
        else {
            parcel.writeInt(parcelContext.put(teacher));
            parcel.writeInt(teacher.gender);

            parcel.writeString(teacher.name);
            parcel.writeString(teacher.mobile);

            parcel.writeInt(teacher.checked ? 1 : 0);

            parcel.writeString(teacher.gender_str);

            parcel.writeInt(teacher.isSelect ? 1 : 0);

            // gender and id are plain ints, written without a presence flag.
            parcel.writeInt(teacher.id);

            parcel.writeString(teacher.avatar);
            parcel.writeString(teacher.avatar_uri);
            parcel.writeSerializable(teacher.percent);
        }
    }

}

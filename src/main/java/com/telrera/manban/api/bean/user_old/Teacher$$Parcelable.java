/*
 * Writes a Teacher into an Android Parcel and rebuilds it field by field, in one order shared by
 * write and read. Primitives take one int, strings use Parcel's null-aware writes, and percent
 * travels as a Serializable. Each nullable Boolean or Integer is preceded by a -1 null marker. An
 * IdentityCollection gives every object a key, so a Teacher repeated in one parcel is written once
 * and read back as the same instance.
 */
package com.telrera.manban.api.bean.user_old;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Teacher$$Parcelable implements Parcelable, ParcelWrapper<Teacher> {

    private Teacher teacher;

    public Teacher$$Parcelable(Teacher teacher) {
        this.teacher = teacher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write uses a fresh identity context.
        write(teacher, parcel, flags, new IdentityCollection());
    }

    public static void write(Teacher teacher, Parcel parcel, int flags, IdentityCollection context) {
        // -1 marks a first visit; otherwise only the key is written.
        int id = context.getKey(teacher);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(context.put(teacher));
            // gender is a primitive int and is written directly, with no null marker.
            parcel.writeInt(teacher.gender);
            parcel.writeString(teacher.mobile);
            parcel.writeString(teacher.avatar);
            parcel.writeInt(teacher.isChecked ? 1 : 0);
            // percent goes through Java serialization, and read casts it back to BigDecimal.
            parcel.writeSerializable(teacher.percent);
            parcel.writeString(teacher.name);
            parcel.writeInt(teacher.isSelected ? 1 : 0);
            parcel.writeString(teacher.gender_str);
            parcel.writeString(teacher.teacher_type);
            parcel.writeInt(teacher.id);
            parcel.writeString(teacher.avatar_uri);
            // Boxed Booleans are written as -1 for null, else 1 followed by 1 or 0, so a resign of
            // TRUE writes 1,1.
            if (teacher.unactivated == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(teacher.unactivated ? 1 : 0);
            }
            if (teacher.resign == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(teacher.resign ? 1 : 0);
            }
            if (teacher.conflict == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(teacher.conflict ? 1 : 0);
            }
            // staff_id follows the same scheme with the integer value, so a staff_id of 7 writes
            // 1,7.
            if (teacher.staff_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(teacher.staff_id);
            }
        }
    }

    @Override
    public Teacher getParcel() {
        return teacher;
    }

    public static final Parcelable.Creator<Teacher$$Parcelable> CREATOR = new Parcelable.Creator<Teacher$$Parcelable>() {
        @Override
        public Teacher$$Parcelable createFromParcel(Parcel parcel) {
            // Reading starts from its own fresh context.
            return new Teacher$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Teacher$$Parcelable[] newArray(int size) {
            return new Teacher$$Parcelable[size];
        }
    };

    public static Teacher read(Parcel parcel, IdentityCollection context) {
        int id = parcel.readInt();
        // A known key returns the instance already rebuilt; a merely reserved key means that
        // instance is still being built, and the read aborts.
        if (context.containsKey(id)) {
            if (context.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Teacher) context.get(id);
        }
        Teacher teacher = new Teacher();
        int reservedId = context.reserve();
        // The teacher is registered under a reserved key before its fields are read.
        context.put(reservedId, teacher);
        teacher.gender = parcel.readInt();
        teacher.mobile = parcel.readString();
        teacher.avatar = parcel.readString();
        // Any value other than 1 reads as false.
        teacher.isChecked = parcel.readInt() == 1;
        teacher.percent = (BigDecimal) parcel.readSerializable();
        teacher.name = parcel.readString();
        teacher.isSelected = parcel.readInt() == 1;
        teacher.gender_str = parcel.readString();
        teacher.teacher_type = parcel.readString();
        teacher.id = parcel.readInt();
        teacher.avatar_uri = parcel.readString();
        Boolean unactivated;
        // The value int is read only after a non-negative marker, mirroring write.
        if(parcel.readInt() < 0) {
            unactivated = null;
        } else {
            unactivated = Boolean.valueOf(parcel.readInt() == 1);
        }
        teacher.unactivated = unactivated;
        Boolean resign;
        if(parcel.readInt() < 0) {
            resign = null;
        } else {
            resign = Boolean.valueOf(parcel.readInt() == 1);
        }
        teacher.resign = resign;
        Boolean conflict;
        if(parcel.readInt() < 0) {
            conflict = null;
        } else {
            conflict = Boolean.valueOf(parcel.readInt() == 1);
        }
        teacher.conflict = conflict;
        // The condition is evaluated first, so the second int is consumed only when the marker is
        // non-negative; a marker of -1 leaves staff_id null.
        teacher.staff_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        // Stores the finished teacher under its written key.
        context.put(id, teacher);
        return teacher;
    }

}

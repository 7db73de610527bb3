package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.telrera.manban.api.bean.base.Admin;
import com.telrera.manban.api.bean.user_old.Admin;
import com.telrera.manban.api.bean.user_old.Admin$$Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for User. read must consume exactly what write produces, field by field.
 */
public class User$$Parcelable
    implements Parcelable, ParcelWrapper<User>
{

    private User user$$0;

    public final static Parcelable.Creator<User$$Parcelable> CREATOR = new Parcelable.Creator<User$$Parcelable>() {

        @Override
        public User$$Parcelable createFromParcel(Parcel parcel) {
            return new User$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public User$$Parcelable[] newArray(int size) {
            return new User$$Parcelable[size];
        }
    };

    public User$$Parcelable(User value) {
        user$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(user$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(User value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            Admin$$Parcelable.write(value.user, parcel, flags, identityMap);
            if (value.admin_scope_available == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.admin_scope_available ? 1 : 0);
            }
            if (value.appointment_system == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.appointment_system ? 1 : 0);
            }
            if (value.finance_system == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.finance_system ? 1 : 0);
            }
            if (value.teacher_course_arrangement == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.teacher_course_arrangement ? 1 : 0);
            }
        }
    }

    public static User read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        User value = new User();
        identityMap.put(reservation, value);
        value.user = Admin$$Parcelable.read(parcel, identityMap);
        value.admin_scope_available = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.appointment_system = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.finance_system = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.teacher_course_arrangement = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public User getParcel() {
        return user$$0;
    }
}

/*
 * Writes an AppointmentClass into a Parcel and reads it back, using a shared IdentityCollection so
 * a repeated instance is stored only as its identity number. Fields go out in a fixed order:
 * identity, then total_used_count, mClass and org_name. read takes them in exactly that order.
 * mClass is handled by MClass$$Parcelable with the same identity map, so nested objects join the
 * same deduplication.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.MClass$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppointmentClass$$Parcelable implements Parcelable, ParcelWrapper<AppointmentClass> {

    public static final Creator<AppointmentClass$$Parcelable> CREATOR = new Creator<AppointmentClass$$Parcelable>()
    {

        @Override
        public AppointmentClass$$Parcelable createFromParcel(Parcel parcel) {
            // A new identity map per parcel means identities read here never mix with those of
            // another parcel.
            return new AppointmentClass$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public AppointmentClass$$Parcelable[] newArray(int size) {
            return new AppointmentClass$$Parcelable[size];
        }

    };
    private AppointmentClass appointmentClass;

    public AppointmentClass$$Parcelable(AppointmentClass appointmentClass) {
        this.appointmentClass = appointmentClass;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(appointmentClass, parcel, flags, new IdentityCollection());
    }

    public static void write(AppointmentClass appointmentClass, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this is the first time the object is seen in this write pass; a repeat writes
        // only its identity int.
        int identity = identityMap.getKey(appointmentClass);
        if (identity == -1) {
            parcel.writeInt(identityMap.put(appointmentClass));
            // A nullable Float is written as a flag int and then the value: 2.5 becomes 1 followed
            // by 2.5, while null is a lone -1 with no float after it.
            if (appointmentClass.total_used_count == null) {
                parcel.writeInt(-1);
            }  else {
                parcel.writeInt(1);
                parcel.writeFloat(appointmentClass.total_used_count);
            }
            MClass$$Parcelable.write(appointmentClass.mClass, parcel, flags, identityMap);
            parcel.writeString(appointmentClass.org_name);
        } else {
            parcel.writeInt(identity);
        }
    }

    @Override
    public AppointmentClass getParcel() {
        return appointmentClass;
    }

    public static AppointmentClass read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved identity is an instance still under construction being referenced again;
            // this cannot be resolved, so it throws.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((AppointmentClass) identityMap.get(identity));
        }
        int reservation = identityMap.reserve();
        AppointmentClass appointmentClass = new AppointmentClass();
        // Registering the empty object before its fields are read puts it in the map while
        // MClass$$Parcelable.read runs.
        identityMap.put(reservation, appointmentClass);
        // The flag is read before the float, so for null nothing more is taken and the next read
        // starts at mClass.
        appointmentClass.total_used_count = parcel.readInt() < 0? null: Float.valueOf(parcel.readFloat());
        appointmentClass.mClass = MClass$$Parcelable.read(parcel, identityMap);
        appointmentClass.org_name = parcel.readString();
        // Storing under the stream's identity lets later references with that number resolve to
        // this object.
        identityMap.put(identity, appointmentClass);
        return appointmentClass;
    }

    @Override
    public int describeContents() {
        return  0;
    }

}

/*
 * Moves an AppointmentTimes through a Parcel. It writes an identity int and then the
 * available_appointment_time list as a count followed by each AppointmentTime, and reads them back
 * in that order. One IdentityCollection per pass lets an object seen twice be written once and
 * come back as the same instance on read. writeToParcel and CREATOR start fresh maps, while the
 * static write and read accept a map so that enclosing objects can share it.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.AppointmentTime;
import com.telrera.manban.api.bean.base.AppointmentTime$$Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppointmentTimes$$Parcelable implements Parcelable, ParcelWrapper<AppointmentTimes> {

    public static final Creator<AppointmentTimes$$Parcelable> CREATOR = new Creator<AppointmentTimes$$Parcelable>()
    {

        @Override
        public AppointmentTimes$$Parcelable createFromParcel(Parcel parcel) {
            return new AppointmentTimes$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public AppointmentTimes$$Parcelable[] newArray(int size) {
            return new AppointmentTimes$$Parcelable[size];
        }

    };
    private AppointmentTimes appointmentTimes;

    public AppointmentTimes$$Parcelable(AppointmentTimes appointmentTimes) {
        this.appointmentTimes = appointmentTimes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(appointmentTimes, parcel, flags, new IdentityCollection());
    }

    public static void write(AppointmentTimes appointmentTimes, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means the object has not been written in this pass; a repeat emits only its identity.
        int identity = identityMap.getKey(appointmentTimes);
        if (identity == -1) {
            parcel.writeInt(identityMap.put(appointmentTimes));
            if (appointmentTimes.available_appointment_time == null) {
                parcel.writeInt(-1);
            }  else {
                // The list size is written first and -1 marks null, so read can tell a null list
                // from an empty one.
                parcel.writeInt(appointmentTimes.available_appointment_time.size());
                Iterator<AppointmentTime> timeIterator = appointmentTimes.available_appointment_time.iterator();
                while (timeIterator.hasNext()) {
                    // Each AppointmentTime uses the same map, so a time that occurs twice is
                    // written in full only once.
                    AppointmentTime$$Parcelable.write(timeIterator.next(), parcel, flags, identityMap);
                }
            }
        } else {
            parcel.writeInt(identity);
        }
    }

    @Override
    public AppointmentTimes getParcel() {
        return appointmentTimes;
    }

    public static AppointmentTimes read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // A reserved but unfilled identity is an object referenced again while still being
                // built; there is nothing complete to return, so it throws.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((AppointmentTimes) identityMap.get(identity));
        }
        // The bare instance enters the map before its list is read, so it is already present while
        // AppointmentTime$$Parcelable.read runs.
        int reservation = identityMap.reserve();
        AppointmentTimes appointmentTimes = new AppointmentTimes();
        identityMap.put(reservation, appointmentTimes);
        ArrayList<AppointmentTime> times;
        int timeCount = parcel.readInt();
        // A negative count restores null; a count of 3 reads exactly three AppointmentTime
        // records, and 0 yields an empty list.
        if (timeCount < 0) {
            times = null;
        }  else {
            times = new ArrayList<>(timeCount);
            int index = 0;
            while (index < timeCount) {
                times.add(AppointmentTime$$Parcelable.read(parcel, identityMap));
                index++;
            }
        }
        appointmentTimes.available_appointment_time = times;
        // Stored under the stream's identity as well, so later references with that number return
        // this instance.
        identityMap.put(identity, appointmentTimes);
        return appointmentTimes;
    }

    @Override
    public int describeContents() {
        return  0;
    }

}

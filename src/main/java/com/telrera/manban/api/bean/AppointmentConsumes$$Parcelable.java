/*
 * Serialises an AppointmentConsumes to a Parcel and back, keeping one IdentityCollection per pass
 * so an object met again is stored only as its identity number. The static write emits the
 * identity, then total_used_count, ask_for_leave_count, the signs list, sign_count, student,
 * absent_count and other_org_class. read must take them in that same order, or every later field
 * would come from the wrong bytes. Nested Sign and Student objects go through their own Parcelable
 * helpers with the same map.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.api.bean.base.Sign$$Parcelable;
import com.telrera.manban.api.bean.base.Student$$Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppointmentConsumes$$Parcelable implements Parcelable, ParcelWrapper<AppointmentConsumes> {

    public static final Creator<AppointmentConsumes$$Parcelable> CREATOR = new Creator<AppointmentConsumes$$Parcelable>()
    {

        @Override
        public AppointmentConsumes$$Parcelable createFromParcel(Parcel parcel) {
            return new AppointmentConsumes$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public AppointmentConsumes$$Parcelable[] newArray(int size) {
            return new AppointmentConsumes$$Parcelable[size];
        }

    };
    private AppointmentConsumes appointmentConsumes;

    public AppointmentConsumes$$Parcelable(AppointmentConsumes appointmentConsumes) {
        this.appointmentConsumes = appointmentConsumes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(appointmentConsumes, parcel, flags, new IdentityCollection());
    }

    public static void write(AppointmentConsumes appointmentConsumes, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 from getKey means first sight in this pass; otherwise only the identity is written.
        int identity = identityMap.getKey(appointmentConsumes);
        if (identity == -1) {
            parcel.writeInt(identityMap.put(appointmentConsumes));
            // Each nullable number gets a leading flag: -1 for null with nothing after it, or 1
            // followed by the value, so an ask_for_leave_count of 3 becomes 1 then 3.
            if (appointmentConsumes.total_used_count == null) {
                parcel.writeInt(-1);
            }  else {
                parcel.writeInt(1);
                parcel.writeFloat(appointmentConsumes.total_used_count);
            }
            if (appointmentConsumes.ask_for_leave_count == null) {
                parcel.writeInt(-1);
            }  else {
                parcel.writeInt(1);
                parcel.writeInt(appointmentConsumes.ask_for_leave_count);
            }
            if (appointmentConsumes.signs == null) {
                parcel.writeInt(-1);
            }  else {
                // Here the list size plays the flag's part: -1 still means null, and 0 means an
                // empty list with no elements after it.
                parcel.writeInt(appointmentConsumes.signs.size());
                Iterator<Sign> signIterator = appointmentConsumes.signs.iterator();
                while (signIterator.hasNext()) {
                    Sign$$Parcelable.write(signIterator.next(), parcel, flags, identityMap);
                }
            }
            if (appointmentConsumes.sign_count == null) {
                parcel.writeInt(-1);
            }  else {
                parcel.writeInt(1);
                parcel.writeInt(appointmentConsumes.sign_count);
            }
            // The student shares identityMap, so a Student already written elsewhere in this pass
            // is stored by identity only.
            com.telrera.manban.api.bean.base.Student$$Parcelable.write(appointmentConsumes.student, parcel, flags, identityMap);
            if (appointmentConsumes.absent_count == null) {
                parcel.writeInt(-1);
            }  else {
                parcel.writeInt(1);
                parcel.writeInt(appointmentConsumes.absent_count);
            }
            // The primitive boolean has no null case and is stored as 1 or 0.
            parcel.writeInt((appointmentConsumes.other_org_class)?1 :0);
        } else {
            parcel.writeInt(identity);
        }
    }

    @Override
    public AppointmentConsumes getParcel() {
        return appointmentConsumes;
    }

    public static AppointmentConsumes read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved slot means an object still being built is referenced again, which cannot
            // be resolved, so deserialisation stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((AppointmentConsumes) identityMap.get(identity));
        }
        int reservation = identityMap.reserve();
        AppointmentConsumes appointmentConsumes = new AppointmentConsumes();
        identityMap.put(reservation, appointmentConsumes);
        // Each ternary reads the flag int before the value, so a negative flag consumes nothing
        // further and the next field follows at once.
        appointmentConsumes.total_used_count = parcel.readInt() < 0? null: Float.valueOf(parcel.readFloat());
        appointmentConsumes.ask_for_leave_count = parcel.readInt() < 0? null: Integer.valueOf(parcel.readInt());
        ArrayList<Sign> signs;
        int signCount = parcel.readInt();
        // A negative count restores null; otherwise exactly signCount Sign records are read, so a
        // count of 2 reads two records before sign_count's flag.
        if (signCount < 0) {
            signs = null;
        }  else {
            signs = new ArrayList<>(signCount);
            int index = 0;
            while (index < signCount) {
                signs.add(Sign$$Parcelable.read(parcel, identityMap));
                index++;
            }
        }
        appointmentConsumes.signs = signs;
        appointmentConsumes.sign_count = parcel.readInt() < 0? null: Integer.valueOf(parcel.readInt());
        appointmentConsumes.student = com.telrera.manban.api.bean.base.Student$$Parcelable.read(parcel, identityMap);
        appointmentConsumes.absent_count = parcel.readInt() < 0? null: Integer.valueOf(parcel.readInt());
        // Any value other than 1 reads as false, which covers the 0 written above.
        appointmentConsumes.other_org_class = parcel.readInt() == 1;
        // Storing under the identity from the stream lets later back-references with that number
        // return this instance.
        identityMap.put(identity, appointmentConsumes);
        return appointmentConsumes;
    }

    @Override
    public int describeContents() {
        return  0;
    }

}

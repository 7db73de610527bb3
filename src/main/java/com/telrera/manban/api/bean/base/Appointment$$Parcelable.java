/*
 * Flattens an Appointment into an Android Parcel and rebuilds it. The nullable Long time is
 * written as a marker int, then the long only when present, followed by content. write and read
 * share an IdentityCollection, so a repeated instance comes out as a key. CREATOR and
 * writeToParcel each start with a fresh collection.
 */
package com.telrera.manban.api.bean.base;

public class Appointment$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.telrera.manban.api.bean.base.Appointment> {

    /**
     * Every createFromParcel call starts its own empty identity collection.
     */
    public static final com.telrera.manban.api.bean.base.Appointment$$Parcelable.Creator<com.telrera.manban.api.bean.base.Appointment$$Parcelable> CREATOR = new com.telrera.manban.api.bean.base.Appointment$$Parcelable.Creator<com.telrera.manban.api.bean.base.Appointment$$Parcelable>() {
        @Override
        public com.telrera.manban.api.bean.base.Appointment$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.telrera.manban.api.bean.base.Appointment$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public com.telrera.manban.api.bean.base.Appointment$$Parcelable[] newArray(int size) {
            return new com.telrera.manban.api.bean.base.Appointment$$Parcelable[size];
        }
    };
    private com.telrera.manban.api.bean.base.Appointment appointment;

    public Appointment$$Parcelable(com.telrera.manban.api.bean.base.Appointment appointment) {
        this.appointment = appointment;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(appointment, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.base.Appointment appointment, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // A key other than -1 means this appointment was already written, so only its key is
        // emitted.
        int identity = identityMap.getKey(appointment);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(appointment);
            parcel.writeInt(identity);
            // Null writes just -1. A present time writes 1 and then the long. Example: time 1000
            // gives 1, 1000.
            if (appointment.time == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(appointment.time);
            }
            parcel.writeString(appointment.content);
        }
    }

    public static com.telrera.manban.api.bean.base.Appointment read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        com.telrera.manban.api.bean.base.Appointment appointment;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key means a reference back into an appointment that is still being read,
            // so the read throws.
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.api.bean.base.Appointment) identityMap.get(identity);
        }
        // The instance is reserved before its fields are read and registered under its parcel key
        // at the end.
        int reservation = identityMap.reserve();
        appointment = new com.telrera.manban.api.bean.base.Appointment();
        identityMap.put(reservation, appointment);
        java.lang.Long time;
        java.lang.String content;
        // A negative marker restores null. Otherwise the long is read and autoboxed into the Long
        // field.
        if (parcel.readInt() < 0) {
            time = null;
        } else {
            time = parcel.readLong();
        }
        appointment.time = time;
        content = parcel.readString();
        appointment.content = content;
        identityMap.put(identity, appointment);
        return appointment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.telrera.manban.api.bean.base.Appointment getParcel() {
        return appointment;
    }
}

/*
 * Turns an Assignment into a Parcel and back for Parceler, using an IdentityCollection so that an
 * instance met twice in one write is stored once and restored as the same object. write emits an
 * identity int, then the fields in declaration order, putting a presence marker before each boxed
 * number or Boolean. read consumes exactly that sequence. CREATOR and writeToParcel each start a
 * fresh IdentityCollection for every whole parcel operation.
 */
package com.telrera.manban.ui.workbench.entry;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Assignment. read must consume exactly what write produces, field by field.
 */
public class Assignment$$Parcelable
    implements Parcelable, ParcelWrapper<Assignment>
{

    /**
     * The wrapped instance; getParcel hands back this same reference.
     */
    private Assignment assignment$$0;

    public final static Parcelable.Creator<Assignment$$Parcelable> CREATOR = new Parcelable.Creator<Assignment$$Parcelable>() {

        @Override
        public Assignment$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection for each parcel, so identities from other parcels never
            // match.
            return new Assignment$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Assignment$$Parcelable[] newArray(int size) {
            return new Assignment$$Parcelable[size];
        }
    };

    public Assignment$$Parcelable(Assignment value) {
        assignment$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(assignment$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public static void write(Assignment value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this instance has not been written yet in this parcel.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            // For a repeat only its identity is written, and read returns the earlier object for
            // it.
            parcel.writeInt(identity);
        } else {
            // put assigns the identity that is written first, so read can register the rebuilt
            // object under it.
            parcel.writeInt(identityMap.put(value));
            parcel.writeString(value.assignment_type);
            parcel.writeString(value.title);
            parcel.writeString(value.assignment_status_color);
            parcel.writeString(value.assignment_status_desc);
            parcel.writeString(value.content);
            parcel.writeString(value.create_time);
            // A nullable number takes one int (-1) when null, or two ints (1, then the value): id
            // 7 writes 1, 7.
            if (value.current_daka_days == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.current_daka_days);
            }
            parcel.writeString(value.deadline_desc);
            parcel.writeString(value.format_class_name);
            if (value.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.id);
            }
            parcel.writeString(value.send_time);
            if (value.student_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.student_count);
            }
            if (value.submit_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.submit_count);
            }
            if (value.submit_online == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // A Boolean becomes 1 for true and 0 for false after its marker, so true writes 1,
                // 1.
                parcel.writeInt(value.submit_online ? 1 : 0);
            }
            if (value.total_daka_days == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.total_daka_days);
            }
        }
    }

    public static Assignment read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An identity seen before in this parcel resolves to the object already registered for it.
        if (identityMap.containsKey(identity)) {
            // A reserved identity is treated as an instance loop and stops reading.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The new object is registered before its fields are read.
        int reservation = identityMap.reserve();
        Assignment value = new Assignment();
        identityMap.put(reservation, value);
        value.assignment_type = parcel.readString();
        value.title = parcel.readString();
        value.assignment_status_color = parcel.readString();
        value.assignment_status_desc = parcel.readString();
        value.content = parcel.readString();
        value.create_time = parcel.readString();
        // The marker is read first and the value only when the marker is non-negative, matching
        // write's one or two ints.
        value.current_daka_days = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.deadline_desc = parcel.readString();
        value.format_class_name = parcel.readString();
        value.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.send_time = parcel.readString();
        value.student_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.submit_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        // Any stored int other than 1 reads back as false.
        value.submit_online = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.total_daka_days = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        // It is also registered under the identity that write put first, so later repeats of it
        // resolve to this object.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public Assignment getParcel() {
        return assignment$$0;
    }
}

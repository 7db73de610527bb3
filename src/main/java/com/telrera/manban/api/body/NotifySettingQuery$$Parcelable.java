/*
 * Carries a NotifySettingQuery through an Android Parcel. writeToParcel and the CREATOR each start
 * a new IdentityCollection and call the static write or read. write puts out two strings, the
 * lesson_time_before set, two ints and four more strings in a fixed order, and read takes them in
 * that same order, so both must change together.
 */
package com.telrera.manban.api.body;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NotifySettingQuery$$Parcelable implements Parcelable, ParcelWrapper<NotifySettingQuery> {

    /**
     * Instance set by the constructor and returned by getParcel.
     */
    private NotifySettingQuery notifySettingQuery;


    public NotifySettingQuery$$Parcelable(NotifySettingQuery query) {
        notifySettingQuery = query;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection per call means numbering starts empty for each top-level write.
        write(notifySettingQuery, parcel, flags, new IdentityCollection());
    }

    /**
     * When getKey returns something other than -1, only that int is written and no fields follow.
     */
    public static void write(NotifySettingQuery query, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(query);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(query));
            parcel.writeString(query.cancel_sign);
            parcel.writeString(query.teacher_daily_work_report_notify_time);
            // The set goes out as -1 when null, or else as its size and then each string in
            // iteration order, so {"10", "30"} writes 2, "10", "30".
            if (query.lesson_time_before == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(query.lesson_time_before.size());
                for (String string : query.lesson_time_before) {
                    parcel.writeString(string);
                }
            }
            // org_id and class_id are primitives, so they are written directly with no null
            // marker.
            parcel.writeInt(query.org_id);
            parcel.writeInt(query.class_id);
            parcel.writeString(query.lesson_time_fixed_before);
            parcel.writeString(query.sign);
            parcel.writeString(query.absent);
            parcel.writeString(query.ask_for_leave);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special contents such as file descriptors are written.
        return 0;
    }

    @Override
    public NotifySettingQuery getParcel() {
        return notifySettingQuery;
    }

    public static final Parcelable.Creator<NotifySettingQuery$$Parcelable> CREATOR = new Parcelable.Creator<NotifySettingQuery$$Parcelable>() {
        @Override
        public NotifySettingQuery$$Parcelable createFromParcel(Parcel parcel) {
            return new NotifySettingQuery$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public NotifySettingQuery$$Parcelable[] newArray(int size) {
            return new NotifySettingQuery$$Parcelable[size];
        }
    };

    /**
     * Reads the identity int, then returns an instance already held or reads the fields in write's
     * order. isReserved holding first stops reading with ParcelerRuntimeException.
     */
    public static NotifySettingQuery read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (NotifySettingQuery) identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        NotifySettingQuery query;
        query = new NotifySettingQuery();
        // Held under the reservation while fields are read, and then under the parcel's identity
        // at the end, so a later read of that identity returns this instance.
        identityMap.put(reservation, query);
        query.cancel_sign = parcel.readString();
        query.teacher_daily_work_report_notify_time = parcel.readString();
        // A negative size restores null. Otherwise exactly size strings are read into a HashSet,
        // so any Set comes back as a HashSet and its iteration order may differ.
        int size = parcel.readInt();
        java.util.HashSet<String> set;
        if (size < 0) {
            set = null;
        } else {
            set = new HashSet<String>(size);
            for (int index = 0; index < size; index++) {
                String string;
                string = parcel.readString();
                set.add(string);
            }
        }
        query.lesson_time_before = set;
        query.org_id = parcel.readInt();
        query.class_id = parcel.readInt();
        query.lesson_time_fixed_before = parcel.readString();
        query.sign = parcel.readString();
        query.absent = parcel.readString();
        query.ask_for_leave = parcel.readString();
        identityMap.put(identity, query);
        return query;
    }

}

/*
 * Wraps an Add1v1TrialLesson so it can travel in an Android Parcel. writeToParcel and the
 * CREATOR's createFromParcel each start a fresh IdentityCollection and pass it to the static write
 * and read. read takes values back in exactly the order write puts them out, so a field added,
 * removed or moved must change both methods together. A nullable boxed number goes out as a -1 or
 * 1 marker, and its value follows only after a 1.
 */
package com.telrera.manban.api.body;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Add1v1TrialLesson$$Parcelable implements Parcelable, ParcelWrapper<Add1v1TrialLesson> {

    /**
     * Set by the constructor, returned unchanged by getParcel, and serialized by writeToParcel.
     */
    private Add1v1TrialLesson add1v1TrialLesson;

    public Add1v1TrialLesson$$Parcelable(Add1v1TrialLesson lesson) {
        add1v1TrialLesson = lesson;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection per call keeps identity numbers local to this one top-level
        // write.
        write(add1v1TrialLesson, parcel, flags, new IdentityCollection());
    }

    /**
     * When identityMap.getKey returns something other than -1, only that int is written and no fields
     * follow. Otherwise the int from put goes first, then every field.
     */
    public static void write(Add1v1TrialLesson lesson, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(lesson);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(lesson));
            // Example: start_time 5000 writes 1 and then the long 5000, while null writes -1
            // alone, which read turns back into null.
            if (lesson.start_time == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(lesson.start_time.longValue());
            }
            if (lesson.course_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(lesson.course_id.intValue());
            }
            if (lesson.classroom_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(lesson.classroom_id.intValue());
            }
            parcel.writeString(lesson.class_room_name);
            if (lesson.leads_id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(lesson.leads_id.intValue());
            }
            parcel.writeString(lesson.teacher_name);
            parcel.writeString(lesson.course_name);
            if (lesson.end_time == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(lesson.end_time.longValue());
            }
            // The set goes out as -1 alone when null, or else as its size followed by one marked
            // entry per element, so {3, null} writes 2, 1, 3, -1.
            if (lesson.teacher_ids == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(lesson.teacher_ids.size());
                for (Integer integer : lesson.teacher_ids) {
                    if (integer == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        parcel.writeInt(integer);
                    }
                }
            }
            parcel.writeString(lesson.class_name);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special contents such as file descriptors are written.
        return 0;
    }

    @Override
    public Add1v1TrialLesson getParcel() {
        return add1v1TrialLesson;
    }

    public static final Parcelable.Creator<Add1v1TrialLesson$$Parcelable> CREATOR = new Parcelable.Creator<Add1v1TrialLesson$$Parcelable>() {
        @Override
        public Add1v1TrialLesson$$Parcelable createFromParcel(Parcel parcel) {
            // Reading likewise starts from an empty IdentityCollection for each top-level parcel.
            return new Add1v1TrialLesson$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Add1v1TrialLesson$$Parcelable[] newArray(int size) {
            return new Add1v1TrialLesson$$Parcelable[size];
        }
    };

    public static Add1v1TrialLesson read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An identity already held returns its stored instance without reading any fields. If
        // isReserved also holds for it, reading stops with ParcelerRuntimeException.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Add1v1TrialLesson) identityMap.get(identity);
        }
        // The new instance is entered under a reserved key before its fields are read, and under
        // the parcel's identity once they are done, so a later read of that identity returns it
        // without reading again.
        int reservation = identityMap.reserve();
        Add1v1TrialLesson lesson;
        lesson = new Add1v1TrialLesson();
        identityMap.put(reservation, lesson);
        // Each ternary consumes the marker first and reads a value only when the marker is not
        // negative. The marker must be taken even for null fields, or every later read shifts.
        lesson.start_time = (parcel.readInt() < 0) ? null : parcel.readLong();
        lesson.course_id = (parcel.readInt() < 0) ? null : parcel.readInt();
        lesson.classroom_id = (parcel.readInt() < 0) ? null : parcel.readInt();
        lesson.class_room_name = parcel.readString();
        lesson.leads_id = (parcel.readInt() < 0) ? null : parcel.readInt();
        lesson.teacher_name = parcel.readString();
        lesson.course_name = parcel.readString();
        lesson.end_time = (parcel.readInt() < 0) ? null : parcel.readLong();
        int size = parcel.readInt();
        java.util.HashSet<Integer> set;
        // A negative size restores null. Otherwise exactly size entries are read, each with its
        // own marker, so 2, 1, 3, -1 rebuilds {3, null}.
        if (size < 0) {
            set = null;
        } else {
            set = new HashSet<Integer>(size);
            for (int index = 0; index < size; index++) {
                Integer integer;
                integer = (parcel.readInt() < 0) ? null : parcel.readInt();
                set.add(integer);
            }
        }
        lesson.teacher_ids = set;
        lesson.class_name = parcel.readString();
        identityMap.put(identity, lesson);
        return lesson;
    }

}

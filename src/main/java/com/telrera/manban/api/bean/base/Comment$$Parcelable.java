/*
 * Carries a Comment through an Android Parcel. Its people and attachments are written inline
 * through their own wrappers, and every nested write and read is passed the same
 * IdentityCollection. Within one parcel, an instance met again can therefore be sent as a
 * back-reference. Both writeToParcel and CREATOR start a fresh map, so repeats are only collapsed
 * inside a single parcel.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Comment. read must consume exactly what write produces, field by field.
 */
public class Comment$$Parcelable
    implements Parcelable, ParcelWrapper<Comment>
{

    private Comment comment$$0;

    public final static Parcelable.Creator<Comment$$Parcelable> CREATOR = new Parcelable.Creator<Comment$$Parcelable>() {

        @Override
        public Comment$$Parcelable createFromParcel(Parcel parcel) {
            return new Comment$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Comment$$Parcelable[] newArray(int size) {
            return new Comment$$Parcelable[size];
        }
    };

    public Comment$$Parcelable(Comment value) {
        comment$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(comment$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(Comment value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this comment has not yet been written through this map. Any other id is written
        // alone as a back-reference.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // id uses the nullable marker: null writes -1, and 42 writes 1 then 42.
            if (value.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.id);
            }
            parcel.writeString(value.content);
            // Nested objects go out inline at this point in the stream, so read must call the
            // matching readers in this same order: user, to_user, then student_agent.
            Teacher$$Parcelable.write(value.user, parcel, flags, identityMap);
            Teacher$$Parcelable.write(value.to_user, parcel, flags, identityMap);
            Student$$Parcelable.write(value.student_agent, parcel, flags, identityMap);
            // reviewed writes -1 for null, otherwise 1 followed by 1 for true or 0 for false.
            if (value.reviewed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.reviewed ? 1 : 0);
            }
            // A null list writes -1. Otherwise the size goes out, then each element. An empty list
            // writes 0 and reads back as an empty list, not null.
            if (value.attachments == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.attachments.size());
                for (Attachment attachment : value.attachments) {
                    Attachment$$Parcelable.write(attachment, parcel, flags, identityMap);
                }
            }
            parcel.writeString(value.create_time);
        }
    }

    public static Comment read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known id returns the shared instance. An id still only reserved means a loop was hit
        // while constructing, so read throws.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        Comment value = new Comment();
        // The new object fills its reserved slot before the nested reads below run.
        identityMap.put(reservation, value);
        value.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.content = parcel.readString();
        value.user = Teacher$$Parcelable.read(parcel, identityMap);
        value.to_user = Teacher$$Parcelable.read(parcel, identityMap);
        value.student_agent = Student$$Parcelable.read(parcel, identityMap);
        // Any non-negative marker is followed by the value int, where 1 gives true and anything
        // else gives false.
        value.reviewed = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        int count = parcel.readInt();
        // A negative count leaves attachments null. A count of 0 gives an empty ArrayList, and 3
        // reads exactly three attachment records.
        if (count >= 0) {
            value.attachments = new java.util.ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                value.attachments.add(Attachment$$Parcelable.read(parcel, identityMap));
            }
        }
        value.create_time = parcel.readString();
        // Registering under the parcel's id lets later back-references resolve to this object.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public Comment getParcel() {
        return comment$$0;
    }
}

/*
 * Writes an Attachment into an Android Parcel and reads it back: an identity int, then eleven
 * strings, a nullable Integer duration and a nullable Boolean haveYouEdited, in one fixed order.
 * Parceler's IdentityCollection makes an attachment met twice in one pass cost only its id the
 * second time and come back as the same instance.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Attachment. read must consume exactly what write produces, field by field.
 */
public class Attachment$$Parcelable
    implements Parcelable, ParcelWrapper<Attachment>
{

    private Attachment attachment$$0;

    public final static Parcelable.Creator<Attachment$$Parcelable> CREATOR = new Parcelable.Creator<Attachment$$Parcelable>() {

        @Override
        public Attachment$$Parcelable createFromParcel(Parcel parcel) {
            return new Attachment$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Attachment$$Parcelable[] newArray(int size) {
            return new Attachment$$Parcelable[size];
        }
    };

    public Attachment$$Parcelable(Attachment value) {
        attachment$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(attachment$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(Attachment value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an attachment not yet written in this pass; otherwise only the id
        // is written.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            parcel.writeString(value.url);
            parcel.writeString(value.type);
            // duration writes -1 for null, or else 1 and the value, so 30 becomes 1 then 30; read
            // takes the second int only after a non-negative flag.
            if (value.duration == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.duration);
            }
            parcel.writeString(value.name);
            parcel.writeString(value.size);
            parcel.writeString(value.icon_url);
            parcel.writeString(value.file_id);
            // haveYouEdited writes -1 for null, 1 then 1 for true, and 1 then 0 for false.
            if (value.haveYouEdited == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.haveYouEdited ? 1 : 0);
            }
            // Strings need no flag because writeString and readString carry null themselves.
            parcel.writeString(value.image);
            parcel.writeString(value.video);
            parcel.writeString(value.audio);
            parcel.writeString(value.file);
            parcel.writeString(value.code);
        }
    }

    public static Attachment read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A still-reserved id means the attachment is mid-build, so read throws
            // ParcelerRuntimeException instead of returning it.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        Attachment value = new Attachment();
        // The new Attachment is stored under its reservation before its fields are read and under
        // the parcel id at the end, so repeats of that id return it.
        identityMap.put(reservation, value);
        value.url = parcel.readString();
        value.type = parcel.readString();
        value.duration = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.name = parcel.readString();
        value.size = parcel.readString();
        value.icon_url = parcel.readString();
        value.file_id = parcel.readString();
        // Each read here must match the write in kind and position; reading a string where an int
        // was written shifts every later field.
        value.haveYouEdited = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.image = parcel.readString();
        value.video = parcel.readString();
        value.audio = parcel.readString();
        value.file = parcel.readString();
        value.code = parcel.readString();
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public Attachment getParcel() {
        return attachment$$0;
    }
}

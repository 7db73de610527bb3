/*
 * Carries an AttachmentModel through an Android Parcel. write puts an identity int and then the
 * fields, and read rebuilds a new instance from that same sequence. CREATOR starts each top-level
 * read with a fresh IdentityCollection. The identity map lets one instance reached twice in the
 * same write be sent once and come back as one shared object.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for AttachmentModel. read must consume exactly what write produces, field by field.
 */
public class AttachmentModel$$Parcelable
    implements Parcelable, ParcelWrapper<AttachmentModel>
{

    private AttachmentModel attachmentModel$$0;

    public final static Parcelable.Creator<AttachmentModel$$Parcelable> CREATOR = new Parcelable.Creator<AttachmentModel$$Parcelable>() {

        @Override
        public AttachmentModel$$Parcelable createFromParcel(Parcel parcel) {
            return new AttachmentModel$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public AttachmentModel$$Parcelable[] newArray(int size) {
            return new AttachmentModel$$Parcelable[size];
        }
    };

    public AttachmentModel$$Parcelable(AttachmentModel value) {
        attachmentModel$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(attachmentModel$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(AttachmentModel value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written through this map. Any other value means
        // it was written earlier, so only that id goes out, as a back-reference.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns the instance a new id. Writing that id before the fields lets read tell
            // a new object from a back-reference.
            parcel.writeInt(identityMap.put(value));
            parcel.writeString(value.image);
            parcel.writeString(value.audio);
            // A nullable Integer goes out as a marker: -1 for null, otherwise 1 followed by the
            // value. A duration of 30 writes 1, 30.
            if (value.duration == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.duration);
            }
            parcel.writeString(value.code);
            parcel.writeString(value.file);
            parcel.writeString(value.video);
        }
    }

    public static AttachmentModel read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An id already in the map is either a finished instance, which is returned as is, or a
        // reservation for one still being built, which signals a loop.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        AttachmentModel value = new AttachmentModel();
        // The new object fills the reserved slot before any field is read.
        identityMap.put(reservation, value);
        value.image = parcel.readString();
        value.audio = parcel.readString();
        // The marker is read first, and the second int is read only when the marker is not
        // negative, mirroring write; -1 yields null.
        value.duration = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.code = parcel.readString();
        value.file = parcel.readString();
        value.video = parcel.readString();
        // Registering under the parcel's id lets later back-references with that id resolve to
        // this same object.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public AttachmentModel getParcel() {
        return attachmentModel$$0;
    }
}

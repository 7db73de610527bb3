/*
 * Moves an OrgTimetable through an Android Parcel and back. writeToParcel and CREATOR wrap the
 * static write and read pair, and each starts a fresh IdentityCollection. Other wrappers can call
 * write and read directly with a shared collection, so an instance met twice in one object graph
 * is sent once and after that only by its key. read must take values in exactly the order write
 * puts them: the identity int, start_time, end_time, then the null flag and the value of id.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OrgTimetable$$Parcelable implements Parcelable, ParcelWrapper<com.telrera.manban.api.bean.base.OrgTimetable> {

    /**
     * The wrapped timetable, which writeToParcel sends and getParcel hands back.
     */
    private com.telrera.manban.api.bean.base.OrgTimetable orgTimetable$$0;

    public OrgTimetable$$Parcelable(com.telrera.manban.api.bean.base.OrgTimetable orgTimetable$$2) {
        this.orgTimetable$$0 = orgTimetable$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        OrgTimetable$$Parcelable.write(orgTimetable$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.base.OrgTimetable orgTimetable$$1, Parcel parcel$$3, int flags, IdentityCollection parcelContext$$1) {
        // getKey gives -1 for an instance not yet written in this context. Otherwise the earlier
        // key is written alone and the fields are skipped, so the reader resolves it to the
        // instance it already built.
        int identity$$1 = parcelContext$$1.getKey(orgTimetable$$1);
        if (identity$$1 != -1) {
            parcel$$3.writeInt(identity$$1);
        } else {
            parcel$$3.writeInt(parcelContext$$1.put(orgTimetable$$1));
            parcel$$3.writeString(orgTimetable$$1.start_time);
            parcel$$3.writeString(orgTimetable$$1.end_time);
            // id is an Integer, so a flag int comes before it: null becomes the single int -1,
            // while id 42 becomes 1 and then 42.
            if (orgTimetable$$1.id == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(1);
                parcel$$3.writeInt(orgTimetable$$1.id);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.telrera.manban.api.bean.base.OrgTimetable getParcel() {
        return orgTimetable$$0;
    }

    public static final Parcelable.Creator<OrgTimetable$$Parcelable> CREATOR = new Parcelable.Creator<OrgTimetable$$Parcelable>() {
        @Override
        public com.telrera.manban.api.bean.base.OrgTimetable$$Parcelable createFromParcel(Parcel parcel$$1) {
            // Each top-level unparcel starts an empty identity context, so its keys line up with
            // the fresh context that writeToParcel used.
            return new com.telrera.manban.api.bean.base.OrgTimetable$$Parcelable(OrgTimetable$$Parcelable.read(parcel$$1, new IdentityCollection()));
        }

        @Override
        public com.telrera.manban.api.bean.base.OrgTimetable$$Parcelable[] newArray(int size$$0) {
            return new com.telrera.manban.api.bean.base.OrgTimetable$$Parcelable[size$$0];
        }
    };

    public static com.telrera.manban.api.bean.base.OrgTimetable read(Parcel parcel$$4, IdentityCollection parcelContext$$2) {
        int identity$$2 = parcel$$4.readInt();
        // A known identity is a back-reference. A slot that is still only reserved means the
        // instance is asked for while its own construction is unfinished, and that case throws.
        if (parcelContext$$2.containsKey(identity$$2)) {
            if (parcelContext$$2.isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.api.bean.base.OrgTimetable) parcelContext$$2.get(identity$$2);
        }
        // The key is reserved and the empty object is registered before any field is read, so
        // nested reads that refer back to this timetable get this same instance.
        int key$$4 = parcelContext$$2.reserve();
        com.telrera.manban.api.bean.base.OrgTimetable orgTimetable$$3 = new com.telrera.manban.api.bean.base.OrgTimetable();
        parcelContext$$2.put(key$$4, orgTimetable$$3);
        orgTimetable$$3.start_time = parcel$$4.readString();
        orgTimetable$$3.end_time = parcel$$4.readString();
        int int$$1 = parcel$$4.readInt();
        // Any negative flag restores null and reads no value; otherwise the next int is the id.
        orgTimetable$$3.id = (int$$1 < 0) ? null : parcel$$4.readInt();
        // Maps the identity read from the stream to the finished object.
        parcelContext$$2.put(identity$$2, orgTimetable$$3);
        return orgTimetable$$3;
    }
}

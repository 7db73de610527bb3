/*
 * Carries a HandleUser through an Android Parcel using Parceler's identity scheme. write puts an
 * integer id and, the first time the user is seen, its name. read takes the id back and either
 * returns the instance already rebuilt for that id or builds a new one. CREATOR and writeToParcel
 * each start a fresh IdentityCollection. The static read and write take a collection as a
 * parameter, so an enclosing object's parcel code can pass in the one it is already using. The
 * fields in write must stay in the same order that read consumes them.
 */
package com.telrera.manban.ui.student.entrys;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HandleUser$$Parcelable
        implements Parcelable, ParcelWrapper<com.telrera.manban.ui.student.entrys.HandleUser> {
    public static final Parcelable.Creator<com.telrera.manban.ui.student.entrys.HandleUser$$Parcelable> CREATOR
            = new Parcelable.Creator<com.telrera.manban.ui.student.entrys.HandleUser$$Parcelable>() {
        @Override
        public com.telrera.manban.ui.student.entrys.HandleUser$$Parcelable createFromParcel(Parcel parcel) {
            return new com.telrera.manban.ui.student.entrys.HandleUser$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.telrera.manban.ui.student.entrys.HandleUser$$Parcelable[] newArray(int size) {
            return new com.telrera.manban.ui.student.entrys.HandleUser$$Parcelable[size];
        }
    };
    private com.telrera.manban.ui.student.entrys.HandleUser handleUser;

    public HandleUser$$Parcelable(com.telrera.manban.ui.student.entrys.HandleUser handleUser) {
        this.handleUser = handleUser;
    }

    /**
     * The id is read first. An id already in the map throws if it is only reserved, which is an
     * instance loop. Otherwise it returns the earlier instance, so a user written twice in one
     * parcel comes back as one object.
     */
    public static com.telrera.manban.ui.student.entrys.HandleUser read(Parcel parcel, IdentityCollection identityMap) {
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.ui.student.entrys.HandleUser) identityMap.get(id);
        }
        // The new user is stored under a fresh reservation before name is read. It is bound to the
        // written id only after its fields are filled.
        int reservation = identityMap.reserve();
        com.telrera.manban.ui.student.entrys.HandleUser user = new com.telrera.manban.ui.student.entrys.HandleUser();
        identityMap.put(reservation, user);
        user.name = parcel.readString();
        identityMap.put(id, user);
        return user;
    }

    public static void write(com.telrera.manban.ui.student.entrys.HandleUser user, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written. put assigns a new id and returns it, and
        // that id goes ahead of the name.
        int id = identityMap.getKey(user);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(identityMap.put(user));
            parcel.writeString(user.name);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(handleUser, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.telrera.manban.ui.student.entrys.HandleUser getParcel() {
        return handleUser;
    }
}

/*
 * Moves a ClassRoomBean.ClassRoom through an Android Parcel, either on its own through
 * writeToParcel and CREATOR, or nested inside ClassRoomBean's list with the caller's
 * IdentityCollection. write emits an identity number and, the first time an instance is seen, its
 * fields in a fixed order: note, learning station, attachment list, name, isSelect, id and
 * conflict. read consumes exactly that order, so adding or reordering a field means changing both
 * methods together. Learning stations and attachments go to their own wrappers with the same
 * collection, so instances shared between rooms stay shared after reading.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ClassRoomBean$ClassRoom$$Parcelable
    implements Parcelable, ParcelWrapper<com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean.ClassRoom>
{

    private com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean.ClassRoom classRoom;

    public ClassRoomBean$ClassRoom$$Parcelable(com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean.ClassRoom room) {
        classRoom = room;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        // A new IdentityCollection here means a room parceled by itself shares identities with
        // nothing else.
        com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$ClassRoom$$Parcelable.write(classRoom, parcel, i, new org.parceler.IdentityCollection());
    }

    public static void write(com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean.ClassRoom room, android.os.Parcel parcel, int i, org.parceler.IdentityCollection identityMap) {
        // getKey yields -1 when this room has not yet been written in the current pass.
        int identity = identityMap.getKey(room);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // Registered before its fields are written, so a nested back-reference is written as
            // this number.
            identity = identityMap.put(room);
            parcel.writeInt(identity);
            parcel.writeString(room.note);
            LearningStation$$Parcelable.write(room.learning_station, parcel, i, identityMap);
            // A null attachment list is written as -1 and an empty one as 0, and read keeps that
            // difference.
            if (room.attachments == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(room.attachments.size());
                for (com.telrera.manban.api.bean.base.Attachment attachment : room.attachments) {
                    com.telrera.manban.api.bean.base.Attachment$$Parcelable.write(attachment, parcel, i, identityMap);
                }
            }
            parcel.writeString(room.name);
            // isSelect and conflict are stored as 1 or 0; id is written as is.
            parcel.writeInt(room.isSelect ? 1 : 0);
            parcel.writeInt(room.id);
            parcel.writeInt(room.conflict ? 1 : 0);
        }
    }

    public static com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean.ClassRoom read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity reuses the instance already read, so two references to one room produce
        // one object.
        if (identityMap.containsKey(identity)) {
            // Reserved means the room is still under construction higher in the stack, a loop that
            // read cannot close.
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean.ClassRoom) identityMap.get(identity);
        }
        // Placing the empty room under a reserved slot before reading its fields lets nested
        // objects that refer back to it receive this instance.
        int reservation = identityMap.reserve();
        com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean.ClassRoom room = new com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean.ClassRoom();
        identityMap.put(reservation, room);
        room.note = parcel.readString();
        room.learning_station = LearningStation$$Parcelable.read(parcel, identityMap);
        int size = parcel.readInt();
        // A size below zero restores null; otherwise the count written is used as capacity, so a
        // size of 3 reads three attachments.
        java.util.ArrayList<com.telrera.manban.api.bean.base.Attachment> list = size < 0 ? null : new java.util.ArrayList<com.telrera.manban.api.bean.base.Attachment>(size);
        for (int index = 0; index < size; index++)
            list.add(com.telrera.manban.api.bean.base.Attachment$$Parcelable.read(parcel, identityMap));
        room.attachments = list;
        room.name = parcel.readString();
        room.isSelect = parcel.readInt() == 1;
        room.id = parcel.readInt();
        room.conflict = parcel.readInt() == 1;
        // Registers the room under the identity number from write, for later references.
        identityMap.put(identity, room);
        return room;
    }

    @Override
    public com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean.ClassRoom getParcel() {
        return classRoom;
    }

    public static final Creator<com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$ClassRoom$$Parcelable> CREATOR = new Creator<com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$ClassRoom$$Parcelable>() {


        @Override
        public com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$ClassRoom$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each unparcel starts a fresh IdentityCollection, matching writeToParcel.
            return new com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$ClassRoom$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$ClassRoom$$Parcelable[] newArray(int size) {
            return new com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$ClassRoom$$Parcelable[size];
        }
    };
}

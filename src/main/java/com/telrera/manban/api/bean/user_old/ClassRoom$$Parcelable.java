/*
 * Writes a ClassRoom into an Android Parcel and rebuilds it in the same fixed field order. The
 * learning station and each attachment are delegated to their own Parcelable helpers, which share
 * one IdentityCollection. That collection gives each object a key on its first write. A repeat is
 * written as its key only and is read back as the same instance.
 */
package com.telrera.manban.api.bean.user_old;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Attachment$$Parcelable;
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ClassRoom$$Parcelable implements Parcelable, ParcelWrapper<ClassRoom> {

    private ClassRoom classRoom;

    public ClassRoom$$Parcelable(ClassRoom classRoom) {
        this.classRoom = classRoom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh context per top-level write keeps the keys local to this parcel.
        write(classRoom, parcel, flags, new IdentityCollection());
    }

    public static void write(ClassRoom classRoom, Parcel parcel, int flags, IdentityCollection context) {
        // -1 means the room has not been written yet; otherwise only its key goes out.
        int id = context.getKey(classRoom);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(context.put(classRoom));
            parcel.writeString(classRoom.note);
            // The station is written inline through its helper with the same context, so a station
            // already written in this context becomes just its key.
            LearningStation$$Parcelable.write(classRoom.learning_station, parcel, flags, context);
            // Null attachments become -1; otherwise the count comes first, so three photos write 3
            // and then three Attachment records.
            if (classRoom.attachments == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(classRoom.attachments.size());
                for (Attachment attachment : classRoom.attachments) {
                    Attachment$$Parcelable.write(attachment, parcel, flags, context);
                }
            }
            parcel.writeString(classRoom.name);
            parcel.writeInt(classRoom.id);
            // The primitive conflict flag takes one int, 1 or 0.
            parcel.writeInt(classRoom.conflict ? 1 : 0);
        }
    }

    @Override
    public ClassRoom getParcel() {
        return classRoom;
    }

    public static final Parcelable.Creator<ClassRoom$$Parcelable> CREATOR = new Parcelable.Creator<ClassRoom$$Parcelable>() {
        @Override
        public ClassRoom$$Parcelable createFromParcel(Parcel parcel) {
            // Reading starts from its own fresh context, as writing did.
            return new ClassRoom$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ClassRoom$$Parcelable[] newArray(int size) {
            return new ClassRoom$$Parcelable[size];
        }
    };

    public static ClassRoom read(Parcel parcel, IdentityCollection context) {
        int id = parcel.readInt();
        // A key already in the context returns the existing instance; a key that is only reserved
        // means that instance is still being built, and reading aborts.
        if (context.containsKey(id)) {
            if (context.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ClassRoom) context.get(id);
        }
        ClassRoom classRoom = new ClassRoom();
        int reservedId = context.reserve();
        // The room is registered before the nested reads of its station and attachments.
        context.put(reservedId, classRoom);
        classRoom.note = parcel.readString();
        classRoom.learning_station = LearningStation$$Parcelable.read(parcel, context);
        ArrayList<Attachment> attachments;
        int attachmentCount = parcel.readInt();
        // A negative count restores null, not an empty list.
        if (attachmentCount < 0) {
            attachments = null;
        } else {
            attachments = new ArrayList<Attachment>(attachmentCount);
            for (int i = 0; i < attachmentCount; i++) {
                attachments.add(Attachment$$Parcelable.read(parcel, context));
            }
        }
        classRoom.attachments = attachments;
        classRoom.name = parcel.readString();
        classRoom.id = parcel.readInt();
        // Any value other than 1 reads as false.
        classRoom.conflict = parcel.readInt() == 1;
        // Stores the finished room under its written key for later references.
        context.put(id, classRoom);
        return classRoom;
    }

}

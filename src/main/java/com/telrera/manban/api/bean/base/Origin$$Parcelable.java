/*
 * Moves an Origin, together with the Sign, MClass and Teacher objects it refers to, through an
 * Android Parcel. write sends the fields in a fixed order and hands nested objects to their
 * wrappers' static write with the same IdentityCollection. read mirrors that order and calls the
 * matching static read. Because one context covers the whole graph, an object reached twice is
 * sent once and restored as a single shared instance. Changing the order on one side without the
 * other shifts every later value.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.user_old.Teacher$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Origin$$Parcelable implements Parcelable, ParcelWrapper<com.telrera.manban.api.bean.base.Origin> {

    private com.telrera.manban.api.bean.base.Origin origin$$0;

    public Origin$$Parcelable(com.telrera.manban.api.bean.base.Origin origin$$2) {
        this.origin$$0 = origin$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // A new context for each top-level call means identities are shared only within this one
        // Origin graph.
        Origin$$Parcelable.write(origin$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.base.Origin origin$$1, Parcel parcel$$3, int flags, IdentityCollection parcelContext$$1) {
        // -1 means this Origin is new to the context. Any other value is the key it was first
        // written under, and that key is sent alone.
        int identity$$1 = parcelContext$$1.getKey(origin$$1);
        if (identity$$1 != -1) {
            parcel$$3.writeInt(identity$$1);
        } else {
            parcel$$3.writeInt(parcelContext$$1.put(origin$$1));
            parcel$$3.writeString(origin$$1.end_time_str);
            parcel$$3.writeString(origin$$1.teacher_name);
            parcel$$3.writeString(origin$$1.end_time);
            // Sign and MClass are written inline at this point with the shared context, so read
            // must call their reads in the same positions.
            Sign$$Parcelable.write(origin$$1.sign, parcel$$3, flags, parcelContext$$1);
            parcel$$3.writeString(origin$$1.type);
            parcel$$3.writeString(origin$$1.content);
            MClass$$Parcelable.write(origin$$1.classX, parcel$$3, flags, parcelContext$$1);
            // sign_use_count and id are primitives, so they are written without a null flag.
            parcel$$3.writeFloat(origin$$1.sign_use_count);
            parcel$$3.writeString(origin$$1.start_time);
            // The list is prefixed by its size, or by -1 when it is null, so an empty list and a
            // null list stay distinct. An empty list sends 0 and no elements, and a list of two
            // teachers sends 2 followed by each teacher.
            if (origin$$1.teachers == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(origin$$1.teachers.size());
                for (com.telrera.manban.api.bean.user_old.Teacher teacher$$1 : origin$$1.teachers) {
                    // If the same Teacher object occurs twice in the list, the second entry is
                    // written as its key only and is read back as the same object.
                    Teacher$$Parcelable.write(teacher$$1, parcel$$3, flags, parcelContext$$1);
                }
            }
            parcel$$3.writeString(origin$$1.topic);
            parcel$$3.writeInt(origin$$1.id);
            parcel$$3.writeString(origin$$1.start_time_str);
            parcel$$3.writeString(origin$$1.org_name);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.telrera.manban.api.bean.base.Origin getParcel() {
        return origin$$0;
    }

    public static final Parcelable.Creator<Origin$$Parcelable> CREATOR = new Parcelable.Creator<Origin$$Parcelable>() {
        @Override
        public com.telrera.manban.api.bean.base.Origin$$Parcelable createFromParcel(Parcel parcel$$1) {
            return new com.telrera.manban.api.bean.base.Origin$$Parcelable(Origin$$Parcelable.read(parcel$$1, new IdentityCollection()));
        }

        @Override
        public com.telrera.manban.api.bean.base.Origin$$Parcelable[] newArray(int size$$0) {
            return new com.telrera.manban.api.bean.base.Origin$$Parcelable[size$$0];
        }
    };

    public static com.telrera.manban.api.bean.base.Origin read(Parcel parcel$$4, IdentityCollection parcelContext$$2) {
        int identity$$2 = parcel$$4.readInt();
        if (parcelContext$$2.containsKey(identity$$2)) {
            if (parcelContext$$2.isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.api.bean.base.Origin) parcelContext$$2.get(identity$$2);
        }
        // Reserving the key and registering the bare Origin first lets nested reads that refer
        // back to this Origin resolve to it before its fields are filled.
        int key$$4 = parcelContext$$2.reserve();
        com.telrera.manban.api.bean.base.Origin origin$$3 = new com.telrera.manban.api.bean.base.Origin();
        parcelContext$$2.put(key$$4, origin$$3);
        origin$$3.end_time_str = parcel$$4.readString();
        origin$$3.teacher_name = parcel$$4.readString();
        origin$$3.end_time = parcel$$4.readString();
        // Nested reads share parcelContext, so their keys line up with the ones write assigned.
        origin$$3.sign = Sign$$Parcelable.read(parcel$$4, parcelContext$$2);
        origin$$3.type = parcel$$4.readString();
        origin$$3.content = parcel$$4.readString();
        origin$$3.classX = MClass$$Parcelable.read(parcel$$4, parcelContext$$2);
        origin$$3.sign_use_count = parcel$$4.readFloat();
        origin$$3.start_time = parcel$$4.readString();
        int int$$1 = parcel$$4.readInt();
        java.util.ArrayList<com.telrera.manban.api.bean.user_old.Teacher> list$$2;
        // A negative count stands for a null list; a count of 0 gives an empty ArrayList.
        if (int$$1 < 0) {
            list$$2 = null;
        } else {
            // The loop reads exactly as many teachers as the count says, so the fields after the
            // list start at the right place.
            list$$2 = new java.util.ArrayList<com.telrera.manban.api.bean.user_old.Teacher>(int$$1);
            for (int i$$2 = 0; i$$2 < int$$1; i$$2++) {
                list$$2.add(Teacher$$Parcelable.read(parcel$$4, parcelContext$$2));
            }
        }
        origin$$3.teachers = list$$2;
        origin$$3.topic = parcel$$4.readString();
        origin$$3.id = parcel$$4.readInt();
        origin$$3.start_time_str = parcel$$4.readString();
        origin$$3.org_name = parcel$$4.readString();
        // Maps the identity from the stream to the completed Origin.
        parcelContext$$2.put(identity$$2, origin$$3);
        return origin$$3;
    }
}

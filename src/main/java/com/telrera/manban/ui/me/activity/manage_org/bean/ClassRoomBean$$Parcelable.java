/*
 * Reads and writes a ClassRoomBean through an Android Parcel, wrapping the bean in a Parcelable.
 * writeToParcel and CREATOR each start a fresh IdentityCollection. The static write and read
 * methods then walk the bean field by field, handing view_config and each ClassRoom to their own
 * wrappers with that same collection. The collection gives every object an integer identity, so an
 * instance reached twice is written in full once and referenced by number after that. read must
 * consume values in exactly the order write emits them: identity, flag, view config, list size,
 * then the rooms.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ClassRoomBean$$Parcelable
    implements Parcelable, ParcelWrapper<com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean>
{

    /**
     * The wrapped bean, serialized by writeToParcel and returned by getParcel.
     */
    private com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean classRoomBean;

    public ClassRoomBean$$Parcelable(com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean bean) {
        classRoomBean = bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        // Each top-level write gets a new IdentityCollection, so identities are shared only within
        // one serialization of this bean and the objects nested in it.
        com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$$Parcelable.write(classRoomBean, parcel, i, new org.parceler.IdentityCollection());
    }

    /**
     * Writes the identity number first. If the bean was already written in this pass, only that
     * number goes out; otherwise its fields follow.
     */
    public static void write(com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean bean, android.os.Parcel parcel, int i, org.parceler.IdentityCollection identityMap) {
        int identity = identityMap.getKey(bean);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // Registering the bean before writing its fields means a nested object that points
            // back at it is written as this number instead of recursing.
            identity = identityMap.put(bean);
            parcel.writeInt(identity);
            // Booleans travel as ints, 1 for true and 0 for false.
            parcel.writeInt(bean.show_learning_station ? 1 : 0);
            com.telrera.manban.api.bean.base.ViewConfig$$Parcelable.write(bean.view_config, parcel, i, identityMap);
            // -1 marks a null list so read can tell it from an empty one: an empty list writes 0
            // and reads back as an empty ArrayList.
            if (bean.classrooms == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(bean.classrooms.size());
                for (com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean.ClassRoom room : bean.classrooms) {
                    com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$ClassRoom$$Parcelable.write(room, parcel, i, identityMap);
                }
            }
        }
    }

    public static com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An identity already in the map means this object was read earlier in the pass, so the
        // same instance is returned.
        if (identityMap.containsKey(identity)) {
            // A reserved slot belongs to an object still being built further up the call stack,
            // which is a loop read cannot resolve.
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean) identityMap.get(identity);
        }
        // The empty bean is placed under a reserved slot before its fields are read, so nested
        // reads that refer back to it receive this instance.
        int reservation = identityMap.reserve();
        com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean bean = new com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean();
        identityMap.put(reservation, bean);
        bean.show_learning_station = parcel.readInt() == 1;
        bean.view_config = com.telrera.manban.api.bean.base.ViewConfig$$Parcelable.read(parcel, identityMap);
        int size = parcel.readInt();
        java.util.ArrayList<com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean.ClassRoom> list = size < 0 ? null : new java.util.ArrayList<com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean.ClassRoom>(size);
        for (int index = 0; index < size; index++)
            list.add(com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$ClassRoom$$Parcelable.read(parcel, identityMap));
        bean.classrooms = list;
        // Stores the finished bean under the identity number that write emitted, so later
        // references carrying that number resolve to it.
        identityMap.put(identity, bean);
        return bean;
    }

    @Override
    public com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean getParcel() {
        return classRoomBean;
    }

    public static final Creator<com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$$Parcelable> CREATOR = new Creator<com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$$Parcelable>() {


        @Override
        public com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Unparceling starts its own IdentityCollection, matching writeToParcel.
            return new com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$$Parcelable[] newArray(int size) {
            return new com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean$$Parcelable[size];
        }
    };
}

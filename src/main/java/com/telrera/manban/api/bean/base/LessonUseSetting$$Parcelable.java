/*
 * Wraps a LessonUseSetting so it can travel through an Android Parcel, writing and reading its
 * public fields in one fixed order. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection and hand off to the static write and read, which can also be called with a
 * shared context. The context maps each instance to an integer key, so an object met twice is
 * written as its key alone and rebuilt as the same instance. read must consume values in exactly
 * the order that write produced them.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LessonUseSetting$$Parcelable
        implements Parcelable, ParcelWrapper<com.telrera.manban.api.bean.base.LessonUseSetting> {

    private com.telrera.manban.api.bean.base.LessonUseSetting lessonUseSetting;

    public static final Parcelable.Creator<LessonUseSetting$$Parcelable> CREATOR = new Parcelable.Creator<LessonUseSetting$$Parcelable>() {
        public LessonUseSetting$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel gets its own identity context, matching the fresh one that
            // writeToParcel uses.
            return new LessonUseSetting$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public LessonUseSetting$$Parcelable[] newArray(int size) {
            return new LessonUseSetting$$Parcelable[size];
        }
    };

    public LessonUseSetting$$Parcelable(com.telrera.manban.api.bean.base.LessonUseSetting setting) {
        lessonUseSetting = setting;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(lessonUseSetting, parcel, flags, new IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.base.LessonUseSetting setting, Parcel parcel, int flags, IdentityCollection context) {
        // getKey gives -1 for an instance not yet written in this context; any other value means
        // only that key is emitted, and the reader resolves it to the earlier object.
        int identity = context.getKey(setting);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the instance and returns its new key, which goes ahead of the fields
            // so that read can record the object under the same number.
            parcel.writeInt(context.put(setting));
            parcel.writeString(setting.sign_use_count);
            parcel.writeString(setting.explain);
            parcel.writeString(setting.ask_for_leave_consume);
            // Booleans are stored as 1 or 0; read treats only 1 as true.
            parcel.writeInt(setting.ask_for_leave_inside ? 1 : 0);
            parcel.writeString(setting.absent_consume);
            parcel.writeInt(setting.absent_auto_consume ? 1 : 0);
            parcel.writeString(setting.default_card_category);
            if (setting.support_card_categories == null) {
                // -1 marks a null list, which stays distinct from an empty list: that writes size
                // 0 and no elements.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(setting.support_card_categories.size());
                for (java.lang.String value : setting.support_card_categories) {
                    parcel.writeString(value);
                }
            }
            parcel.writeInt(setting.absent_inside ? 1 : 0);
        }
    }

    public int describeContents() {
        return 0;
    }

    public com.telrera.manban.api.bean.base.LessonUseSetting getParcel() {
        return lessonUseSetting;
    }

    public static com.telrera.manban.api.bean.base.LessonUseSetting read(Parcel parcel, IdentityCollection context) {
        int identity = parcel.readInt();
        if (context.containsKey(identity)) {
            // A key that is reserved but not yet filled means the object is still being built
            // further up the stack, so returning it would hand back an incomplete instance.
            if (context.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.api.bean.base.LessonUseSetting) context.get(identity);
        }
        int reservation = context.reserve();
        com.telrera.manban.api.bean.base.LessonUseSetting setting = new com.telrera.manban.api.bean.base.LessonUseSetting();
        // The new object is registered under a reservation before its fields are read, so its
        // identity is claimed while it is being built.
        context.put(reservation, setting);
        setting.sign_use_count = parcel.readString();
        setting.explain = parcel.readString();
        setting.ask_for_leave_consume = parcel.readString();
        setting.ask_for_leave_inside = parcel.readInt() == 1;
        setting.absent_consume = parcel.readString();
        setting.absent_auto_consume = parcel.readInt() == 1;
        setting.default_card_category = parcel.readString();
        java.util.ArrayList<java.lang.String> list;
        int size = parcel.readInt();
        // Any negative size, as written by the -1 marker, restores null rather than an empty list.
        if (size < 0) {
            list = null;
        } else {
            list = new java.util.ArrayList<java.lang.String>(size);
            for (int i = 0; i < size; i++) {
                java.lang.String value;
                value = parcel.readString();
                list.add(value);
            }
        }
        setting.support_card_categories = list;
        setting.absent_inside = parcel.readInt() == 1;
        // Binds the key read from the parcel to the finished object, so later references to that
        // key return this same instance.
        context.put(identity, setting);
        return setting;
    }
}

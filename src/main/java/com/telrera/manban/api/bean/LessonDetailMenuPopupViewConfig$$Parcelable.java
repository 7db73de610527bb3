/*
 * Moves a LessonDetailMenuPopupViewConfig across an Android Parcel. CREATOR and writeToParcel each
 * start a fresh IdentityCollection and hand off to the static write and read. Other wrappers can
 * also call write and read with a shared collection. Each object is written as an identity int
 * first. An object already written in the same pass is then emitted as that int alone and read
 * back as the same instance. Both nullable fields carry a leading marker int, where -1 means null.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for LessonDetailMenuPopupViewConfig. read must consume exactly what write produces, field by field.
 */
public class LessonDetailMenuPopupViewConfig$$Parcelable
    implements Parcelable, ParcelWrapper<LessonDetailMenuPopupViewConfig>
{

    private LessonDetailMenuPopupViewConfig lessonDetailMenuPopupViewConfig$$0;

    public final static Parcelable.Creator<LessonDetailMenuPopupViewConfig$$Parcelable> CREATOR = new Parcelable.Creator<LessonDetailMenuPopupViewConfig$$Parcelable>() {

        @Override
        public LessonDetailMenuPopupViewConfig$$Parcelable createFromParcel(Parcel parcel) {
            return new LessonDetailMenuPopupViewConfig$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public LessonDetailMenuPopupViewConfig$$Parcelable[] newArray(int size) {
            return new LessonDetailMenuPopupViewConfig$$Parcelable[size];
        }
    };

    public LessonDetailMenuPopupViewConfig$$Parcelable(LessonDetailMenuPopupViewConfig value) {
        lessonDetailMenuPopupViewConfig$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(lessonDetailMenuPopupViewConfig$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(LessonDetailMenuPopupViewConfig value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey yields -1 for an object not yet written in this pass. Any other value means only
        // the identity int goes out.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // top_menu goes out as its size and then each string. For example, ["a","b"] writes 2,
            // "a", "b", and null writes -1 with no strings.
            if (value.top_menu == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.top_menu.size());
                for (String menu : value.top_menu) {
                    parcel.writeString(menu);
                }
            }
            if (value.view_class_detail == null) {
                parcel.writeInt(-1);
            } else {
                // The Boolean takes two ints. True writes 1 then 1, false writes 1 then 0, and
                // null writes only -1.
                parcel.writeInt(1);
                parcel.writeInt(value.view_class_detail ? 1 : 0);
            }
        }
    }

    public static LessonDetailMenuPopupViewConfig read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An identity already in the map was read earlier. If its key is still only reserved, the
        // object is being built right now, and read refuses it with an exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        LessonDetailMenuPopupViewConfig value = new LessonDetailMenuPopupViewConfig();
        // The empty instance is stored under the reservation before its fields are read. It is
        // mapped under the written identity only after both fields are set.
        identityMap.put(reservation, value);
        int size = parcel.readInt();
        if (size < 0) {
            value.top_menu = null;
        } else {
            ArrayList<String> topMenu = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                topMenu.add(parcel.readString());
            }
            value.top_menu = topMenu;
        }
        value.view_class_detail = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public LessonDetailMenuPopupViewConfig getParcel() {
        return lessonDetailMenuPopupViewConfig$$0;
    }
}

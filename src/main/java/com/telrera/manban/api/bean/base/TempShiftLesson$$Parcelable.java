/*
 * Carries a TempShiftLesson through an Android Parcel with Parceler's identity tracking. write
 * emits the identity key, then the menu as a count followed by strings, the origin lesson, the
 * title and the to_temp_shift lesson. Both lessons are delegated to Lesson$$Parcelable with the
 * shared IdentityCollection, and read rebuilds the object in that same order.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for TempShiftLesson. read must consume exactly what write produces, field by field.
 */
public class TempShiftLesson$$Parcelable
    implements Parcelable, ParcelWrapper<TempShiftLesson>
{

    private TempShiftLesson tempShiftLesson$$0;

    public final static Parcelable.Creator<TempShiftLesson$$Parcelable> CREATOR = new Parcelable.Creator<TempShiftLesson$$Parcelable>() {

        @Override
        public TempShiftLesson$$Parcelable createFromParcel(Parcel parcel) {
            return new TempShiftLesson$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public TempShiftLesson$$Parcelable[] newArray(int size) {
            return new TempShiftLesson$$Parcelable[size];
        }
    };

    public TempShiftLesson$$Parcelable(TempShiftLesson value) {
        tempShiftLesson$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(tempShiftLesson$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(TempShiftLesson value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        // A key other than -1 means this instance already went into this parcel, so only the key
        // is written.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // The list length doubles as the null marker: -1 means null and 0 an empty list; e.g.
            // ["a","b"] is written as 2, "a", "b".
            if (value.menu == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.menu.size());
                for (String menuItem : value.menu) {
                    parcel.writeString(menuItem);
                }
            }
            // The same identityMap is handed down so the nested lesson writes share this parcel's
            // identity keys.
            Lesson$$Parcelable.write(value.origin, parcel, flags, identityMap);
            parcel.writeString(value.title);
            Lesson$$Parcelable.write(value.to_temp_shift, parcel, flags, identityMap);
        }
    }

    public static TempShiftLesson read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key already in the map refers back to an object read earlier from this parcel; a
        // reserved key means that object is still unfinished, so the read stops.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        TempShiftLesson value = new TempShiftLesson();
        identityMap.put(reservation, value);
        int menuSize = parcel.readInt();
        // Any negative count, not just -1, reads as a null menu; a count of 0 gives an empty list,
        // which stays distinct from null.
        if (menuSize < 0) {
            value.menu = null;
        } else {
            ArrayList<String> menu = new ArrayList<>(menuSize);
            for (int i = 0; i < menuSize; i++) {
                menu.add(parcel.readString());
            }
            value.menu = menu;
        }
        value.origin = Lesson$$Parcelable.read(parcel, identityMap);
        value.title = parcel.readString();
        value.to_temp_shift = Lesson$$Parcelable.read(parcel, identityMap);
        // Only now is the object stored under the key write gave it, so later key-only references
        // in the parcel resolve to this instance.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public TempShiftLesson getParcel() {
        return tempShiftLesson$$0;
    }
}

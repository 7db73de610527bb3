/*
 * Lets a MenuStr travel through an Android Parcel as eight nullable strings behind a Parceler
 * identity id. The CREATOR and writeToParcel each create a new IdentityCollection and call the
 * static read or write. Those two methods must process the fields in the same order; swapping two
 * lines in one method but not the other would load values into the wrong fields.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MenuStr$$Parcelable
implements Parcelable, ParcelWrapper<MenuStr> {
    private MenuStr menuStr;
    public static final Parcelable.Creator<MenuStr$$Parcelable> CREATOR = new Parcelable.Creator<MenuStr$$Parcelable>(){

        @Override
        public MenuStr$$Parcelable createFromParcel(Parcel parcel) {
            return new MenuStr$$Parcelable(MenuStr$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public MenuStr$$Parcelable[] newArray(int size) {
            return new MenuStr$$Parcelable[size];
        }
    };

    public MenuStr$$Parcelable(MenuStr menuStr) {
        this.menuStr = menuStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public MenuStr getParcel() {
        return this.menuStr;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        MenuStr$$Parcelable.write(this.menuStr, parcel, flags, new IdentityCollection());
    }

    /**
     * An id seen before returns the instance already built; a reserved id that has no finished
     * object yet causes a ParcelerRuntimeException instead of returning a half-built value.
     */
    public static MenuStr read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (MenuStr)identityCollection.get(identity);
        }
        // The new instance is stored under a reserved key before its fields are read, and under
        // its parcel identity only at the end.
        int reservation = identityCollection.reserve();
        MenuStr menuStr = new MenuStr();
        identityCollection.put(reservation, menuStr);
        // Strings are read back in exactly the order write emits them, makeup first and other_sign
        // last; Parcel string writing keeps null values as null.
        menuStr.makeup = parcel.readString();
        menuStr.temp_shift = parcel.readString();
        menuStr.deleted_temp_shift_student = parcel.readString();
        menuStr.remove_student = parcel.readString();
        menuStr.change_sign = parcel.readString();
        menuStr.deleted_temp_student = parcel.readString();
        menuStr.deleted_appointment_student = parcel.readString();
        menuStr.other_sign = parcel.readString();
        identityCollection.put(identity, menuStr);
        return menuStr;
    }

    public static void write(MenuStr menuStr, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // Nothing below uses the flags.
        int identity = identityCollection.getKey(menuStr);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // put assigns a fresh id for an object not seen before, which is exactly the case where
        // getKey returned -1 above. The id is written ahead of the fields so read can match it.
        identity = identityCollection.put(menuStr);
        parcel.writeInt(identity);
        parcel.writeString(menuStr.makeup);
        parcel.writeString(menuStr.temp_shift);
        parcel.writeString(menuStr.deleted_temp_shift_student);
        parcel.writeString(menuStr.remove_student);
        parcel.writeString(menuStr.change_sign);
        parcel.writeString(menuStr.deleted_temp_student);
        parcel.writeString(menuStr.deleted_appointment_student);
        parcel.writeString(menuStr.other_sign);
    }

}

/*
 * Moves a CategoryType across an Android Parcel. writeToParcel and the CREATOR both hand off to
 * the static write and read, and each call gets its own fresh IdentityCollection. write emits an
 * identity int and then, for an object not seen before, a presence flag and the float count. read
 * mirrors those steps, so an object reached twice comes back as the earlier instance.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for CategoryType. read must consume exactly what write produces, field by field.
 */
public class CategoryType$$Parcelable
    implements Parcelable, ParcelWrapper<CategoryType>
{

    private CategoryType categoryType$$0;

    /**
     * Android finds this field by name to rebuild wrappers; a fresh IdentityCollection per parcel
     * keeps identities from one parcel out of another.
     */
    public final static Parcelable.Creator<CategoryType$$Parcelable> CREATOR = new Parcelable.Creator<CategoryType$$Parcelable>() {

        @Override
        public CategoryType$$Parcelable createFromParcel(Parcel parcel) {
            return new CategoryType$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public CategoryType$$Parcelable[] newArray(int size) {
            return new CategoryType$$Parcelable[size];
        }
    };

    public CategoryType$$Parcelable(CategoryType value) {
        categoryType$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(categoryType$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(CategoryType value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written; for one already written, only its earlier
        // identity goes out, as a back-reference.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns the new identity, and that int is the key read later stores the instance
            // under.
            parcel.writeInt(identityMap.put(value));
            // A null count is written as the flag -1 alone; otherwise the flag 1 then the float,
            // e.g. count 1.5 writes 1, 1.5.
            if (value.count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeFloat(value.count);
            }
        }
    }

    public static CategoryType read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity means the object was already read; a reserved one means it is still
        // being built, which is treated as a loop and aborts with an exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // Reserves a slot and stores the new instance in it before any field is read.
        int reservation = identityMap.reserve();
        CategoryType value = new CategoryType();
        identityMap.put(reservation, value);
        // Any negative flag reads as null and consumes no float; a non-negative flag is followed
        // by exactly one float.
        value.count = parcel.readInt() < 0 ? null : Float.valueOf(parcel.readFloat());
        // Registers the finished instance under the identity read first, so later back-references
        // to it return this same object.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public CategoryType getParcel() {
        return categoryType$$0;
    }
}

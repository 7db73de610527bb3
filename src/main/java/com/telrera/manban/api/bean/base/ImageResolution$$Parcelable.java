/*
 * Carries an ImageResolution through an Android Parcel as an identity int followed by height and
 * then width, and rebuilds it from the same sequence. CREATOR and writeToParcel each start a fresh
 * IdentityCollection, so repeats are only collapsed within one parcel.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for ImageResolution. read must consume exactly what write produces, field by field.
 */
public class ImageResolution$$Parcelable
    implements Parcelable, ParcelWrapper<ImageResolution>
{

    private ImageResolution imageResolution$$0;

    public final static Parcelable.Creator<ImageResolution$$Parcelable> CREATOR = new Parcelable.Creator<ImageResolution$$Parcelable>() {

        @Override
        public ImageResolution$$Parcelable createFromParcel(Parcel parcel) {
            return new ImageResolution$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ImageResolution$$Parcelable[] newArray(int size) {
            return new ImageResolution$$Parcelable[size];
        }
    };

    public ImageResolution$$Parcelable(ImageResolution value) {
        imageResolution$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(imageResolution$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(ImageResolution value, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means the instance has not been written through this map yet. Any other id is written
        // alone as a back-reference.
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // Both values are strings, so swapping these two writes, or the two reads, would swap
            // height and width with no error.
            parcel.writeString(value.height);
            parcel.writeString(value.width);
        }
    }

    public static ImageResolution read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known id returns the shared instance. A reservation still pending means a loop, so
        // read throws.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        ImageResolution value = new ImageResolution();
        // The new object fills the reserved slot before its fields are read.
        identityMap.put(reservation, value);
        value.height = parcel.readString();
        value.width = parcel.readString();
        // Registering under the parcel's id lets a later back-reference resolve to this object.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public ImageResolution getParcel() {
        return imageResolution$$0;
    }
}

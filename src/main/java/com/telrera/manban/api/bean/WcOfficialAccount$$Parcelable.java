/*
 * Writes a WcOfficialAccount into an Android Parcel as an identity int followed by head_img and
 * qrcode_url, and reads it back the same way into a new instance. Parceler's IdentityCollection
 * lets an account reached twice in one pass be written once and come back as one shared object.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for WcOfficialAccount (as Parceler generates it). read must consume exactly what
 * write produces, field by field.
 */
public class WcOfficialAccount$$Parcelable
    implements Parcelable, ParcelWrapper<WcOfficialAccount>
{

    private WcOfficialAccount wcOfficialAccount$$0;

    public final static Parcelable.Creator<WcOfficialAccount$$Parcelable> CREATOR = new Parcelable.Creator<WcOfficialAccount$$Parcelable>() {

        @Override
        public WcOfficialAccount$$Parcelable createFromParcel(Parcel parcel) {
            return new WcOfficialAccount$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public WcOfficialAccount$$Parcelable[] newArray(int size) {
            return new WcOfficialAccount$$Parcelable[size];
        }
    };

    public WcOfficialAccount$$Parcelable(WcOfficialAccount value) {
        wcOfficialAccount$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh IdentityCollection for each top-level write keeps ids local to this parcel.
        write(wcOfficialAccount$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(WcOfficialAccount value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        // A known account writes only its id; -1 from getKey marks a first sighting, which gets a
        // new id and both strings.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // Both strings go through writeString, which accepts null, so either may be null after
            // a round trip.
            parcel.writeString(value.head_img);
            parcel.writeString(value.qrcode_url);
        }
    }

    public static WcOfficialAccount read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // An id that is still reserved belongs to an object under construction, so read throws
            // rather than return it.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        WcOfficialAccount value = new WcOfficialAccount();
        // Stored under the reservation before the strings are read, then under the parcel id for
        // later repeats.
        identityMap.put(reservation, value);
        value.head_img = parcel.readString();
        value.qrcode_url = parcel.readString();
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public WcOfficialAccount getParcel() {
        return wcOfficialAccount$$0;
    }
}

/*
 * Moves an OrgSupportCategorySetting across an Android Parcel. It writes an identity int and then
 * its three CategoryType fields through CategoryType$$Parcelable. The fields share the caller's
 * IdentityCollection. So if class_hour and fee are the same CategoryType instance, the second is
 * written as a bare identity and read back as that same instance.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for OrgSupportCategorySetting. read must consume exactly what write produces, field by field.
 */
public class OrgSupportCategorySetting$$Parcelable
    implements Parcelable, ParcelWrapper<OrgSupportCategorySetting>
{

    private OrgSupportCategorySetting orgSupportCategorySetting$$0;

    public final static Parcelable.Creator<OrgSupportCategorySetting$$Parcelable> CREATOR = new Parcelable.Creator<OrgSupportCategorySetting$$Parcelable>() {

        @Override
        public OrgSupportCategorySetting$$Parcelable createFromParcel(Parcel parcel) {
            return new OrgSupportCategorySetting$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public OrgSupportCategorySetting$$Parcelable[] newArray(int size) {
            return new OrgSupportCategorySetting$$Parcelable[size];
        }
    };

    public OrgSupportCategorySetting$$Parcelable(OrgSupportCategorySetting value) {
        orgSupportCategorySetting$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(orgSupportCategorySetting$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(OrgSupportCategorySetting value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));
            // These fields carry no marker of their own, and null handling is left to
            // CategoryType$$Parcelable. The order class_hour, fee, duration fixes where each value
            // lands on read.
            CategoryType$$Parcelable.write(value.class_hour, parcel, flags, identityMap);
            CategoryType$$Parcelable.write(value.fee, parcel, flags, identityMap);
            CategoryType$$Parcelable.write(value.duration, parcel, flags, identityMap);
        }
    }

    public static OrgSupportCategorySetting read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // A key that is reserved but not yet filled means this object is referenced while
                // still being built, so reading stops with an exception.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        OrgSupportCategorySetting value = new OrgSupportCategorySetting();
        // The reservation is filled before the three nested reads. The written identity is mapped
        // only after all three fields are set.
        identityMap.put(reservation, value);
        value.class_hour = CategoryType$$Parcelable.read(parcel, identityMap);
        value.fee = CategoryType$$Parcelable.read(parcel, identityMap);
        value.duration = CategoryType$$Parcelable.read(parcel, identityMap);
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public OrgSupportCategorySetting getParcel() {
        return orgSupportCategorySetting$$0;
    }
}

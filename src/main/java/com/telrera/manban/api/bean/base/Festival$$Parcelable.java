/*
 * Carries a Festival across an Android Parcel and rebuilds it. The static write and read use an
 * IdentityCollection so that a repeated instance is stored once and later referenced by number.
 * writeToParcel and the CREATOR each start with an empty collection. The two string fields follow
 * the identity number in a fixed order.
 */
package com.telrera.manban.api.bean.base;

public class Festival$$Parcelable
    implements android.os.Parcelable,
        org.parceler.ParcelWrapper<com.telrera.manban.api.bean.base.Festival>
{

    private com.telrera.manban.api.bean.base.Festival festival$$0;

    public Festival$$Parcelable(com.telrera.manban.api.bean.base.Festival festival) {
        festival$$0 = festival;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(festival$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * Similar to writeToParcel(Parcel, int) but runs the operation on another instance.
     * @param festival - The instance to write into the parcel.
     * @param parcel - The parcel to write into.
     * @param flags - Flags as given to writeToParcel.
     * @param identityMap - Context to keep track of what's already written.
     */
    public static void write(com.telrera.manban.api.bean.base.Festival festival, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // A value other than -1 means this instance is already in the parcel, so only its key is
        // written and the reader hands back the earlier object.
        int identity = identityMap.getKey(festival);
        if ((identity) != (-1)) {
            parcel.writeInt(identity);
        } else {
            // Writes the key that put assigns. The reader reads this number first to decide
            // whether a full record or a back-reference follows.
            parcel.writeInt(identityMap.put(festival));
            // flag is written before festival; read takes them back in the same order, and
            // swapping either side would swap the values.
            parcel.writeString(festival.flag);
            parcel.writeString(festival.festival);
        }
    }

    @Override
    public com.telrera.manban.api.bean.base.Festival getParcel() {
        return festival$$0;
    }

    public static final Creator<Festival$$Parcelable> CREATOR = new Creator<Festival$$Parcelable>() {


        @Override
        public Festival$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each top-level unparcel starts an empty collection, so identity numbers only mean
            // something within one parcel.
            return new Festival$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public Festival$$Parcelable[] newArray(int size) {
            return new Festival$$Parcelable[size];
        }
    };

    /**
     * Similar to Parcelable's CREATOR but with the context necessary to avoid problems with recursion.
     */
    public static com.telrera.manban.api.bean.base.Festival read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        com.telrera.manban.api.bean.base.Festival festival;
        if (identityMap.containsKey(identity)) {
            // A known key marked reserved stops the read with ParcelerRuntimeException; any other
            // known key returns the instance built earlier.
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                );
            }
            return identityMap.get(identity);
        } else {
            int reservation = identityMap.reserve();
            festival = new com.telrera.manban.api.bean.base.Festival();
            // The instance is registered under a reservation before its fields are filled, then
            // under its parcel identity once complete.
            identityMap.put(reservation, festival);
            festival.flag = parcel.readString();
            festival.festival = parcel.readString();
            identityMap.put(identity, festival);
        }
        return festival;
    }

}

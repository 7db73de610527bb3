package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for GoodsInfo. read must consume exactly what write produces, field by field.
 */
public class GoodsInfo$$Parcelable
    implements Parcelable, ParcelWrapper<GoodsInfo>
{

    private GoodsInfo goodsInfo$$0;

    public final static Parcelable.Creator<GoodsInfo$$Parcelable> CREATOR = new Parcelable.Creator<GoodsInfo$$Parcelable>() {

        @Override
        public GoodsInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new GoodsInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public GoodsInfo$$Parcelable[] newArray(int size) {
            return new GoodsInfo$$Parcelable[size];
        }
    };

    public GoodsInfo$$Parcelable(GoodsInfo value) {
        goodsInfo$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(goodsInfo$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(GoodsInfo value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(value));

        }
    }

    public static GoodsInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        GoodsInfo value = new GoodsInfo();
        identityMap.put(reservation, value);

        identityMap.put(identity, value);
        return value;
    }

    @Override
    public GoodsInfo getParcel() {
        return goodsInfo$$0;
    }
}

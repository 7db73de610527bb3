/*
 * Flattens an AppOrder into an Android Parcel and rebuilds it. The nullable Double price is stored
 * as a marker int followed by the value only when present. Fields go in the order order_no, price,
 * edition, title. An IdentityCollection makes a repeated AppOrder instance come out as a key, and
 * the top-level entry points each start a new one.
 */
package com.telrera.manban.api.bean.base;

public class AppOrder$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.telrera.manban.api.bean.base.AppOrder> {

    /**
     * createFromParcel begins every top-level read with an empty identity collection.
     */
    public static final com.telrera.manban.api.bean.base.AppOrder$$Parcelable.Creator<com.telrera.manban.api.bean.base.AppOrder$$Parcelable> CREATOR = new com.telrera.manban.api.bean.base.AppOrder$$Parcelable.Creator<com.telrera.manban.api.bean.base.AppOrder$$Parcelable>() {
        @Override
        public com.telrera.manban.api.bean.base.AppOrder$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.telrera.manban.api.bean.base.AppOrder$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public com.telrera.manban.api.bean.base.AppOrder$$Parcelable[] newArray(int size) {
            return new com.telrera.manban.api.bean.base.AppOrder$$Parcelable[size];
        }
    };
    private com.telrera.manban.api.bean.base.AppOrder order;

    public AppOrder$$Parcelable(com.telrera.manban.api.bean.base.AppOrder order) {
        this.order = order;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(order, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.telrera.manban.api.bean.base.AppOrder order, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // -1 from getKey means the order is new in this pass. Any other value is written alone as
        // a back reference.
        int identity = identityMap.getKey(order);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(order);
            parcel.writeInt(identity);
            parcel.writeString(order.order_no);
            // A null price writes only -1. A present price writes 1 and then the double. Example:
            // price 12.5 gives 1, 12.5, while null gives just -1.
            if (order.price == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(order.price);
            }
            parcel.writeString(order.edition);
            parcel.writeString(order.title);
        }
    }

    public static com.telrera.manban.api.bean.base.AppOrder read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        com.telrera.manban.api.bean.base.AppOrder order;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // A reserved key means a reference to an order still under construction, which
                // cannot be resolved.
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.telrera.manban.api.bean.base.AppOrder) identityMap.get(identity);
        }
        // The order is reserved before its fields are read and filed under its parcel key once
        // complete.
        int reservation = identityMap.reserve();
        order = new com.telrera.manban.api.bean.base.AppOrder();
        identityMap.put(reservation, order);
        java.lang.String orderNo;
        java.lang.Double price;
        java.lang.String edition;
        java.lang.String title;
        orderNo = parcel.readString();
        order.order_no = orderNo;
        // Any negative marker means null, and the double is read only when the marker is not
        // negative, which mirrors write.
        if (parcel.readInt() < 0) {
            price = null;
        } else {
            price = Double.valueOf(parcel.readDouble());
        }
        order.price = price;
        edition = parcel.readString();
        order.edition = edition;
        title = parcel.readString();
        order.title = title;
        identityMap.put(identity, order);
        return order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.telrera.manban.api.bean.base.AppOrder getParcel() {
        return order;
    }
}

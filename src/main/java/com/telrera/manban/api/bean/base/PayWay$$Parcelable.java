package com.telrera.manban.api.bean.base;

/**
 * Wraps a PayWay, one refund way of a PaymentAndRefund, for Android parcels. Fields go out in
 * declaration order; read takes them back in the same order.
 */
public class PayWay$$Parcelable
    implements android.os.Parcelable,
        org.parceler.ParcelWrapper<com.telrera.manban.api.bean.base.PayWay>
{

    private com.telrera.manban.api.bean.base.PayWay payWay$$0;

    public PayWay$$Parcelable(com.telrera.manban.api.bean.base.PayWay payWay) {
        payWay$$0 = payWay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(payWay$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * Similar to writeToParcel(Parcel, int) but runs the operation on another instance.
     * @param payWay - The instance to write into the parcel.
     * @param parcel - The parcel to write into.
     * @param flags - Flags as given to writeToParcel.
     * @param identityMap - Context to keep track of what's already written.
     */
    public static void write(com.telrera.manban.api.bean.base.PayWay payWay, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        int identity = identityMap.getKey(payWay);
        if ((identity) != (-1)) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(payWay));
            parcel.writeString(payWay.channel);
            parcel.writeString(payWay.method);
            if ((payWay.origin_way) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt((payWay.origin_way.booleanValue())?1:0);
            }
            if ((payWay.student_wallet_id) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(payWay.student_wallet_id);
            }
        }
    }

    @Override
    public com.telrera.manban.api.bean.base.PayWay getParcel() {
        return payWay$$0;
    }

    public static final Creator<PayWay$$Parcelable> CREATOR = new Creator<PayWay$$Parcelable>() {


        @Override
        public PayWay$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new PayWay$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public PayWay$$Parcelable[] newArray(int size) {
            return new PayWay$$Parcelable[size];
        }
    };

    /**
     * Similar to Parcelable's CREATOR but with the context necessary to avoid problems with recursion.
     */
    public static com.telrera.manban.api.bean.base.PayWay read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        com.telrera.manban.api.bean.base.PayWay payWay;
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                );
            }
            return identityMap.get(identity);
        } else {
            int reservation = identityMap.reserve();
            payWay = new com.telrera.manban.api.bean.base.PayWay();
            identityMap.put(reservation, payWay);
            payWay.channel = parcel.readString();
            payWay.method = parcel.readString();
            java.lang.Boolean boolean$$1;
            if ((parcel.readInt()) < (0)) {
                boolean$$1 = null;
            } else {
                boolean$$1 = (parcel.readInt()==1);
            }
            payWay.origin_way = boolean$$1;
            int int$$2 = parcel.readInt();
            java.lang.Integer integer$$2;
            if ((int$$2) < (0)) {
                integer$$2 = null;
            } else {
                integer$$2 = parcel.readInt();
            }
            payWay.student_wallet_id = integer$$2;
            identityMap.put(identity, payWay);
        }
        return payWay;
    }

}

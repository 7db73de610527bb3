package com.telrera.manban.api.bean.base;

/**
 * Wraps a PaymentAndRefund (a payment and the ways it can be refunded) for Android parcels: the
 * order's payments list hands it to the rebate screen. payment, then the refund ways.
 */
public class PaymentAndRefund$$Parcelable
    implements android.os.Parcelable,
        org.parceler.ParcelWrapper<com.telrera.manban.api.bean.base.PaymentAndRefund>
{

    private com.telrera.manban.api.bean.base.PaymentAndRefund paymentAndRefund$$0;

    public PaymentAndRefund$$Parcelable(com.telrera.manban.api.bean.base.PaymentAndRefund paymentAndRefund) {
        paymentAndRefund$$0 = paymentAndRefund;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(paymentAndRefund$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * Similar to writeToParcel(Parcel, int) but runs the operation on another instance.
     * @param paymentAndRefund - The instance to write into the parcel.
     * @param parcel - The parcel to write into.
     * @param flags - Flags as given to writeToParcel.
     * @param identityMap - Context to keep track of what's already written.
     */
    public static void write(com.telrera.manban.api.bean.base.PaymentAndRefund paymentAndRefund, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        int identity = identityMap.getKey(paymentAndRefund);
        if ((identity) != (-1)) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(paymentAndRefund));
            com.telrera.manban.api.bean.base.Payment$$Parcelable.write(paymentAndRefund.payment, parcel, flags, identityMap);
            if ((paymentAndRefund.refund_method_box) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(paymentAndRefund.refund_method_box.size());
                java.util.Iterator<com.telrera.manban.api.bean.base.PayWay> iter$$1 = paymentAndRefund.refund_method_box.iterator();
                while (iter$$1.hasNext()) {
                    com.telrera.manban.api.bean.base.PayWay$$Parcelable.write(iter$$1.next(), parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public com.telrera.manban.api.bean.base.PaymentAndRefund getParcel() {
        return paymentAndRefund$$0;
    }

    public static final Creator<PaymentAndRefund$$Parcelable> CREATOR = new Creator<PaymentAndRefund$$Parcelable>() {


        @Override
        public PaymentAndRefund$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new PaymentAndRefund$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public PaymentAndRefund$$Parcelable[] newArray(int size) {
            return new PaymentAndRefund$$Parcelable[size];
        }
    };

    /**
     * Similar to Parcelable's CREATOR but with the context necessary to avoid problems with recursion.
     */
    public static com.telrera.manban.api.bean.base.PaymentAndRefund read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        com.telrera.manban.api.bean.base.PaymentAndRefund paymentAndRefund;
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                );
            }
            return identityMap.get(identity);
        } else {
            int reservation = identityMap.reserve();
            paymentAndRefund = new com.telrera.manban.api.bean.base.PaymentAndRefund();
            identityMap.put(reservation, paymentAndRefund);
            paymentAndRefund.payment = com.telrera.manban.api.bean.base.Payment$$Parcelable.read(parcel, identityMap);
            int count$$1 = parcel.readInt();
            java.util.ArrayList<com.telrera.manban.api.bean.base.PayWay> list$$1;
            if ((count$$1) < (0)) {
                list$$1 = null;
            } else {
                list$$1 = new java.util.ArrayList<com.telrera.manban.api.bean.base.PayWay>(count$$1);
                for (int i$$1 = 0; i$$1 < count$$1; i$$1++) {
                    list$$1.add(com.telrera.manban.api.bean.base.PayWay$$Parcelable.read(parcel, identityMap));
                }
            }
            paymentAndRefund.refund_method_box = list$$1;
            identityMap.put(identity, paymentAndRefund);
        }
        return paymentAndRefund;
    }

}

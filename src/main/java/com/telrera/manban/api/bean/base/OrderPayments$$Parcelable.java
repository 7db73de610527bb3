/*
 * Copies an OrderPayments into a Parcel and back. The order is the printable flag, the payments
 * list, then the single order_payments Payment. All Payment values go through Payment$$Parcelable
 * with one shared IdentityCollection. If order_payments is the same instance as a list entry, it
 * is written in full once and then by identity.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OrderPayments$$Parcelable
    implements Parcelable, ParcelWrapper<OrderPayments>
{
        
    private OrderPayments orderPayments$$0;
        
    public final static Parcelable.Creator<OrderPayments$$Parcelable> CREATOR = new Parcelable.Creator<OrderPayments$$Parcelable>() {


        @Override
        public OrderPayments$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new OrderPayments$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public OrderPayments$$Parcelable[] newArray(int size) {
            return new OrderPayments$$Parcelable[size] ;
        }
    }
    ;

    public OrderPayments$$Parcelable(OrderPayments orderPayments$$2) {
        orderPayments$$0 = orderPayments$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh context per top-level write, matching the fresh one createFromParcel uses for
        // reading.
        write(orderPayments$$0, parcel$$0, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return  0;
    }

    public static void write(OrderPayments orderPayments$$1, Parcel parcel$$1, int flags, IdentityCollection parcelContext$$1) {
        // -1 means not yet written. Any other identity is written alone, and read returns the
        // instance it already built.
        int identity$$1 = parcelContext$$1 .getKey(orderPayments$$1);
        if (identity$$1 != -1) {
            parcel$$1 .writeInt(identity$$1);
        } else {
            // The identity goes first, then the fields in the order read expects.
            parcel$$1 .writeInt(parcelContext$$1 .put(orderPayments$$1));
            // The boolean is written as 1 or 0.
            parcel$$1 .writeInt(orderPayments$$1.student_order_printable ? 1 : 0);
            // A null list is written as -1, and any other list as its size followed by each
            // Payment.
            if (orderPayments$$1.payments == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(orderPayments$$1.payments.size());
                for (Payment payment$$1 : orderPayments$$1.payments) {
                    Payment$$Parcelable.write(payment$$1, parcel$$1, flags, parcelContext$$1);
                }
            }
            // Written after the list with the same context, so a Payment shared with the list is
            // not written twice.
            Payment$$Parcelable.write(orderPayments$$1.order_payments, parcel$$1, flags, parcelContext$$1);
        }
    }

    public static OrderPayments read(Parcel parcel$$2, IdentityCollection parcelContext$$2) {
        int identity$$2 = parcel$$2 .readInt();
        // A known identity returns its instance. One only reserved throws because that object is
        // still being built.
        if (parcelContext$$2 .containsKey(identity$$2)) {
            if (parcelContext$$2 .isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((OrderPayments) parcelContext$$2 .get(identity$$2));
            }
        } else {
            // Registers the new object before reading nested Payments, so a back-reference
            // resolves to it.
            int nextIdentity$$1 = parcelContext$$2 .reserve();
            OrderPayments orderPayments$$3 = new OrderPayments();
            parcelContext$$2 .put(nextIdentity$$1, orderPayments$$3);
            // Only 1 reads back as true.
            orderPayments$$3 .student_order_printable = parcel$$2 .readInt() == 1;
            // A negative count restores null. A count of 2 reads two Payments into a new
            // ArrayList.
            int int$$10 = parcel$$2 .readInt();
            java.util.List list$$1;
            if (int$$10 < 0) {
                list$$1 = null;
            } else {
                list$$1 = new ArrayList<com.telrera.manban.api.bean.base.Payment>(int$$10);
                for (int int$$11 = 0;int$$11 < int$$10; int$$11++) {
                    com.telrera.manban.api.bean.base.Payment payment$$2;
                    payment$$2 = Payment$$Parcelable.read(parcel$$2, parcelContext$$2);
                    list$$1 .add(payment$$2);
                }
            }
            orderPayments$$3 .payments = list$$1;
            orderPayments$$3 .order_payments = Payment$$Parcelable.read(parcel$$2, parcelContext$$2);
            // Stores the finished object under the identity read from the parcel.
            parcelContext$$2 .put(identity$$2, orderPayments$$3);
            return orderPayments$$3;
        }
    }

    @Override
    public OrderPayments getParcel() {
        return orderPayments$$0;
    }
}

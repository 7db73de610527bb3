/*
 * Holds a student-order printable flag, a list of payments and one separate order payment, carried
 * through a Parcel by OrderPayments$$Parcelable.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class OrderPayments {

    public boolean student_order_printable;
    public List<Payment> payments;
    public Payment order_payments;
}

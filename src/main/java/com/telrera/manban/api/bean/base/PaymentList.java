/*
 * A Parceler-marked list of Payment refunds plus a nullable printable flag.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class PaymentList {
    public List<Payment> refunds;
    public Boolean order_printable;
}

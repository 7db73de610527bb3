/*
 * A Parceler-marked holder of PaymentAndRefund entries alongside a list of Sundry items.
 */
package com.telrera.manban.api.bean.base;

import com.telrera.manban.api.bean.Sundry;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class PaymentAndRefundList {
    public List<PaymentAndRefund> paymentAndRefundList;
    public List<Sundry> sundry_items;
}

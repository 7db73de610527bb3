/*
 * Pairs a Payment with an ArrayList of PayWay refund ways, Parceler-marked.
 */
package com.telrera.manban.api.bean.base;

import java.util.ArrayList;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class PaymentAndRefund {
    public Payment payment;
    public ArrayList<PayWay> refund_method_box;
}

/*
 * Holds a student order, a payment and a QR code URL string, which its $$Parcelable wrapper writes
 * and reads.
 */
package com.telrera.manban.api.body;

import com.telrera.manban.api.bean.base.Payment;
import com.telrera.manban.api.body.student_order.StudentOrder;

import org.parceler.Parcel;

@Parcel
public class PosPayResult {
    public StudentOrder student_order;
    public Payment payment;
    public String order_qr_code_url;
}

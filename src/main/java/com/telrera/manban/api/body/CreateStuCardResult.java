/*
 * Holds the student order and payment pair, which its $$Parcelable wrapper writes and reads in
 * that order.
 */
package com.telrera.manban.api.body;

import com.telrera.manban.api.bean.base.Payment;
import com.telrera.manban.api.body.student_order.StudentOrder;

import org.parceler.Parcel;

@Parcel
public class CreateStuCardResult {
    public StudentOrder student_order;
    public Payment payment;
}

/*
 * Holder pairing a url string with a Payment and a StudentOrder.
 */
package com.telrera.manban.api.bean.base;

import com.telrera.manban.api.body.student_order.StudentOrder;

public class Url {
    public String url;
    public Payment payment;
    public StudentOrder student_order;
}

/*
 * Groups a payment with its stock record and student order in three public fields, with no
 * behaviour of its own.
 */
package com.telrera.manban.ui.me.activity.fiance_flow;

import com.telrera.manban.api.bean.base.Payment;
import com.telrera.manban.api.bean.sundry.StockRecord;
import com.telrera.manban.api.body.student_order.StudentOrder;

public class PaymentsEntry {

    public Payment payment;
    public StockRecord stock_record;
    public StudentOrder student_order;

}

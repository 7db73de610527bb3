package com.telrera.manban.ui.me.activity.student_info.bean;

import com.telrera.manban.api.bean.base.FormatBigDecimal;

import java.math.BigDecimal;

import org.parceler.Parcel;

@Parcel
public class StudentWallet {
    public Integer id;
    public FormatBigDecimal balance_amount;
    /**
     * The amount to pay from the wallet, in cents, as the order body sends it.
     */
    public BigDecimal pay_amount;
    public FormatBigDecimal amount;
    public FormatBigDecimal origin_amount;
    public String create_time;
    public String desc;
    public String type;
    /** The order a record belongs to, and the payment a refund was made through (either may be null). */
    public Integer student_order_id;
    public Integer payment_id;

    public StudentWallet() {
    }

    public StudentWallet(BigDecimal pay_amount, FormatBigDecimal amount) {
        this.pay_amount = pay_amount;
        this.amount = amount;
    }
}

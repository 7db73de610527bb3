package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.FormatBigDecimal;
import org.parceler.Parcel;

@Parcel
public class RewardPointExtra {
    public FormatBigDecimal convertible_amount;
    /** What the record came from, by its kind: a sign-in, an order or a homework. */
    public Integer lesson_id;
    public Integer student_id;
    public Integer student_order_id;
    public Integer homework_id;
}

/*
 * Holds one refund record. getDoubleAmount divides amount by 100, so 1234 becomes 12.34, and
 * returns null when amount is absent.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

/**
 * 退款的模型
 */
@Parcel
public class Refund {
    public String reason;
    public String note;
    public Integer amount;
    public Float lesson_count;
    public Long create_time;
    public Integer days;
    public Payment payment;
    public String time;
    public Integer id;
    public String category;
    public OperateUser op_user;
    public Long finish_time;

    public Double getDoubleAmount(){
        if(amount == null)return null;
        return amount / 100d;
    }
}

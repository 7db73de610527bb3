/*
 * Holds the values of a card creation request as public fields. CreateStuCard$$Parcelable builds
 * it through the default constructor and moves the fields in a fixed order, and its boxed numbers
 * may stay null.
 */
package com.telrera.manban.api.body;

import com.telrera.manban.api.bean.Achievement;
import com.telrera.manban.api.bean.base.Attachment;

import java.math.BigDecimal;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class CreateStuCard {
    public String note;
    public List<Attachment> attachments;
    public Achievement achievement;
    public Integer student_id;
    public BigDecimal discount_value;
    public String discount_type;
    public Integer student_card_id;
    public Integer card_type_id;
    public Float lesson_count;
    public String expire_date;
    public Integer stream_id;
    public Integer org_id;
    public Double price;
    public Integer days;

    public Integer order_id;

    public Float used_lesson_count;
    public String start_date;
}

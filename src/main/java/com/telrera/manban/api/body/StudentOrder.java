/*
 * Carries one student order as public fields with no behaviour of its own, plus three enums of
 * string pairs. StudentOrder$$Parcelable creates it through the default constructor and fills
 * every field. Boxed fields may be null, while avl_lesson_count, need_allocation and in_arrear are
 * primitives that default to 0 and false.
 */
package com.telrera.manban.api.body;

import com.telrera.manban.api.bean.Achievement;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.bean.base.OperateUser;
import com.telrera.manban.api.bean.base.Payment;
import com.telrera.manban.api.bean.base.Refund;
import com.telrera.manban.api.bean.base.Student;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.parceler.Parcel;

@Parcel
public class StudentOrder {

    /**
     * deny and buttons come back from a parcel as a HashSet, so duplicates are dropped and
     * insertion order is not kept.
     */
    public Set<String>  deny;
    public Set<String>  buttons;
    public List<Payment> payments;
    public List<Refund> refunds;
    public List<Attachment> attachments;
    public Student student;
    public Achievement achievement;
    public StudentCard student_card;
    public CardType card_type;
    public OperateUser op_user;
    public String note;
    public String title;
    public Long time;
    public Long create_time;
    public BigDecimal amount;
    public BigDecimal price;
    public String type;
    /**
     * Primitive, unlike used_lesson_count, so it cannot be null and travels without a null marker.
     */
    public float avl_lesson_count;
    public Integer student_card_id;
    public Integer id;
    public String method;
    public Integer refund_count;
    public BigDecimal paid_amount;
    public BigDecimal refund_amount;
    public Integer days;
    public String start_date;
    public String expire_date;
    public boolean need_allocation;


    public String category;
    public BigDecimal discount_value;
    public String subject;
    public String discount_type;
    public String status;
    public String finish_time;
    public Double lesson_count;
    public String buy_count_desc;
    public Float used_lesson_count;
    public boolean in_arrear;
    /**
     * Each constant pairs a snake_case key string with the display text held in val.
     */
    public enum ButtonKV {
        CANCEL_ORDER("cancel_order", "取消报名"),
        REFUND_CLASS_HOUR("refund_class_hour", "退款退课时"),
        REFUND_DAYS("refund_days", "退款退天数"),
        PAY_REST("pay_rest", "收尾款");


        public String key;
        public String val;
        ButtonKV(String key, String val) {
            this.key = key;
            this.val = val;
        }
    }




    /**
     * Same key and display pairing as ButtonKV. The lone semicolon after CUSTOM ends the constant
     * list.
     */
    public enum PayStatus{
        UNPAID("unpaid", "待支付"),
        PAID("paid", "已支付"),
        CANCELLED("cancelled", "取消支付"),
        CUSTOM("custom", "有欠款"),
        ;

        public String key;
        public String val;

        PayStatus(String key, String val) {
            this.key = key;
            this.val = val;
        }
    }

    /**
     * The constructor takes way, left, hint and key in that order, which differs from the field
     * declarations. NoWay has a null key, so comparisons against key must allow for null, while
     * Cut and Percent carry cut and percent.
     */
    public enum  DiscountWay {
        NoWay("无", "无", "无",null),
        Cut("直减", "直减金额", "输入金额(单位元)","cut"),
        Percent("折扣", "折扣", "100%","percent");

        public String key;
        public String way;
        public String left;
        public String hint;
        DiscountWay(String way, String left, String hint,String key) {
            this.way = way;
            this.left = left;
            this.hint = hint;
            this.key = key;
        }
    }
}

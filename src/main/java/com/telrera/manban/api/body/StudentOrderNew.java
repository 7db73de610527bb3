/*
 * Data holder for one student order, with prices and amounts as BigDecimal, lesson and day counts,
 * a nested student, card, payments, refunds and attachments, and a set of button strings. @Parcel
 * lets Parceler copy its public fields through StudentOrderNew$$Parcelable, where boxed fields may
 * be null and are encoded with a flag.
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
public class StudentOrderNew {



    /**
     * Each constant pairs a lowercase code string in key with a Chinese text label in val.
     */
    public enum ButtonKV {
        CANCEL_ORDER("cancel_order", "取消报名"),
        REFUND_CLASS_HOUR("refund_class_hour", "退款退课时"),
        REFUND_DAYS("refund_days", "退款退天数"),
        PAY_REST("pay_rest", "收尾款");

        ButtonKV(String key, String val) {
            this.key = key;
            this.val = val;
        }

        public String key;
        public String val;
    }

    /**
     * Same key and val shape for the three payment states: unpaid, paid and cancelled.
     */
    public enum PayStatus {
        UNPAID("unpaid", "待支付"),
        PAID("paid", "已支付"),
        CANCELLED("cancelled", "取消支付");

        PayStatus(String key, String val) {
            this.key = key;
            this.val = val;
        }

        public String key;
        public String val;
    }

    /**
     * Primitive booleans default to false and are parceled as 1 or 0, so they can never be null.
     */
    public boolean in_arrear;
    public String note;

    public String status;

    public String title;

    public BigDecimal discount_value;
    public BigDecimal paid_amount;
    public BigDecimal price;
    public BigDecimal amount;

    public List<Attachment> attachments;
    public CardType card_type;
    // 课包内的具体类型 分 按课时 和 按年等
    public String category;

    /**
     * Boxed numbers such as create_time stay null when absent, and the wrapper writes a -1 flag
     * for null.
     */
    public Long create_time;

    public String discount_type;
    public String expire_date;
    // 这个是 课包的总课时
    public Double lesson_count;
    public Integer days;
    public String finish_time;

    public String start_date;
    public String subject;
    public Integer student_card_id;
    public StudentCard student_card;
    public Student student;

    public Float used_lesson_count;

    public float avl_lesson_count;
    public Integer refund_count;


    /**
     * 卡的来源  new 即报名卡  其他
     */
    public String type;

    public Achievement achievement;

    public OperateUser op_user;

    public String method;
    public List<Refund> refunds;
    public Integer id;
    public List<Payment> payments;
    public Set<String> buttons;

    public boolean need_allocation; // 是否需要 分班

    public Long time;
}

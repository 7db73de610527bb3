/*
 * Order record that Parceler copies field by field through Order$$Parcelable, plus a few helpers
 * that turn fields into display text. getTypeVal maps the three type key constants to their
 * display values. The instance helpers build labeled strings from lesson_count, expire_date_ts and
 * note, and isRenew checks title against the renew display value.
 */
package com.telrera.manban.api.bean;

import android.text.TextUtils;

import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.base.GoodsInfo;
import com.telrera.manban.api.bean.base.OperateUser;
import com.telrera.manban.api.bean.base.Person;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcel;

@Parcel
public class Order {

    public static final transient String type_key_reg = "reg";
    public static final transient String type_key_renew = "renew";
    public static final transient String type_key_refund = "refund";

    public static final transient String type_val_reg = "新报";
    public static final transient String type_val_renew = "续费";
    public static final transient String type_val_refund = "退费";

    /**
     * Returns null both for a null key and for any key other than the three type_key constants.
     * For example, getTypeVal("renew") gives type_val_renew and getTypeVal("other") gives null;
     * the early return keeps a null key away from the switch, which would throw
     * NullPointerException.
     */
    public static String getTypeVal(String key) {

        String result = null;
        if (key == null) {
            return result;
        }
        switch (key) {
            case type_key_reg:
                result = type_val_reg;
                break;
            case type_key_renew:
                result = type_val_renew;
                break;
            case type_key_refund:
                result = type_val_refund;
                break;

        }
        return result;
    }

    public String note;
    public Long start_date_ts;
    public List<Attachment> attachments;
    public GoodsInfo goods_info;
    public Achievement achievement;
    public Student student;
    public String subject;
    public Student student_info_json;
    public String title;
    public String type;
    public OperateUser op_user;
    public StudentCard student_card;
    public Integer student_card_id;
    public FormatBigDecimal origin_amount;
    public String create_title;
    public BigDecimal price;
    public boolean need_allocation;
    public List<Commission> commissions;
    public BigDecimal total_can_refund_amount;
    public FormatBigDecimal refund_amount;
    public int id;
    public Long to_history_time;
    public FormatBigDecimal amount;
    public double avl_lesson_count;
    public String create_time;
    public Person buyer_info;
    public FormatBigDecimal discounted_amount;
    public BigDecimal free_days;
    public BigDecimal discount_value;
    public boolean in_arrear;
    public String discount_type;
    public Long expire_date_ts;
    public CardType card_type;
    public String op_user_name;
    public String achievement_type;
    public Boolean is_history_order;
    public FormatBigDecimal point_reward_amount;
    public double lesson_count;
    /**
     * Passes Locale.CHINA so String.format does not depend on the device's default locale; the
     * count text comes from getLesson_count.
     */
    public String lesson_count() {

        return String.format(Locale.CHINA, "购买课时: %s", getLesson_count());
    }

    public BigDecimal free_lesson_count;
    /**
     * Zero, including -0.0, returns "0" directly. Any other value is turned into text with
     * String.valueOf, so 2.5 becomes "2.5", and that text is then passed to
     * ViewTextUtils.trimTrailingZeros.
     */
    public String getLesson_count() {
        if(lesson_count == 0) {
            return "0";
        }else {
            return ViewTextUtils.trimTrailingZeros(String.valueOf(lesson_count));
        }
    }

    public UnifiedCollectionCodeInfoJson unified_collection_code_info_json;
    public BigDecimal paid_amount;
    public RewardPointRecord reward_point_record;
    public Integer days;
    public String time;
    public StepGroupBuyInfo step_group_buy_info;
    public Double used_lesson_count;
    public String status;

    /**
     * True only when title equals type_val_renew exactly; a null title gives false because equals
     * is called on the constant.
     */
    public boolean isRenew() {
        return type_val_renew.equals(title);
    }

    /**
     * Returns an empty string when expire_date_ts is null. Otherwise it returns a labeled date
     * from DateUtils.formatSeconds with the yyyy-MM-dd pattern.
     */
    public String expireDateTs() {

        if (expire_date_ts != null) {
            return "有效期至：" + DateUtils.formatSeconds(expire_date_ts, "yyyy-MM-dd");
        } else {
            return "";
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either case prints the fixed
     * placeholder text instead of the note.
     */
    public String note() {

        return String.format(Locale.CHINA, "备注: %s", TextUtils.isEmpty(note) ? "无" : note);
    }
}

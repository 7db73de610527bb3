/*
 * Holds the fields for creating a student card, with public fields that Parceler copies one by one
 * through CreateStuCard$$Parcelable.
 */
package com.telrera.manban.api.body.student_order;

import com.telrera.manban.api.bean.Achievement;
import com.telrera.manban.api.bean.Commission;
import com.telrera.manban.api.bean.RewardPointExtra;
import com.telrera.manban.api.bean.base.Attachment;

import java.math.BigDecimal;
import java.util.List;

import org.parceler.Parcel;

@Deprecated
@Parcel
public class CreateStuCard {

    /**
     * Boxed numbers allow null, which the parcel wrapper keeps with a -1 marker.
     */
    public Integer student_card_id;

    // 	"卡类型Id",
    public Integer card_type_id;

    // 	"学员id",
    public Integer student_id;

    // 	"机构ID",
    public Integer org_id;

    // 	"课时个数",
    public Float lesson_count;
    /**
     * Written and read as a float, like lesson_count.
     */
    public Float used_lesson_count;

    // 	"付费金额",
    public BigDecimal yuan;

    // "可用时间,单位天",
    public Integer aval_days;

    // "有效天数,单位天",
    public Integer days;

    /**
     * A null list and an empty list survive parceling as different values.
     */
    public List<Attachment> attachments;

    // 	"赠送课数",
    public BigDecimal free_lesson_count;

    /**
     * Three states: null, true or false.
     */
    public Boolean custom_spec;

    public RewardPointExtra convert_extra;

    // 	"开始时间",
    public String start_date;

    // 	"有效期",
    public String expire_date;

    // 	"计算优惠方式",
    public String discount_type;

    // "优惠值",
    public BigDecimal discount_value;

    // 	"赠送天数",
    public BigDecimal free_days;

    // 	"线索ID",
    public Integer leads_id;

    // 	"流ID",
    public Integer stream_id;

    public String achievement_type;

    // 	"标准售价",
    public Double price;

    // 	"单笔业绩",
    public Achievement achievement;

    /**
     * Commissions are parceled in list order and come back in that same order.
     */
    public List<Commission> commissions;

    // 	"可兑换的积分",
    public Long convertible_point;

    // 	"请假可用次数",
    public Integer free_ask_for_leave_count;

    // 	"备注",
    public String note;

    public Integer order_id;
}

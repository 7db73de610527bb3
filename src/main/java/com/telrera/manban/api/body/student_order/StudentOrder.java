/*
 * Holds one student order as a mutable bean whose public fields carry the order, its card,
 * payment, refund and permission data. It is marked @Parcel so a wrapper can carry it through an
 * Android Parcel field by field. Three methods derive totals in FormatBigDecimal: card items and
 * sundry items are totalled separately, and itemsTotalAmount adds the two. Nested enums pair
 * string keys with display labels; the DiscountWay and TopStatus keys match the values the
 * discount_type and top_status comments describe.
 */
package com.telrera.manban.api.body.student_order;

import com.telrera.manban.api.bean.Achievement;
import com.telrera.manban.api.bean.Order;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.SundryItems;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.BindStream;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.base.MoveOutInfo;
import com.telrera.manban.api.bean.base.OperateUser;
import com.telrera.manban.api.bean.base.OrderPayments;
import com.telrera.manban.api.bean.base.OrderRefunds;
import com.telrera.manban.api.bean.base.Payment;
import com.telrera.manban.api.bean.base.Refund;
import com.telrera.manban.api.bean.base.RefundInfo;
import com.telrera.manban.api.bean.base.ShareWxMiniInfo;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.parceler.Parcel;

/**
 *
 * Order 跟 Card 的合体
 */
@Parcel
public class StudentOrder {

    public Long time;
    public FormatBigDecimal amount; //订单实付金额
    public FormatBigDecimal discounted_amount; //订单折扣金额
    public FormatBigDecimal lesson_count;
    public FormatBigDecimal origin_amount;
    public MoveOutInfo move_out_info;//平移退费信息
    public String method;
    public List<Refund> refunds; //退费列表
    public OrderRefunds order_refunds; //退费信息
    public RefundInfo refund_info;
    public Integer order_change_count; //订单轨迹数量
    /**
     * Primitive, unlike the Boolean permission flags below: it defaults to false and cannot
     * express an unknown value.
     */
    public boolean need_allocation; //是否需要分班
    public boolean in_arrear; //是否是收尾款
    public String title;
    public String category;//课程分类
    public Student student;
    public Order order; //订单信息
    public String status;//订单状态
    public Integer id;//order_id
    public Integer student_card_id;//关联学员卡id
    public BigDecimal discount_value;//折扣值
    public String discount_type;//cut 还是 percent
    public CardType card_type;//卡类型
    public StudentCard student_card;//一些关联学员卡相关的信息
    public String top_status;//前端状态比如： app_unpaid 代表待收款
    /**
     * Primitive, so it is never null and defaults to 0; the parcel stores it without a null
     * marker, unlike used_lesson_count.
     */
    public float avl_lesson_count;//剩余课时数
    public Float used_lesson_count;//已消课次数
    public Integer refund_count;// 退费次数
    public Long deadline;
    public String start_date; //上课日期
    public Long create_time;//创建订单时间
    public String finish_time;
    public String note;//订单备注
    public Integer days;
    public String expire_date;
    public String subject; //学科
    public Achievement achievement; //业绩等信息
    public BigDecimal refund_amount;
    public BigDecimal price; //学员单价
    public ArrayList<CreateStudentCardWithCard> card_items;
    /**
     * A set, so duplicate button keys collapse into one entry; iteration order depends on the
     * implementation, and after a parcel round trip it is a HashSet.
     */
    public Set<String> buttons;
    public List<BindStream> bind_streams; //支付流水列表
    /**
     * Boxed Boolean, so null, true and false are three distinct states, and null survives a parcel
     * round trip.
     */
    public Boolean not_found_or_deleted;
    public BigDecimal paid_amount;
    public Boolean can_change_note;// 是否可以修改备注
    public Boolean can_generate_contract;// 生成合同操作
    public Boolean can_change_achievement_or_commission;// 操作人员权限，是外否可以修改 业绩、提成字段
    public Boolean can_partial_receivables;// 是否有部分收款权限
    public Boolean attend_class_before_order;
    public ArrayList<StudentWallet> wallet_items; //钱包信息列表
    public ArrayList<GroupBuyUser> group_buy_users;//微信拼团用户
    public List<Attachment> attachments; //附件列表
    public List<Payment> payments; //支付记录
    public ProfitSharing profit_sharing; //分润信息
    public Boolean need_stu_info;//当前订单是否需要完善学员信息
    public OperateUser op_user; //操作人员
    public ArrayList<String> top_menu; // 顶部按钮
    public SundryItems sundry_items;
    public GroupBuy group_buy; //学员所属的拼团总信息
    public String type;
    public OrderPayments order_payments;//订单支付信息
    public ShareWxMiniInfo shareWXMini; //订单小程序分享信息

    /**
     * Adds up the discount_amount of each card item, starting from zero. An entry whose item or
     * amount is null adds nothing, and a null or empty card_items returns zero. Example: items
     * with 30 and 20 plus one with a null item give 50.
     */
    public FormatBigDecimal cardItemsTotalAmount() {
        FormatBigDecimal totalAmount = new FormatBigDecimal(BigDecimal.ZERO);
        if (!CollectionUtils3.isNullOrEmpty(card_items)) {
            for (CreateStudentCardWithCard card : card_items) {
                //card_items 里面的 null 是之前可能没有数据其种里面的 item 是null
                CreateStudentCard item = card.getItem();
                if (item != null) {
                    FormatBigDecimal discount_amount = item.getDiscount_amount();
                    if(discount_amount != null){
                        totalAmount = totalAmount.plus(discount_amount);
                    }
                }

            }
        }

        return totalAmount;
    }

    /**
     * Card total plus sundry total; both methods start from zero and never return null, so plus
     * always gets a value.
     */
    public FormatBigDecimal itemsTotalAmount() {
        return cardItemsTotalAmount().plus(sundryItemTotalAmount());
    }

    /**
     * Takes the sundry items' discount total as it stands instead of summing entries; a null
     * sundry_items or a null total gives zero.
     */
    public FormatBigDecimal sundryItemTotalAmount() {
        FormatBigDecimal totalAmount = new FormatBigDecimal(BigDecimal.ZERO);
        if (sundry_items != null) {
            FormatBigDecimal sumTotalAmount = sundry_items.getDiscount_total_amount();
            if (sumTotalAmount != null) {
                totalAmount = sumTotalAmount;
            }
        }
        return totalAmount;
    }


    /**
     * 【多、折】折扣选项
     */
    public enum DiscountWay {
        /**
         * NoWay's key is null and means no discount type; Cut and Percent carry the cut and
         * percent values the discount_type comment names, and Percent's hint is the text 100.
         */
        NoWay("无", "无", "无",null),
        Cut("直减", "直减金额", "输入金额(单位元)","cut"),
        Percent("折扣", "折扣", "100","percent");
        public String way;
        public String left;
        public String hint;
        public String key;

        DiscountWay(String way, String left, String hint,String key) {
            this.way = way;
            this.left = left;
            this.hint = hint;
            this.key = key;
        }

    }

    /**
     * 支付状态
     */
    public enum PayStatus {
        /**
         * key is the status string and val the label shown for it.
         */
        UNPAID("unpaid", "待支付"),
        PAID("paid", "已支付"),
        CANCELLED("cancelled", "取消支付"),
        ;
        public String key;
        public String val;

        PayStatus(String key, String val) {
            this.key = key;
            this.val = val;
        }
    }


    public enum TopStatus {

        /**
         * Enum names end in an underscore while keys do not, so a lookup by name() would not match
         * a top_status value such as app_unpaid; match on key.
         */
        NEED_ALLOCATION_("need_allocation", "待分班"),
        HIDE_("hide", "无财务系统，隐藏"),
        APP_UNPAID_("app_unpaid", "待收款"),
        MINI_UNPAID_("mini_unpaid", "待支付"),
        CANCEL_("cancel", "已取消"),
        REFUND_("refund", "已退款"),
        IN_REFUND_("in_refund", "退款中"),
        SUCCESS_("success", "购买成功"),
        IN_ARREAR_("in_arrear", "尾款待支付"),
        NEED_STU_INFO_("need_stu_info", "待完善学员信息"),
        ;

        public String key;
        public String val;

        TopStatus(String key, String val) {
            this.key = key;
            this.val = val;
        }
    }


    public enum ButtonKV {

        /**
         * Labels repeat: PAY_REST and BTN_IN_ARREAR share one label, as do the two info entries,
         * so only key tells these entries apart.
         */
        CANCEL_ORDER("cancel_order","取消报名"),
        REFUND_CLASS_HOUR("refund_class_hour","退款退课时"),
        REFUND_DAYS("refund_days","退款退天数"),
        PAY_REST("pay_rest","收尾款"),
        BTN_NEED_ALLOCATION("need_allocation","去分班"),
        BTN_IN_ARREAR("in_arrear","收尾款"),
        BTN_NEED_STU_INFO("need_stu_info","完善学员信息"),
        BTN_NEED_STU_AND_ORDER_INFO("need_stu_and_order_info","完善学员信息"),
        BTN_TO_PAY("to_pay","去收款"),
        ;

        public String key;
        public String val;

        ButtonKV(String key, String val) {
            this.key = key;
            this.val = val;
        }
    }


    public enum TopMenuEnum {
        /**
         * Here key and value play the roles that key and val play in the other enums.
         */
        CANCEL("cancel", "取消报名"),
        REFUND("refund", "办理退费"),
        REBATES("rebates", "部分退款"),
        CANCEL_BIND("cancel_bind", "取消关联学员与报名信息"),
        CHANGE_ORDER("change_order", "修改订单"),
        LOG("log", "查看日志"),
        ;

        public String key;
        public String value;

        TopMenuEnum(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }


}

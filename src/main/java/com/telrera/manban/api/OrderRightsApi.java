package com.telrera.manban.api;

import com.telrera.manban.api.bean.AppointmentConsumes;
import com.telrera.manban.api.bean.OrderRightsDetail;
import com.telrera.manban.api.bean.OrderRightsRefundList;
import com.telrera.manban.api.bean.Signs;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.RightsDetail;
import com.telrera.manban.api.bean.base.RightsList;
import com.telrera.manban.api.bean.base.RightsMoveOutRecordList;
import com.telrera.manban.api.body.OrderRightsFreePost;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.api.body.RightsMoveOut;
import com.telrera.manban.api.body.WalletRefund;
import com.telrera.manban.api.body.order_rights_refund;

import k.a.b0;

import p.z.a_2;
import p.z.f_2;
import p.z.o_2;
import p.z.t;

/**
 * Order rights reads and changes. Every change, cancel and limit post here takes the same PostPack
 * body, so only the path string decides which operation runs. Lookups use one of three keys:
 * rights_id for a single right, student_card_id for a card, and student_order_id for an order.
 * appointmentConsumes sends its id as order_rights_id instead. The two detail calls share
 * rights_id but hit different paths and return different types, OrderRightsDetail and
 * RightsDetail. Parameters typed Integer can be passed null, and int ones always need a value.
 */
public interface OrderRightsApi {


    /**
     * 权益详情
     */
    @f_2("/order_rights/detail")
    b0<OrderRightsDetail> getOrderRightsDetail(@t("rights_id") int rights_id);

    // 权益详情（v2）
    @f_2("/order_rights/v2/detail")
    b0<RightsDetail> orderRightsDetail(@t("rights_id") int orderRightsId);

    // 权益转出
    @o_2("/order_rights/move_out.json")
    b0<EmptyResult> rightsMoveOut(@a_2 RightsMoveOut rightsMoveOut);

    /**
     * 权益免费
     */
    @o_2("/order_rights/free.json")
    b0<EmptyResult> order_rights_free(@a_2 OrderRightsFreePost orderRightsFreePost);

    /**
     * 权益转出记录
     */
    @f_2("/order_rights/move_out_record/list")
    b0<RightsMoveOutRecordList> order_rights_move_out_record_list(@t("rights_id") Integer rights_id);

    /**
     * 权益退款
     */
    @o_2("/order_rights/v2/refund.json")
    b0<EmptyResult> order_rights_refund(@a_2 order_rights_refund post);

    /**
     * 权益退款记录
     */
    @f_2("/order_rights/refund/list")
    b0<OrderRightsRefundList> order_rights_refund_list(@t("rights_id") Integer rights_id);

    /**
     * 权益免费请假次数使用明细
     */
    @f_2("/order_rights/free_ask_for_leave_count/used_detail")
    b0<AppointmentConsumes> appointmentConsumes(@t("order_rights_id") int order_rights_id);

    //取消权益转出
    @o_2("/order_rights/move_out/cancel.json")
    b0<EmptyResult> order_rights_move_out_cancel(@a_2 PostPack postPack);

    //取消订单退款
    @o_2("/order_rights/refund/cancel.json")
    b0<EmptyResult> orderRightsRefundCancel(@a_2 PostPack postPack);

    //修改权益课时有效期
    @o_2("/order_rights/class_hour/change_expire_date.json")
    b0<EmptyResult> changeClassHourExpireDate(@a_2 PostPack postPack);

    //修改权益期限起始日期
    @o_2("/order_rights/duration/change_start_date.json")
    b0<EmptyResult> changeStartDate(@a_2 PostPack postPack);

    //修改权益充值有效期
    @o_2("/order_rights/fee/change_expire_date.json")
    b0<EmptyResult> changeFeeExpireDate(@a_2 PostPack postPack);

    //修改权益充值金额
    @o_2("/order_rights/fee/change_yuan.json")
    b0<EmptyResult> rightsChangeYuan(@a_2 PostPack postPack);

    //修改权益课时数
    @o_2("/order_rights/class_hour/change_lesson_count.json")
    b0<EmptyResult> rightsChangeLessonCount(@a_2 PostPack postPack);

    //修改权益期限天数
    @o_2("/order_rights/duration/change_days.json")
    b0<EmptyResult> rightsChangeDuration(@a_2 PostPack postPack);

    //学员余额退款
    @o_2("/student_wallet/refund.json")
    b0<EmptyResult> studentWalletRefund(@a_2 WalletRefund walletRefund);

    /**
     * 学员权益可退款列表
     */
    @f_2("/student_cards/can_refund_list")
    b0<RightsList> student_cards_can_refund_list(@t("student_card_id") Integer student_card_id);

    //缺课等消
    @o_2("/order_rights/absent_limit.json")
    b0<EmptyResult> absentLimit(@a_2 PostPack postPack);

    //请假等消
    @o_2("/order_rights/ask_for_leave_limit.json")
    b0<EmptyResult> askForLeaveLimit(@a_2 PostPack postPack);

    //修改免费请假次数
    @o_2("/order_rights/free_ask_for_leave_count/update.json")
    b0<EmptyResult> free_ask_for_leave_count(@a_2 PostPack postPack);

    //取消免费请假次数
    @o_2("/order_rights/free_ask_for_leave_count/cancel.json")
    b0<EmptyResult> cancle_free_ask_for_leave_count(@a_2 PostPack postPack);

    /**
     * Tagged signs for one right, sent with the same rights_id query name as the detail calls. It
     * takes an int, so a value is always required.
     */
    @f_2("/order_rights/tagged_signs")
    b0<Signs> getTaggedSigns(@t("rights_id") int rights_id);


    /**
     * 权益可转出列表
     */
    @f_2("/order_rights/move_out_list")
    b0<RightsList> moveOutList(@t("student_card_id") int studentCardId);

    /**
     * 学员订单可退款列表
     */
    @f_2("/student_orders/can_refund_list")
    b0<RightsList> student_orders_can_refund_list(@t("student_order_id") Integer student_order_id);

    /**
     * 学员订单退款列表
     */
    @f_2("/student_orders/refund/list")
    b0<OrderRightsRefundList> student_orders_refund_list(@t("student_order_id") Integer student_order_id);

    /**
     * 学员订单权益转出记录
     */
    @f_2("/student_orders/move_out_record/list")
    b0<RightsMoveOutRecordList> student_orders_move_out_record_list(@t("student_order_id") Integer student_order_id);


}

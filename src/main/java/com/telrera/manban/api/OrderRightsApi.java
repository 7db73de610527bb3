/*
 * Declares a Retrofit service for order rights: reading details, usage, move-out and refund
 * records, and refundable or movable lists, and changing rights through POST actions such as
 * moving out, refunding, making free, cancelling and editing hours, amounts, dates, durations and
 * free leave counts. Reads are GETs keyed by a rights, student card or student order id and return
 * typed beans, while every write returns an Observable of EmptyResult. Most writes share the
 * generic PostPack body, so these signatures do not check which fields each endpoint needs. All
 * paths start with a slash, which Retrofit resolves from the host root, dropping any path the base
 * URL carries.
 */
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

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Boxed Integer ids, used by the move-out record lists, refund lists and refundable lists, may be
 * null, and Retrofit then leaves that query parameter out; primitive int ids are always sent. The
 * two detail methods call the plain and v2 detail paths with the same rights_id yet return
 * different beans, OrderRightsDetail and RightsDetail. Refunds are posted to the v2 refund path,
 * while the refund list and refund cancel use unversioned paths.
 */
public interface OrderRightsApi {


    /**
     * 权益详情
     */
    @GET("/order_rights/detail")
    Observable<OrderRightsDetail> getOrderRightsDetail(@Query("rights_id") int rights_id);

    // 权益详情（v2）
    @GET("/order_rights/v2/detail")
    Observable<RightsDetail> orderRightsDetail(@Query("rights_id") int orderRightsId);

    // 权益转出
    @POST("/order_rights/move_out.json")
    Observable<EmptyResult> rightsMoveOut(@Body RightsMoveOut rightsMoveOut);

    /**
     * 权益免费
     */
    @POST("/order_rights/free.json")
    Observable<EmptyResult> order_rights_free(@Body OrderRightsFreePost orderRightsFreePost);

    /**
     * 权益转出记录
     */
    @GET("/order_rights/move_out_record/list")
    Observable<RightsMoveOutRecordList> order_rights_move_out_record_list(@Query("rights_id") Integer rights_id);

    /**
     * 权益退款
     */
    @POST("/order_rights/v2/refund.json")
    Observable<EmptyResult> order_rights_refund(@Body order_rights_refund post);

    /**
     * 权益退款记录
     */
    @GET("/order_rights/refund/list")
    Observable<OrderRightsRefundList> order_rights_refund_list(@Query("rights_id") Integer rights_id);

    /**
     * 权益免费请假次数使用明细
     */
    @GET("/order_rights/free_ask_for_leave_count/used_detail")
    Observable<AppointmentConsumes> appointmentConsumes(@Query("order_rights_id") int order_rights_id);

    //取消权益转出
    @POST("/order_rights/move_out/cancel.json")
    Observable<EmptyResult> order_rights_move_out_cancel(@Body PostPack postPack);

    //取消订单退款
    @POST("/order_rights/refund/cancel.json")
    Observable<EmptyResult> orderRightsRefundCancel(@Body PostPack postPack);

    //修改权益课时有效期
    @POST("/order_rights/class_hour/change_expire_date.json")
    Observable<EmptyResult> changeClassHourExpireDate(@Body PostPack postPack);

    //修改权益期限起始日期
    @POST("/order_rights/duration/change_start_date.json")
    Observable<EmptyResult> changeStartDate(@Body PostPack postPack);

    //修改权益充值有效期
    @POST("/order_rights/fee/change_expire_date.json")
    Observable<EmptyResult> changeFeeExpireDate(@Body PostPack postPack);

    //修改权益充值金额
    @POST("/order_rights/fee/change_yuan.json")
    Observable<EmptyResult> rightsChangeYuan(@Body PostPack postPack);

    //修改权益课时数
    @POST("/order_rights/class_hour/change_lesson_count.json")
    Observable<EmptyResult> rightsChangeLessonCount(@Body PostPack postPack);

    //修改权益期限天数
    @POST("/order_rights/duration/change_days.json")
    Observable<EmptyResult> rightsChangeDuration(@Body PostPack postPack);

    //学员余额退款
    @POST("/student_wallet/refund.json")
    Observable<EmptyResult> studentWalletRefund(@Body WalletRefund walletRefund);

    /**
     * 学员权益可退款列表
     */
    @GET("/student_cards/can_refund_list")
    Observable<RightsList> student_cards_can_refund_list(@Query("student_card_id") Integer student_card_id);

    //缺课等消
    @POST("/order_rights/absent_limit.json")
    Observable<EmptyResult> absentLimit(@Body PostPack postPack);

    //请假等消
    @POST("/order_rights/ask_for_leave_limit.json")
    Observable<EmptyResult> askForLeaveLimit(@Body PostPack postPack);

    //修改免费请假次数
    @POST("/order_rights/free_ask_for_leave_count/update.json")
    Observable<EmptyResult> free_ask_for_leave_count(@Body PostPack postPack);

    //取消免费请假次数
    @POST("/order_rights/free_ask_for_leave_count/cancel.json")
    Observable<EmptyResult> cancle_free_ask_for_leave_count(@Body PostPack postPack);

    /**
     * GETs the sign records tagged to one rights record as a Signs bean. rights_id is a primitive
     * int, so it is always present in the query, and a caller without a rights id cannot omit it
     * by passing null.
     */
    @GET("/order_rights/tagged_signs")
    Observable<Signs> getTaggedSigns(@Query("rights_id") int rights_id);


    /**
     * 权益可转出列表
     */
    @GET("/order_rights/move_out_list")
    Observable<RightsList> moveOutList(@Query("student_card_id") int studentCardId);

    /**
     * 学员订单可退款列表
     */
    @GET("/student_orders/can_refund_list")
    Observable<RightsList> student_orders_can_refund_list(@Query("student_order_id") Integer student_order_id);

    /**
     * 学员订单退款列表
     */
    @GET("/student_orders/refund/list")
    Observable<OrderRightsRefundList> student_orders_refund_list(@Query("student_order_id") Integer student_order_id);

    /**
     * 学员订单权益转出记录
     */
    @GET("/student_orders/move_out_record/list")
    Observable<RightsMoveOutRecordList> student_orders_move_out_record_list(@Query("student_order_id") Integer student_order_id);


}

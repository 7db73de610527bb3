/*
 * Declares the Retrofit calls the app makes for students and the records around them: lists and
 * search, profiles, class membership, orders and payments, refunds, reward points and the points
 * mall, class streams, birthdays and notices. Every method returns an RxJava Observable whose
 * request runs only when subscribed, so callers pick threads and chain calls themselves. Arguments
 * go out in three ways: @Body objects written by the configured converter (mostly the generic
 * PostPack), form fields on @FormUrlEncoded calls, and query parameters, where a null boxed value
 * drops that parameter while a primitive is always sent. Several paths are declared more than
 * once, as overloads or with other result types.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.body.OrderIdQuery;
import com.telrera.manban.api.body.CsIdQuery;
import com.telrera.manban.api.body.CS_REG_IDQRUERY;
import com.telrera.manban.api.bean.Regs;
import com.telrera.manban.api.bean.StudentOrders;
import com.telrera.manban.api.bean.RewardPointRecordList;
import com.telrera.manban.api.bean.WeChatNotifyList;
import com.telrera.manban.api.bean.StudentSigns;
import com.telrera.manban.api.bean.ClassRecord;
import com.telrera.manban.api.bean.StudentBirthdayList;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.AppointmentSettingPost;
import com.telrera.manban.api.bean.AppointmentSettingResponse;
import com.telrera.manban.api.body.CreateStuCard;
import com.telrera.manban.api.bean.CStudentsResult;
import com.telrera.manban.api.bean.CardRemainInfo;
import com.telrera.manban.api.bean.ClassGroup;
import com.telrera.manban.api.bean.DelStuInfo;
import com.telrera.manban.api.bean.ForTempBindClasses;
import com.telrera.manban.api.bean.LeadsStu;
import com.telrera.manban.api.bean.MClasses;
import com.telrera.manban.api.bean.NoSignStudents;
import com.telrera.manban.api.bean.OneRewardPointRecord;
import com.telrera.manban.api.bean.RewardPointConvertInfoResult;
import com.telrera.manban.api.bean.Source;
import com.telrera.manban.api.bean.StreamsDetail;
import com.telrera.manban.api.bean.StuActivityCommon;
import com.telrera.manban.api.bean.StudentCards;
import com.telrera.manban.api.bean.StudentOrderReceipt;
import com.telrera.manban.api.bean.StudentResult;
import com.telrera.manban.api.bean.StudentSource;
import com.telrera.manban.api.bean.StudentStatistics;
import com.telrera.manban.api.bean.StudentWithStreamIdList;
import com.telrera.manban.api.bean.StudentsMain;
import com.telrera.manban.api.bean.StudentsSearch;
import com.telrera.manban.api.bean.Stus;
import com.telrera.manban.api.bean.Tags;
import com.telrera.manban.api.bean.TradingFlow;
import com.telrera.manban.api.bean.base.Channels;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Grades;
import com.telrera.manban.api.bean.base.OneStudent;
import com.telrera.manban.api.bean.base.PaymentAndRefundList;
import com.telrera.manban.api.bean.base.PaymentList;
import com.telrera.manban.api.bean.base.StudentList;
import com.telrera.manban.api.bean.base.Student_Lesson_Id;
import com.telrera.manban.api.bean.base.Url;
import com.telrera.manban.api.bean.user_old.Teachers;
import com.telrera.manban.api.body.ClassID_StudentIDs;
import com.telrera.manban.api.body.CreateStuCardResult;
import com.telrera.manban.api.body.PosPayResult;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.api.body.StuBody;
import com.telrera.manban.api.body.UpdateStudentQuery;
import com.telrera.manban.api.body.WechatPayResult;
import com.telrera.manban.api.body.student_order.CreateStudentCardSuccess;
import com.telrera.manban.api.body.student_order.CreateStudentOrder;
import com.telrera.manban.api.body.student_order.StudentOrder;
import com.telrera.manban.app.room.student.StudentAllInOrgResult;
import com.telrera.manban.app.room.student.StudentsIncrementalListResult;
import com.telrera.manban.ui.common.bean.GoodsBody;
import com.telrera.manban.ui.common.bean.GoodsDetail;
import com.telrera.manban.ui.common.bean.GoodsList;
import com.telrera.manban.ui.common.bean.PreviewGoodsResult;
import com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean;
import com.telrera.manban.ui.me.activity.student_info.bean.ContactBean;
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWalletDetail;
import com.telrera.manban.ui.me.activity.student_info.body.DeleteUpRecordBody;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.response.LessonsInClassList;
import com.telrera.manban.ui.student.entrys.HistoryStudentResult;
import com.telrera.manban.ui.student.entrys.StudentOrdersInfoToCreateResult;

import java.math.BigDecimal;

import com.telrera.manban.api.bean.BirthdayNotifyState;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths without a leading slash, such as student/create.json and student, resolve against the base
 * URL's own path, while the slash-led ones replace that path. The two groups reach the same place
 * only when the base URL has no path segment.
 */
public interface StudentApi {

    /**
     * 获取学生列表（首页基本使用这个来获取
     */
    @GET("/students/ids_in_org")
    Observable<CStudentsResult> getStudentsByOrg(@Query("org_id") int org_id,
                                                 @Query("filters") String filters,
                                                 @Query("status") String status,
                                                 @Query("class_id") Integer class_id);

    /**
     * 获取机构的学生列表
     */
    @GET("/students/all_in_org")
    Observable<StudentAllInOrgResult> getStudentAllInOrg(@Query("cursor") Integer cursor,
                                                     @Query("cpp") Integer cpp);

    /**
     * 获取机构学生的增量列表
     * @param last_update_ts 最后同步时间戳
     */
    @GET("/students/incremental_list")
    Observable<StudentsIncrementalListResult> getStudentsIncrementalList(@Query("last_update_ts") Long last_update_ts);

    /**
     * 获取可临时添加到课次的学生列表
     */
    @GET("/students/ids_for_temp_add")
    Observable<CStudentsResult> getStudentForTempAdd(@Query("org_id") int org_id,
                                                     @Query("lesson_id") int lesson_id);


    /**
     * 按字母顺序返回指定课时的学生列表，用于补签时指定某个学生来进行补签
     */
    @GET("/lessons/students/alpha")
    Observable<CStudentsResult> getLessonStudents(@Query("lesson_id") Integer lesson_id);

    /**
     * 按字母顺序返回指定课时的学生列表，用于作品中选择学生
     */
    @GET("/student_works/student_list/alpha")
    Observable<CStudentsResult> getStudentWorksStudentList(@Query("lesson_id") Integer lesson_id);

    /**
     * 创建一个学生
     */
    @POST("student/create.json")
    Observable<StudentResult> createStudent(@Body UpdateStudentQuery query);


    /**
     * 更新学生信息
     */
    @POST("student/update.json")
    Observable<StudentResult> updateStudent(@Body UpdateStudentQuery updateStudentQuery);

    /**
     * 查看学生信息
     */
    @GET("student")
    Observable<StudentResult> getStudent(@Query("id") int id);

    /**
     * 添加学生到班级
     */
    @POST("/classes/add_students.json")
    Observable<StudentWithStreamIdList> addStudentToClass(@Body ClassID_StudentIDs classID_studentIDs);

    /** The same call with a notice and the students' registrations, as AddClassNotifyActivity sends it. */
    @POST("/classes/add_students.json")
    Observable<EmptyResult> addStudentToClass(@Body com.telrera.manban.api.body.AddToClassQuery query);

    /**
     * 获取学生相关的消息
     */
    @GET("/students/activities")
    Observable<StuActivityCommon> getStudentActivity(@Query("student_id") int student_id,
                                             @Query("cursor") Long cursor,
                                             @Query("cpp") Integer cpp
    );

    /**
     * 删除学生来源
     */
    @POST("/org/student_source/deleted.json")
    Observable<StudentSource> delStudentSource(@Body Source body);

    /**
     * 添加学生来源
     */
    @POST("/org/student_source/add.json")
    Observable<StudentSource> addStudentSource(@Body Source body);


    /**
     * 获取学生数量统计
     */
    @GET("/data/student_count/main")
    Observable<StudentStatistics> getNewStudentStatistics(@Query("org_id") int org_id);

    /**
     * 获取主页学生列表
     */
    @GET("/students/main_page2")
    Observable<StudentsMain> getStudentMainPage(@Query("org_id") int org_id);

    /**
     * 获取学生搜索值
     */
    @Deprecated
    @GET("/students/search")
    Observable<StudentsSearch> studentsSearch(@Query("org_id") int org_id,
                                              @Query("kw") String kw,
                                              @Query("pn") Integer pn,
                                              @Query("cpp") Integer cpp);

    /**
     * 获取学生搜索值， 可区分是否搜 全量学生 段
     */
    @GET("/students/search")
    Observable<StudentsSearch> studentsSearch(@Query("org_id") int org_id,
                                      @Query("lesson_id") Integer lesson_id,
                                      @Query("class_id") Integer class_id,
                                      @Query("kw") String kw,
                                      @Query("pn") Integer pn,
                                      @Query("cpp") Integer cpp,
                                     @Query("search_all") Integer search_all);

    /**
     * 按课次、班级搜索学生
     */
    @Deprecated
    @GET("/students/search")
    Observable<StudentsSearch> studentsSearch(@Query("org_id") int org_id,
                                      @Query("lesson_id") Integer lesson_id,
                                      @Query("class_id") Integer class_id,
                                      @Query("kw") String kw,
                                      @Query("pn") Integer pn,
                                      @Query("cpp") Integer cpp);

    /**
     * 补签时搜索学生
     */
    @GET("/lessons/search_student")
    Observable<StudentsSearch> studentsSearchForAddAssignment(@Query("lesson_id") Integer lesson_id,
                                                          @Query("kw") String kw,
                                                          @Query("pn") Integer pn,
                                                          @Query("cpp") Integer cpp);


    /**
     * 获取学生的订单流水记录
     * 注意这个参数的格式有些奇怪，比如这个需要传json数组
     */
    @GET("/students/orders_list")
    Observable<TradingFlow> studentOrders(@Query("student_id") String student_id,
                                          @Query("pn") int pn,
                                          @Query("cpp") int cpp);


    /**
     * 创建学生课程订单
     */
    @POST("/student_orders/create.json")
    Observable<CreateStudentCardSuccess> createStudentOrder(@Body CreateStudentOrder body);

    /**
     * 维护学生与原订单信息的绑定关系
     */
    @POST("/student_orders/bind_student_and_order_info.json")
    Observable<EmptyResult> createStudentOrderAndOrderInfo(@Body CreateStudentOrder body);

    /**
     * 获取开卡后的扫描支付二维码
     */
    @GET("/student_orders/qrcode_pay")
    Observable<Url> getQrCodePay(@Query("student_order_id") int student_order_id, @Query("pay_amount") BigDecimal pay_amount, @Query("will_use_wallet_amount") BigDecimal will_use_wallet_amount);

    /**
     * 获取自行支付单的支付状态
     */
    @GET("/student_orders/payment/detail")
    Observable<CreateStuCardResult> paymentDetail(@Query("payment_id") int payment_id);


    /**
     * 申请退款
     */
    @POST("/student_orders/refund.json")
    Observable<EmptyResult> refund(@Body PostPack postPack);


    /**
     * 换卡：将一个课卡换成另外一个课卡
     */
    @POST("/student_orders/change.json")
    Observable<CreateStudentCardSuccess> changeStudentOrder(@Body CreateStudentOrder body);


    /**
     * 更换业绩归属人
     */
    @POST("/student_orders/change_achievements.json")
    Observable<EmptyResult> changeStuAchievements(@Body PostPack postPack);


    /**
     * Takes no arguments, so unlike getGrads it sends no org_id. It parses into the same
     * StudentSource type that addStudentSource and delStudentSource return, so one model serves
     * all three calls.
     */
    @GET("/org/student_source")
    Observable<StudentSource> getStudentSource();


    /**
     * 作废合同
     */
    @POST("/student_orders/cancel_v2.json")
    Observable<EmptyResult> cancelStuOrder(@Body PostPack postPack);

    /**
     * 获取渠道来源
     */
    @GET("/students/channels")
    Observable<Channels> getChannels();

    /**
     * 获取标签
     */
    @GET("/students/org_tags")
    Observable<Tags> getOrgTags();

    /**
     * 修改学生标签
     */
    @POST("/students/tags.json")
    Observable<EmptyResult> postTags(@Body PostPack postPack);

    /**
     * 获取微信公众号接收模版学生列表
     */
    @GET("/org/can_send_wechat_mass_students")
    Observable<CStudentsResult> getWechatMassStudents();

    /**
     * 获取微信群发的学生列表
     */
    @GET("/org/wechat_mass/students")
    Observable<CStudentsResult> getWxNotifyDetailStudents(@Query("wechat_mass_id") int wechat_mass_id);


    /**
     * 冲销
     */
    @POST("/student_orders/rebates.json")
    Observable<EmptyResult> student_orders_rebates(@Body PostPack postPack);

    /**
     * 按手机号检查学生冲突
     */
    @POST("/student/check_conflict/by_mobiles.json")
    Observable<LeadsStu> checkConflictByMobiles(@Body StuBody postPack);


    /**
     * 订单预变更
     */
    @POST("/student_orders/pre_change.json")
    Observable<EmptyResult> studentOrdersPreChange(@Body PostPack postPack);


    /**
     * 学生分班班级列表
     */
    @GET("/classes/search_for_allocation")
    Observable<ClassGroup> classesSearchForAllocation(@Query("student_id") Integer student_id, @Query("student_card_id") Integer student_card_id, @Query("card_type_id") Integer card_type_id, @Query("kw") String kw);

    /**
     * 按字母分组的班级列表
     */
    @GET("/classes/group/alpha")
    Observable<ClassGroup> getClassesGroupAlpha(@Query("student_id") Integer student_id,
                                        @Query("card_type_id") Integer card_type_id,
                                        @Query("student_card_id") Integer student_card_id);

    /**
     * 课次教室冲突检查
     */
    @POST("/lesson/classrooms/check_conflict.json")
    Observable<ClassRoomBean> getConflictClassrooms(@Body PostPack postPack);

    /**
     * 课次老师冲突检查
     */
    @POST("/lesson/teachers/check_conflict.json")
    Observable<Teachers> getConflictTeachers(@Body PostPack postPack);

    /**
     * 按关键字搜索老师并检查冲突
     */
    @POST("/lesson/search_teachers/check_conflict.json")
    Observable<Teachers> getConflictTeachersByKw(@Body PostPack postPack);

    /**
     * 支付方式
     */
    @POST("/student_orders/self_pay.json")
    Observable<CreateStuCardResult> selfPay(@Body PostPack postPack);

    /**
     * Pos机支付方式
     */
    @POST("/student_orders/pos_pay.json")
    Observable<PosPayResult> posPay(@Body PostPack postPack);

    /**
     * 扫码支付方式
     */
    @POST("/student_orders/scan_pay.json")
    @Headers({"CONNECT_TIMEOUT:10000", "READ_TIMEOUT:60000", "WRITE_TIMEOUT:10000"})//单独设置超时时间
    Observable<CreateStuCardResult> scanPay(@Body PostPack postPack);

    /**
     * 作废学生
     */
    @POST("/students/terminal.json")
    Observable<StudentCards> stuTerminate(@Body PostPack postPack);

    /**
     * 微信远程预支付
     */
    @POST("/student_orders/remote_wx_prepay.json")
    Observable<WechatPayResult> shareWechat(@Body PostPack postPack);

    /**
     * 暂停学生
     */
    @POST("/students/pause.json")
    Observable<EmptyResult> stuPause(@Body PostPack postPack);

    /**
     * 获取学生已删除列表
     */
    @GET("/students/delete/list")
    Observable<StudentList> getDeletedStuList(@Query("org_id") int org_id,
                                              @Query("pn") int pn,
                                              @Query("cpp") int cpp);

    /**
     * 新建学生前检查冲突
     */
    @POST("/student/create/check_conflict.json")
    Observable<Stus> createStuCheckConflict(@Body PostPack postPack);

    /**
     * 获取年级信息
     */
    @GET("/students/grades")
    Observable<Grades> getGrads(@Query("org_id") int org_id);

    /**
     * 冲正学生流水订单
     */
    @POST("/students/order/delete.json")
    Observable<EmptyResult> delOrder(@Body PostPack postPack);


    /**
     * 企业微信关联学生
     */
    @POST("/wechat_work/student/link.json")
    Observable<EmptyResult> wechatWorkStudentLink(@Body PostPack postPack);


    /**
     * 订单改价
     */
    @POST("/student_orders/v2/change_price.json")
    Observable<EmptyResult> orderChangePrice(@Body PostPack postPack);

    /**
     * 获取学生的历史上课记录
     */
    @GET("/history_students")
    Observable<HistoryStudentResult> getHistoryStudents(@Query("month") String month,
                                                @Query("pn") int pn,
                                                @Query("cpp") int cpp);


    /**
     * 获取订单处理流水数据
     */
    @GET("/student_orders/v2/order_receipt")
    Observable<StudentOrderReceipt> studentOrderReceipt(@Query("student_order_id") int student_order_id);

    /**
     * 删除学生跟进记录
     */
    @POST("/students/activity/delete.json")
    Observable<EmptyResult> delStuFollowUp(@Body DeleteUpRecordBody deleteUpRecordBody);


    /**
     * 我的钱包的明细
     */
    @GET("/student_wallet/detail")
    Observable<StudentWalletDetail> getStudentWalletDetail(
            @Query("student_id") Integer student_id,
            @Query("pn") int pn,
            @Query("cpp") int cpp);


    /**
     * Sends no query at all, not even a student id, so the request is the same for whichever
     * student the choices are shown for.
     */
    @GET("/students/activities/contact_method")
    Observable<ContactBean> getStudentContactMethod();


    /**
     * 签发该学生的续卡通知
     */
    @POST("student_cards/renew/notify")
    @FormUrlEncoded
    Observable<Object> sendRenewNotify(@Field("student_card_id") int student_card_id,
                               @Field("notify_name") String notify_name);

    /**
     * 学生的支付和退款流水
     */
    @GET("/student_orders/payments")
    Observable<PaymentAndRefundList> stuOrderPaymentAndRefundList(@Query("student_order_id") int student_order_id);


    /**
     * 获取学生待删除信息
     */
    @GET("/students/delete_info")
    Observable<DelStuInfo> getDelStuInfo(@Query("student_id") int student_id);

    /**
     * 恢复被删除的学生
     */
    @POST("/students/delete/cancel.json")
    Observable<OneStudent> resumeDelStu(@Body PostPack postPack);


    // ------------------- 积分业务 ------------------

    /**
     * 学生积分增减
     */
    @POST("/students/reward_point/add_or_reduce.json")
    Observable<OneRewardPointRecord> rewardPointOpt(@Body PostPack postPack);


    /**
     * 积分兑换信息查询
     */
    @GET("/students/reward_point/convert_info")
    Observable<RewardPointConvertInfoResult> stuPointConvertInfo(@Query("student_id") int student_id,
                                                   @Query("convert_type") String convert_type,
                                                   @Query("discount_amount") String discount_amount);


    /**
     * 获取学生退款流水
     */
    @GET("/student_orders/refunds")
    Observable<PaymentList> stuOrderRefunds(@Query("student_order_id") int student_order_id);


    /**
     * 获取临时上课的可分班列表
     */
    @GET("/students/classes_for_temp_bind")
    Observable<ForTempBindClasses> getClassesForTempBind(@Query("org_id") int org_id,
                                                 @Query("student_id") int student_id,
                                                 @Query("lesson_id") int lesson_id);

    /**
     * 获取临时调课时班级下的课次列表
     */
    @GET("/temp_shift/lessons_by_class")
    Observable<LessonsInClassList> getLessonsByClass(@Query("student_id") int student_id,
                                             @Query("class_id") int class_id);


    /**
     * 非本班，临时上课，删除
     */
    @POST("/lesson/remove_student.json")
    Observable<Object> removeTempStudent(@Body Student_Lesson_Id student_lesson_id);


    /**
     * Goods are created and edited with PostPack bodies, but their status change and deletion take
     * GoodsBody, so callers build the two pairs differently.
     */
    @POST("/reward_points/mall/create_goods.json")
    Observable<EmptyResult> createGoods(@Body PostPack postPack);

    /**
     * Shares createGoods' body and result types; which goods is edited has to be inside the
     * PostPack, since there is no id argument.
     */
    @POST("/reward_points/mall/edit_goods.json")
    Observable<EmptyResult> editGoods(@Body PostPack postPack);

    /**
     * Uses GoodsBody, the same body type as deleteGoods, so one object can drive both calls for
     * the same goods.
     */
    @POST("/reward_points/mall/change_goods_status.json")
    Observable<EmptyResult> changeGoodsStatus(@Body GoodsBody body);

    /**
     * Answers EmptyResult like the other mall writes, so callers learn only whether the stream
     * completes or errors.
     */
    @POST("/reward_points/mall/delete_goods.json")
    Observable<EmptyResult> deleteGoods(@Body GoodsBody body);

    /**
     * goods_id is boxed; when it is null Retrofit leaves the parameter out and the request goes
     * with no query string.
     */
    @GET("/reward_points/mall/get_goods_preview_uri")
    Observable<PreviewGoodsResult> getGoodsPreviewUri(@Query("goods_id") Integer goods_id);

    /**
     * The id here is sent as reward_point_goods_id, not goods_id as in getGoodsPreviewUri, so the
     * same number must be passed under each name.
     */
    @GET("/reward_points/mall/get_goods_detail")
    Observable<GoodsDetail> getOrgRewardPointsMallDetail(
            @Query("reward_point_goods_id") Integer reward_point_goods_id);


    /**
     * Both arguments are optional. A null student_id or search_key drops that parameter, and
     * passing both null sends the search with no filter at all.
     */
    @GET("/reward_points/mall/search_goods")
    Observable<GoodsList> getOrgRewardPointsMallSearchGoods(
            @Query("student_id") Integer student_id,
            @Query("search_key") String search_key);


    /**
     * Redeeming goes through a PostPack and answers EmptyResult, so anything about the student's
     * new points balance has to be fetched again, for example through rewardPointList.
     */
    @POST("/reward_points/mall/redeem_goods.json")
    Observable<EmptyResult> rewardPointRedeemGoods(@Body PostPack postPack);


    // ------------------- 班级的末补课流 ------------------
    @GET("/streams/class_list_for_transfer")
    Observable<MClasses> getStreamsTransferClassList(@Query("org_id") int org_id, @Query("stream_ids") String stream_ids);

    /**
     * Only org_id, pn and cpp are primitives and always sent. tag, student_ids and class_ids are
     * Strings left out when null, and each id list travels as one string whose format the caller
     * must match, as with stream_ids in the call above.
     */
    @GET("/makeups/no_sign_lessons")
    Observable<NoSignStudents> getNoSignStudents(@Query("org_id") int org_id, @Query("tag") String tag, @Query("student_ids") String student_ids, @Query("class_ids") String class_ids, @Query("pn") int pn, @Query("cpp") int cpp);

    /**
     * Unlike most calls here, lesson_id is a String, and student_ids is one string as well. Both
     * are left out of the URL when null.
     */
    @GET("/students/lessons/card_remain_info")
    Observable<CardRemainInfo> getStuCardRemainInfo(@Query("student_ids") String student_ids, @Query("lesson_id") String lesson_id);


    /**
     * Posts under student_orders like changeStuAchievements; both take a PostPack and answer
     * EmptyResult, so nothing in the types tells them apart.
     */
    @POST("/student_orders/change_commissions.json")
    Observable<EmptyResult> changeCommissions(@Body PostPack postPack);

    // ------------------- 班级的流管理 ------------------
    @POST("/streams/student_transfer.json")
    Observable<EmptyResult> stuBatchTransferClass(@Body PostPack postPack);

    /**
     * Batch quit mirrors stuBatchTransferClass: a PostPack in and EmptyResult out. Its undo is
     * streamsCancelQuite, which is keyed by an action_id rather than by students.
     */
    @POST("/streams/student_quit.json")
    Observable<EmptyResult> streamBatchQuitStudent(@Body PostPack postPack);

    /**
     * Binding an order to a student also goes through a PostPack, so which order and which student
     * are named only by the fields the caller sets.
     */
    @POST("/student_orders/bind_student.json")
    Observable<EmptyResult> stuOrderBindStu(@Body PostPack postPack);

    /**
     * Both ids are primitive ints, so this call always sends org_id and stream_id, including a 0
     * when the caller has none.
     */
    @GET("/streams/detail")
    Observable<StreamsDetail> getStreamsDetail(@Query("org_id") int org_id, @Query("stream_id") int stream_id);


    /**
     * student_order_id is boxed; null removes it from the URL, and then the request names no order
     * at all.
     */
    @GET("/student_orders/info_to_create")
    Observable<StudentOrdersInfoToCreateResult> getStudentOrdersInfoToCreate(
            @Query("student_order_id") Integer student_order_id);

    /**
     * Here the id is a primitive int, so it is always sent. The answer is parsed into
     * student_order.StudentOrder, the same package as the CreateStudentOrder body.
     */
    @GET("/student_orders/v3/detail")
    Observable<StudentOrder> getStudentOrderDetail(@Query("student_order_id") int student_order_id);

    /**
     * Form-encoded: both values go as text fields, and the long time goes as its decimal digits.
     * Nothing here sets its unit, so callers must send what the server expects. The untyped Object
     * result means the answer's shape goes unchecked.
     */
    @POST("/streams/change_time")
    @FormUrlEncoded
    Observable<Object> streamsChangeTime(@Field("action_id") int action_id, @Field("time") long time);

    /**
     * Deletes by stream_id, while the change-time and cancel calls nearby are keyed by action_id,
     * so callers must keep both kinds of id.
     */
    @POST("/streams/delete")
    @FormUrlEncoded
    Observable<Object> streamsDelStream(@Field("stream_id") int stream_id);

    /**
     * Undoes a transfer by action_id. Like its neighbors it parses the reply as a plain Object, so
     * only success or error of the stream is reliable to use.
     */
    @POST("/streams/cancel_transfer")
    @FormUrlEncoded
    Observable<Object> streamsCancelTransfer(@Field("action_id") int action_id);

    /**
     * The cancel-quit twin of streamsCancelTransfer, with the same single action_id form field and
     * untyped result.
     */
    @POST("/streams/cancel_quit")
    @FormUrlEncoded
    Observable<Object> streamsCancelQuite(@Field("action_id") int action_id);

    /**
     * Java picks between the two addClassHourOrder overloads by the argument's compile-time type.
     * api.body.CreateStuCard goes here and api.body.student_order.CreateStuCard goes to the later
     * one. Both post to the same path and parse CreateStuCardResult.
     */
    @POST("/student_orders/class_hour/create.json")
    Observable<CreateStuCardResult> addClassHourOrder(@Body CreateStuCard createStuCard);

    /**
     * Same overload pairing as addClassHourOrder: this one takes the api.body CreateStuCard, and
     * the student_order variant below shares its path and result.
     */
    @POST("/student_orders/duration/create.json")
    Observable<CreateStuCardResult> addDurationOrder(@Body CreateStuCard createStuCard);

    /**
     * Fee orders follow the same pattern. The three create paths differ only in their middle
     * segment, class_hour, duration or fee, while the body and result types are shared.
     */
    @POST("/student_orders/fee/create.json")
    Observable<CreateStuCardResult> addFeeOrder(@Body CreateStuCard createStuCard);

    // The same three orders for the report screens, which build the order's fuller body.
    @POST("/student_orders/class_hour/create.json")
    Observable<CreateStuCardResult> addClassHourOrder(@Body com.telrera.manban.api.body.student_order.CreateStuCard createStuCard);

    /**
     * Chosen over the earlier addDurationOrder only when the argument's static type is the
     * student_order CreateStuCard; a cast argument changes which overload is bound.
     */
    @POST("/student_orders/duration/create.json")
    Observable<CreateStuCardResult> addDurationOrder(@Body com.telrera.manban.api.body.student_order.CreateStuCard createStuCard);

    /**
     * The student_order overload of addFeeOrder; its request line is identical to the earlier one,
     * so only the body's fields differ.
     */
    @POST("/student_orders/fee/create.json")
    Observable<CreateStuCardResult> addFeeOrder(@Body com.telrera.manban.api.body.student_order.CreateStuCard createStuCard);

    /**
     * One of the few POSTs with its own typed body and response classes, so the fields sent and
     * read are set by AppointmentSettingPost and AppointmentSettingResponse rather than by
     * PostPack.
     */
    @POST("/classes/appointment_setting/update.json")
    Observable<AppointmentSettingResponse> changeAppointmentSetting(@Body AppointmentSettingPost appointmentSettingPost);

    /**
     * Parses the same StudentResult as getStudent, but from /student/profile and with the id under
     * student_id instead of id.
     */
    @GET("/student/profile")
    Observable<StudentResult> getStudentProfile(@Query("student_id") int studentId);

    /**
     * Form fields class_id and student_id are both primitives, the same pair
     * deleteStudentFromClass sends, so one caller's ids fit both calls.
     */
    @FormUrlEncoded
    @POST("/classes/cancel_quit_student")
    Observable<EmptyResult> cancelQuitStudent(@Field("class_id") int classId, @Field("student_id") int studentId);

    /**
     * The order's note is changed through a PostPack, so which order and the new text both live in
     * fields the caller sets.
     */
    @POST("/student_orders/note/update.json")
    Observable<EmptyResult> changeNote(@Body PostPack postPack);

    /**
     * Takes a CsIdQuery, the only call here with that body type.
     */
    @POST("/classes/buy_info/delete.json")
    Observable<EmptyResult> deleteBuyInfo(@Body CsIdQuery csIdQuery);

    /**
     * Posts to student_orders/delete.json with an OrderIdQuery, a different path and body from
     * delOrder, which posts a PostPack to students/order/delete.json.
     */
    @POST("/student_orders/delete.json")
    Observable<EmptyResult> deleteOrder(@Body OrderIdQuery orderIdQuery);

    /**
     * Removal uses form fields, while addStudentToClass posts a JSON body to
     * classes/add_students.json, so the two directions build their requests differently.
     */
    @FormUrlEncoded
    @POST("/classes/remove_student")
    Observable<EmptyResult> deleteStudentFromClass(@Field("class_id") int classId, @Field("student_id") int studentId);

    /**
     * start_date and end_date are plain Strings; nothing here formats them, so the caller must
     * supply what the server parses, and a null drops that bound from the URL.
     */
    @GET("/students/birthday")
    Observable<StudentBirthdayList> getStudentBirthday(@Query("org_id") int orgId, @Query("start_date") String startDate, @Query("end_date") String endDate);

    /**
     * Both ids are primitives and always sent, so the record is for one student in one class.
     */
    @GET("/students/class_record")
    Observable<ClassRecord> getStudentClassRecord(@Query("student_id") int studentId, @Query("class_id") int classId);

    /**
     * Same student path as getStudent, but the id goes as student_id and the answer is parsed as
     * StudentCards, so which overload the caller uses decides both the query name and the model.
     */
    @GET("student")
    Observable<StudentCards> getStudentDetail(@Query("student_id") int studentId);

    /**
     * The answer is parsed into the base Student model, so callers read the mobiles from that
     * object's fields.
     */
    @GET("/student/mobiles")
    Observable<Student> getStudentMobiles(@Query("student_id") int studentId);

    /**
     * class_ids is one String, like the other id lists here, and is left out when null; the two
     * dates follow the same rule as in getStudentBirthday.
     */
    @GET("/students/signs")
    Observable<StudentSigns> getStudentSigns(@Query("student_id") int studentId, @Query("start_date") String startDate, @Query("end_date") String endDate, @Query("class_ids") String classIds);

    /**
     * not_allocation and in_arrear are primitive ints, so they are always sent. For example
     * notAllocation 0 and inArrear 1 give not_allocation=0&in_arrear=1, and the server sees an
     * explicit 0 rather than a missing flag.
     */
    @GET("/students/trading_flow")
    Observable<TradingFlow> getTradingFlow(@Query("student_id") int studentId, @Query("month") String month, @Query("pn") int pn, @Query("cpp") int cpp, @Query("not_allocation") int notAllocation, @Query("in_arrear") int inArrear);

    /**
     * Keyed by orgId as an always-sent int; the result WeChatNotifyList is separate from the
     * wechat_mass calls higher up.
     */
    @GET("/org/wechat_notify")
    Observable<WeChatNotifyList> getWeChatNotify(@Query("org_id") int orgId);

    /**
     * Pages with pn and cpp like the other lists. The pairing call rewardPointOpt returns a single
     * OneRewardPointRecord for the change it makes.
     */
    @GET("/students/reward_points")
    Observable<RewardPointRecordList> rewardPointList(@Query("student_id") int studentId, @Query("pn") int pn, @Query("cpp") int cpp);

    /**
     * Unlike most PostPack writes it answers with a typed BirthdayNotifyState, so callers can read
     * the saved state back without a second request.
     */
    @POST("/org/birthday_notify/update.json")
    Observable<BirthdayNotifyState> setBirthdayNotify(@Body PostPack postPack);

    /**
     * Form-encoded. studentId is always sent, while a null mobile is left out of the form by
     * Retrofit, so the server then gets only the id.
     */
    @FormUrlEncoded
    @POST("/student/default_mobile")
    Observable<EmptyResult> setDefaultMobile(@Field("student_id") int studentId, @Field("mobile") String mobile);

    /** The org's orders by month (trading_flow.TradingFlowActivity). Path and query names are a guess: the flags as the answer echoes them. */
    @GET("/student_orders/by_month")
    Observable<TradingFlow> studentOrdersByMonth(@Query("month") String month, @Query("pn") int pn, @Query("cpp") int cpp, @Query("unpaid") int unpaid, @Query("in_arrear") int arrear, @Query("need_stu_info") int lackNum, @Query("need_allocation") int notAllocation);

    /**
     * The body type is CS_REG_IDQRUERY as named; it answers EmptyResult, so the new link is seen
     * only by calling showRelatedRegs for the same class and student.
     */
    @POST("/classes/related_register.json")
    Observable<EmptyResult> addRelatedRegister(@Body CS_REG_IDQRUERY query);

    /**
     * Takes the same class_id and student_id pair as cancelQuitStudent, here as query parameters,
     * both always sent.
     */
    @GET("/classes/related_registers")
    Observable<Regs> showRelatedRegs(@Query("class_id") int classId, @Query("student_id") int studentId);
}

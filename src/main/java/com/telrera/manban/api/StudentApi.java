package com.telrera.manban.api;

import com.telrera.manban.api.bean.CStudentsResult;
import com.telrera.manban.api.bean.CardRemainInfo;
import com.telrera.manban.api.bean.ClassGroup;
import com.telrera.manban.api.bean.DelStuInfo;
import com.telrera.manban.api.bean.ForTempBindClasses;
import com.telrera.manban.api.bean.LeadsStu;
import com.telrera.manban.api.bean.MClasses;
import com.telrera.manban.api.bean.NoSignStudents;
import com.telrera.manban.api.bean.OneRewardPointRecord;
import com.telrera.manban.api.bean.RewardPointConvertInfo;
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

import k.a.b0;

import p.z.a_2;
import p.z.c_2;
import p.z.e_2;
import p.z.f_2;
import p.z.k_2;
import p.z.o_2;
import p.z.t;

/**
 * Student, order, stream and points-mall endpoints in one interface. The three studentsSearch
 * overloads share one path and differ only in parameter count (4, 6, 7). A six-argument call binds
 * to a deprecated form that has no search_all parameter. Primitive int parameters always carry a
 * value, while Integer ones may be null.
 */
public interface StudentApi {

    /**
     * 获取学生列表（首页基本使用这个来获取
     */
    @f_2("/students/ids_in_org")
    b0<CStudentsResult> getStudentsByOrg(@t("org_id") int org_id,
                                                 @t("filters") String filters,
                                                 @t("status") String status,
                                                 @t("class_id") Integer class_id);

    /**
     * 获取机构的学生列表
     */
    @f_2("/students/all_in_org")
    b0<StudentAllInOrgResult> getStudentAllInOrg(@t("cursor") Integer cursor,
                                                     @t("cpp") Integer cpp);

    /**
     * 获取机构学生的增量列表
     * @param last_update_ts 最后同步时间戳
     */
    @f_2("/students/incremental_list")
    b0<StudentsIncrementalListResult> getStudentsIncrementalList(@t("last_update_ts") Long last_update_ts);

    /**
     * 获取可临时添加到课次的学生列表
     */
    @f_2("/students/ids_for_temp_add")
    b0<CStudentsResult> getStudentForTempAdd(@t("org_id") int org_id,
                                                     @t("lesson_id") int lesson_id);


    /**
     * 按字母顺序返回指定课时的学生列表，用于补签时指定某个学生来进行补签
     */
    @f_2("/lessons/students/alpha")
    b0<CStudentsResult> getLessonStudents(@t("lesson_id") Integer lesson_id);

    /**
     * 按字母顺序返回指定课时的学生列表，用于作品中选择学生
     */
    @f_2("/student_works/student_list/alpha")
    b0<CStudentsResult> getStudentWorksStudentList(@t("lesson_id") Integer lesson_id);

    /**
     * 创建一个学生
     */
    @o_2("student/create.json")
    b0<StudentResult> createStudent(@a_2 UpdateStudentQuery query);


    /**
     * 更新学生信息
     */
    @o_2("student/update.json")
    b0<StudentResult> updateStudent(@a_2 UpdateStudentQuery updateStudentQuery);

    /**
     * 查看学生信息
     */
    @f_2("student")
    b0<StudentResult> getStudent(@t("id") int id);

    /**
     * 添加学生到班级
     */
    @o_2("/classes/add_students.json")
    b0<StudentWithStreamIdList> addStudentToClass(@a_2 ClassID_StudentIDs classID_studentIDs);

    /**
     * 获取学生相关的消息
     */
    @f_2("/students/activities")
    b0<StuActivityCommon> getStudentActivity(@t("student_id") int student_id,
                                             @t("cursor") Long cursor,
                                             @t("cpp") Integer cpp
    );

    /**
     * 删除学生来源
     */
    @o_2("/org/student_source/deleted.json")
    b0<StudentSource> delStudentSource(@a_2 Source body);

    /**
     * 添加学生来源
     */
    @o_2("/org/student_source/add.json")
    b0<StudentSource> addStudentSource(@a_2 Source body);


    /**
     * 获取学生数量统计
     */
    @f_2("/data/student_count/main")
    b0<StudentStatistics> getNewStudentStatistics(@t("org_id") int org_id);

    /**
     * 获取主页学生列表
     */
    @f_2("/students/main_page2")
    b0<StudentsMain> getStudentMainPage(@t("org_id") int org_id);

    /**
     * 获取学生搜索值
     */
    @Deprecated
    @f_2("/students/search")
    b0<StudentsSearch> studentsSearch(@t("org_id") int org_id,
                                              @t("kw") String kw,
                                              @t("pn") Integer pn,
                                              @t("cpp") Integer cpp);

    /**
     * 获取学生搜索值， 可区分是否搜 全量学生 段
     */
    @f_2("/students/search")
    b0<StudentsSearch> studentsSearch(@t("org_id") int org_id,
                                      @t("lesson_id") Integer lesson_id,
                                      @t("class_id") Integer class_id,
                                      @t("kw") String kw,
                                      @t("pn") Integer pn,
                                      @t("cpp") Integer cpp,
                                     @t("search_all") Integer search_all);

    /**
     * 按课次、班级搜索学生
     */
    @Deprecated
    @f_2("/students/search")
    b0<StudentsSearch> studentsSearch(@t("org_id") int org_id,
                                      @t("lesson_id") Integer lesson_id,
                                      @t("class_id") Integer class_id,
                                      @t("kw") String kw,
                                      @t("pn") Integer pn,
                                      @t("cpp") Integer cpp);

    /**
     * 补签时搜索学生
     */
    @f_2("/lessons/search_student")
    b0<StudentsSearch> studentsSearchForAddAssignment(@t("lesson_id") Integer lesson_id,
                                                          @t("kw") String kw,
                                                          @t("pn") Integer pn,
                                                          @t("cpp") Integer cpp);


    /**
     * 获取学生的订单流水记录
     * 注意这个参数的格式有些奇怪，比如这个需要传json数组
     */
    @f_2("/students/orders_list")
    b0<TradingFlow> studentOrders(@t("student_id") String student_id,
                                          @t("pn") int pn,
                                          @t("cpp") int cpp);


    /**
     * 创建学生课程订单
     */
    @o_2("/student_orders/create.json")
    b0<CreateStudentCardSuccess> createStudentOrder(@a_2 CreateStudentOrder body);

    /**
     * 维护学生与原订单信息的绑定关系
     */
    @o_2("/student_orders/bind_student_and_order_info.json")
    b0<EmptyResult> createStudentOrderAndOrderInfo(@a_2 CreateStudentOrder body);

    /**
     * 获取开卡后的扫描支付二维码
     */
    @f_2("/student_orders/qrcode_pay")
    b0<Url> getQrCodePay(@t("student_order_id") int student_order_id, @t("pay_amount") BigDecimal pay_amount, @t("will_use_wallet_amount") BigDecimal will_use_wallet_amount);

    /**
     * 获取自行支付单的支付状态
     */
    @f_2("/student_orders/payment/detail")
    b0<CreateStuCardResult> paymentDetail(@t("payment_id") int payment_id);


    /**
     * 申请退款
     */
    @o_2("/student_orders/refund.json")
    b0<EmptyResult> refund(@a_2 PostPack postPack);


    /**
     * 换卡：将一个课卡换成另外一个课卡
     */
    @o_2("/student_orders/change.json")
    b0<CreateStudentCardSuccess> changeStudentOrder(@a_2 CreateStudentOrder body);


    /**
     * 更换业绩归属人
     */
    @o_2("/student_orders/change_achievements.json")
    b0<EmptyResult> changeStuAchievements(@a_2 PostPack postPack);


    /**
     * Reads the organisation's student sources with no arguments. It returns the same
     * StudentSource type as the add and delete calls above.
     */
    @f_2("/org/student_source")
    b0<StudentSource> getStudentSource();


    /**
     * 作废合同
     */
    @o_2("/student_orders/cancel_v2.json")
    b0<EmptyResult> cancelStuOrder(@a_2 PostPack postPack);

    /**
     * 获取渠道来源
     */
    @f_2("/students/channels")
    b0<Channels> getChannels();

    /**
     * 获取标签
     */
    @f_2("/students/org_tags")
    b0<Tags> getOrgTags();

    /**
     * 修改学生标签
     */
    @o_2("/students/tags.json")
    b0<EmptyResult> postTags(@a_2 PostPack postPack);

    /**
     * 获取微信公众号接收模版学生列表
     */
    @f_2("/org/can_send_wechat_mass_students")
    b0<CStudentsResult> getWechatMassStudents();

    /**
     * 获取微信群发的学生列表
     */
    @f_2("/org/wechat_mass/students")
    b0<CStudentsResult> getWxNotifyDetailStudents(@t("wechat_mass_id") int wechat_mass_id);


    /**
     * 冲销
     */
    @o_2("/student_orders/rebates.json")
    b0<EmptyResult> student_orders_rebates(@a_2 PostPack postPack);

    /**
     * 按手机号检查学生冲突
     */
    @o_2("/student/check_conflict/by_mobiles.json")
    b0<LeadsStu> checkConflictByMobiles(@a_2 StuBody postPack);


    /**
     * 订单预变更
     */
    @o_2("/student_orders/pre_change.json")
    b0<EmptyResult> studentOrdersPreChange(@a_2 PostPack postPack);


    /**
     * 学生分班班级列表
     */
    @f_2("/classes/search_for_allocation")
    b0<ClassGroup> classesSearchForAllocation(@t("student_id") Integer student_id, @t("student_card_id") Integer student_card_id, @t("card_type_id") Integer card_type_id, @t("kw") String kw);

    /**
     * 按字母分组的班级列表
     */
    @f_2("/classes/group/alpha")
    b0<ClassGroup> getClassesGroupAlpha(@t("student_id") Integer student_id,
                                        @t("card_type_id") Integer card_type_id,
                                        @t("student_card_id") Integer student_card_id);

    /**
     * 课次教室冲突检查
     */
    @o_2("/lesson/classrooms/check_conflict.json")
    b0<ClassRoomBean> getConflictClassrooms(@a_2 PostPack postPack);

    /**
     * 课次老师冲突检查
     */
    @o_2("/lesson/teachers/check_conflict.json")
    b0<Teachers> getConflictTeachers(@a_2 PostPack postPack);

    /**
     * 按关键字搜索老师并检查冲突
     */
    @o_2("/lesson/search_teachers/check_conflict.json")
    b0<Teachers> getConflictTeachersByKw(@a_2 PostPack postPack);

    /**
     * 支付方式
     */
    @o_2("/student_orders/self_pay.json")
    b0<CreateStuCardResult> selfPay(@a_2 PostPack postPack);

    /**
     * Pos机支付方式
     */
    @o_2("/student_orders/pos_pay.json")
    b0<PosPayResult> posPay(@a_2 PostPack postPack);

    /**
     * 扫码支付方式
     */
    @o_2("/student_orders/scan_pay.json")
    @k_2({"CONNECT_TIMEOUT:10000", "READ_TIMEOUT:60000", "WRITE_TIMEOUT:10000"})//单独设置超时时间
    b0<CreateStuCardResult> scanPay(@a_2 PostPack postPack);

    /**
     * 作废学生
     */
    @o_2("/students/terminal.json")
    b0<StudentCards> stuTerminate(@a_2 PostPack postPack);

    /**
     * 微信远程预支付
     */
    @o_2("/student_orders/remote_wx_prepay.json")
    b0<WechatPayResult> shareWechat(@a_2 PostPack postPack);

    /**
     * 暂停学生
     */
    @o_2("/students/pause.json")
    b0<EmptyResult> stuPause(@a_2 PostPack postPack);

    /**
     * 获取学生已删除列表
     */
    @f_2("/students/delete/list")
    b0<StudentList> getDeletedStuList(@t("org_id") int org_id,
                                              @t("pn") int pn,
                                              @t("cpp") int cpp);

    /**
     * 新建学生前检查冲突
     */
    @o_2("/student/create/check_conflict.json")
    b0<Stus> createStuCheckConflict(@a_2 PostPack postPack);

    /**
     * 获取年级信息
     */
    @f_2("/students/grades")
    b0<Grades> getGrads(@t("org_id") int org_id);

    /**
     * 冲正学生流水订单
     */
    @o_2("/students/order/delete.json")
    b0<EmptyResult> delOrder(@a_2 PostPack postPack);


    /**
     * 企业微信关联学生
     */
    @o_2("/wechat_work/student/link.json")
    b0<EmptyResult> wechatWorkStudentLink(@a_2 PostPack postPack);


    /**
     * 订单改价
     */
    @o_2("/student_orders/v2/change_price.json")
    b0<EmptyResult> orderChangePrice(@a_2 PostPack postPack);

    /**
     * 获取学生的历史上课记录
     */
    @f_2("/history_students")
    b0<HistoryStudentResult> getHistoryStudents(@t("month") String month,
                                                @t("pn") int pn,
                                                @t("cpp") int cpp);


    /**
     * 获取订单处理流水数据
     */
    @f_2("/student_orders/v2/order_receipt")
    b0<StudentOrderReceipt> studentOrderReceipt(@t("student_order_id") int student_order_id);

    /**
     * 删除学生跟进记录
     */
    @o_2("/students/activity/delete.json")
    b0<EmptyResult> delStuFollowUp(@a_2 DeleteUpRecordBody deleteUpRecordBody);


    /**
     * 我的钱包的明细
     */
    @f_2("/student_wallet/detail")
    b0<StudentWalletDetail> getStudentWalletDetail(
            @t("student_id") Integer student_id,
            @t("pn") int pn,
            @t("cpp") int cpp);


    /**
     * Takes no arguments, unlike the student-specific calls around it, so this call does not tie
     * the returned contact methods to one student.
     */
    @f_2("/students/activities/contact_method")
    b0<ContactBean> getStudentContactMethod();


    /**
     * 签发该学生的续卡通知
     */
    @o_2("student_cards/renew/notify")
    @e_2
    b0<Object> sendRenewNotify(@c_2("student_card_id") int student_card_id,
                               @c_2("notify_name") String notify_name);

    /**
     * 学生的支付和退款流水
     */
    @f_2("/student_orders/payments")
    b0<PaymentAndRefundList> stuOrderPaymentAndRefundList(@t("student_order_id") int student_order_id);


    /**
     * 获取学生待删除信息
     */
    @f_2("/students/delete_info")
    b0<DelStuInfo> getDelStuInfo(@t("student_id") int student_id);

    /**
     * 恢复被删除的学生
     */
    @o_2("/students/delete/cancel.json")
    b0<OneStudent> resumeDelStu(@a_2 PostPack postPack);


    // ------------------- 积分业务 ------------------

    /**
     * 学生积分增减
     */
    @o_2("/students/reward_point/add_or_reduce.json")
    b0<OneRewardPointRecord> rewardPointOpt(@a_2 PostPack postPack);


    /**
     * 积分兑换信息查询
     */
    @f_2("/students/reward_point/convert_info")
    b0<RewardPointConvertInfo> stuPointConvertInfo(@t("student_id") int student_id,
                                                   @t("convert_type") String convert_type,
                                                   @t("discount_amount") String discount_amount);


    /**
     * 获取学生退款流水
     */
    @f_2("/student_orders/refunds")
    b0<PaymentList> stuOrderRefunds(@t("student_order_id") int student_order_id);


    /**
     * 获取临时上课的可分班列表
     */
    @f_2("/students/classes_for_temp_bind")
    b0<ForTempBindClasses> getClassesForTempBind(@t("org_id") int org_id,
                                                 @t("student_id") int student_id,
                                                 @t("lesson_id") int lesson_id);

    /**
     * 获取临时调课时班级下的课次列表
     */
    @f_2("/temp_shift/lessons_by_class")
    b0<LessonsInClassList> getLessonsByClass(@t("student_id") int student_id,
                                             @t("class_id") int class_id);


    /**
     * 非本班，临时上课，删除
     */
    @o_2("/lesson/remove_student.json")
    b0<Object> removeTempStudent(@a_2 Student_Lesson_Id student_lesson_id);


    /**
     * Creates a mall item from a PostPack. Edit takes the same kind of body, while status change
     * and delete take a GoodsBody.
     */
    @o_2("/reward_points/mall/create_goods.json")
    b0<EmptyResult> createGoods(@a_2 PostPack postPack);

    /**
     * Edits a mall item. No goods id is passed separately, so the PostPack must identify the item.
     */
    @o_2("/reward_points/mall/edit_goods.json")
    b0<EmptyResult> editGoods(@a_2 PostPack postPack);

    /**
     * Changes a mall item's status from a GoodsBody, the same body type delete uses.
     */
    @o_2("/reward_points/mall/change_goods_status.json")
    b0<EmptyResult> changeGoodsStatus(@a_2 GoodsBody body);

    /**
     * Deletes a mall item. It shares GoodsBody with the status change above.
     */
    @o_2("/reward_points/mall/delete_goods.json")
    b0<EmptyResult> deleteGoods(@a_2 GoodsBody body);

    /**
     * The query key is goods_id here, but the detail call below uses reward_point_goods_id. Keep
     * each key exactly as written for its path.
     */
    @f_2("/reward_points/mall/get_goods_preview_uri")
    b0<PreviewGoodsResult> getGoodsPreviewUri(@t("goods_id") Integer goods_id);

    /**
     * Reads one mall item's detail, keyed by reward_point_goods_id rather than goods_id.
     */
    @f_2("/reward_points/mall/get_goods_detail")
    b0<GoodsDetail> getOrgRewardPointsMallDetail(
            @t("reward_point_goods_id") Integer reward_point_goods_id);


    /**
     * Searches by search_key, not the kw key used by the student and class searches above.
     * student_id is passed alongside it.
     */
    @f_2("/reward_points/mall/search_goods")
    b0<GoodsList> getOrgRewardPointsMallSearchGoods(
            @t("student_id") Integer student_id,
            @t("search_key") String search_key);


    /**
     * Redeems an item for points. The result is EmptyResult, so any updated balance has to be read
     * separately.
     */
    @o_2("/reward_points/mall/redeem_goods.json")
    b0<EmptyResult> rewardPointRedeemGoods(@a_2 PostPack postPack);


    // ------------------- 班级的末补课流 ------------------
    @f_2("/streams/class_list_for_transfer")
    b0<MClasses> getStreamsTransferClassList(@t("org_id") int org_id, @t("stream_ids") String stream_ids);

    /**
     * tag, student_ids and class_ids are plain Strings, so any list must already be joined into
     * one value by the caller. pn and cpp are primitives and are always passed.
     */
    @f_2("/makeups/no_sign_lessons")
    b0<NoSignStudents> getNoSignStudents(@t("org_id") int org_id, @t("tag") String tag, @t("student_ids") String student_ids, @t("class_ids") String class_ids, @t("pn") int pn, @t("cpp") int cpp);

    /**
     * lesson_id is a String here, though other calls pass lesson ids as int or Integer.
     * student_ids is likewise a single String holding every id.
     */
    @f_2("/students/lessons/card_remain_info")
    b0<CardRemainInfo> getStuCardRemainInfo(@t("student_ids") String student_ids, @t("lesson_id") String lesson_id);


    /**
     * Changes commissions on an order from a PostPack. It uses a separate path from
     * change_achievements, which changes the performance owner.
     */
    @o_2("/student_orders/change_commissions.json")
    b0<EmptyResult> changeCommissions(@a_2 PostPack postPack);

    // ------------------- 班级的流管理 ------------------
    @o_2("/streams/student_transfer.json")
    b0<EmptyResult> stuBatchTransferClass(@a_2 PostPack postPack);

    /**
     * Removes students from streams in a batch. The cancel_quit call below takes an action_id
     * rather than the ids sent here.
     */
    @o_2("/streams/student_quit.json")
    b0<EmptyResult> streamBatchQuitStudent(@a_2 PostPack postPack);

    /**
     * Binds a student to an order. This is a different path from bind_student_and_order_info,
     * which takes a CreateStudentOrder body.
     */
    @o_2("/student_orders/bind_student.json")
    b0<EmptyResult> stuOrderBindStu(@a_2 PostPack postPack);

    /**
     * Both org_id and stream_id are primitives, so both are always sent.
     */
    @f_2("/streams/detail")
    b0<StreamsDetail> getStreamsDetail(@t("org_id") int org_id, @t("stream_id") int stream_id);


    /**
     * Reads the data needed to build an order. student_order_id is an Integer here and may be
     * null, while the v3 detail below takes a primitive int.
     */
    @f_2("/student_orders/info_to_create")
    b0<StudentOrdersInfoToCreateResult> getStudentOrdersInfoToCreate(
            @t("student_order_id") Integer student_order_id);

    /**
     * Uses the v3 detail path. The order receipt call above uses a v2 path with the same int id.
     */
    @f_2("/student_orders/v3/detail")
    b0<StudentOrder> getStudentOrderDetail(@t("student_order_id") int student_order_id);

    /**
     * Passes action_id and time as separately named values rather than one body object. The path
     * has no .json suffix, unlike most posts here. This signature does not fix the unit of time.
     */
    @o_2("/streams/change_time")
    @e_2
    b0<Object> streamsChangeTime(@c_2("action_id") int action_id, @c_2("time") long time);

    /**
     * Deletes by stream_id, while the transfer and quit cancel calls below take an action_id. The
     * result is typed Object, so no response fields are declared.
     */
    @o_2("/streams/delete")
    @e_2
    b0<Object> streamsDelStream(@c_2("stream_id") int stream_id);

    /**
     * Cancels a transfer by its action_id, not by the stream or student ids sent in the transfer
     * itself. The result is untyped Object.
     */
    @o_2("/streams/cancel_transfer")
    @e_2
    b0<Object> streamsCancelTransfer(@c_2("action_id") int action_id);

    /**
     * Cancels a quit by its action_id, sent as a named value like the calls above. The result is
     * untyped Object.
     */
    @o_2("/streams/cancel_quit")
    @e_2
    b0<Object> streamsCancelQuite(@c_2("action_id") int action_id);
}

/*
 * Declares the Retrofit endpoints for card types and student cards: listing, creating, editing,
 * converting, refunding, binding to streams and allocating to classes. Each method returns an
 * RxJava Observable whose request is sent only on subscription. Several names are overloaded:
 * getCardTypeSpecs by argument count, and createStuCard, createStuDurationCard and
 * createStuFeeCard by body type. Java picks the variant from the argument's static type, while
 * both variants of a pair hit the same path. Paths begin with a slash and resolve from the host
 * root, except student_cards/v2/detail, which resolves relative to the base URL's path. Primitive
 * int query values are always sent, while a null Integer argument is left out of the URL.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.body.CreateStuCardResult;
import com.telrera.manban.api.body.CreateStuCard;
import com.telrera.manban.api.bean.AllocateClassInfo;
import com.telrera.manban.api.bean.AppointmentConsumes;
import com.telrera.manban.api.bean.CardDicts;
import com.telrera.manban.api.bean.CardRefund;
import com.telrera.manban.api.bean.CardTypeDatas;
import com.telrera.manban.api.bean.CardTypes;
import com.telrera.manban.api.bean.CardTypesByStudent;
import com.telrera.manban.api.bean.OneCardType;
import com.telrera.manban.api.bean.Specs;
import com.telrera.manban.api.bean.StuCardDetail;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.StudentCardAllocationInfo;
import com.telrera.manban.api.bean.StudentCardOne;
import com.telrera.manban.api.bean.StudentCards;
import com.telrera.manban.api.bean.base.CardTypeId;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.MClassGroupByCharacter;
import com.telrera.manban.api.bean.base.RefundList;
import com.telrera.manban.api.body.CardUnbindStream;
import com.telrera.manban.api.body.ChangeCardProperty;
import com.telrera.manban.api.body.ChangeCardType;
import com.telrera.manban.api.body.ClassID_StuCardID;
import com.telrera.manban.api.body.CreateCardType;
import com.telrera.manban.api.body.OperateCardType;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.api.body.StreamID_StuCardID;
import com.telrera.manban.api.body.StudentCardId;
import com.telrera.manban.ui.me.activity.entry.SearchCardType;
import com.telrera.manban.ui.me.activity.manage_org.bean.FormFields;
import com.telrera.manban.ui.student.activity.need_renew_card.RenewNotify;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 关于学生卡
 */
public interface CardApi {

    /**
     * 获得流可用的卡类型
     */
    @GET("/card_types/for_stream")
    Observable<CardTypes> getAllCardForStream(@Query("org_id") int orgId,
                                      @Query("stream_id") int stream_id);

    /**
     * 获得流可绑定的学生卡
     */
    @GET("/student_cards/for_stream_bind")
    Observable<StudentCards> getAllCardForStreamBind(@Query("org_id") int orgId, @Query("stream_id") int stream_id);

    /**
     * 获得班级可用的学生卡
     */
    @GET("/student_cards/cards_for_class")
    Observable<StudentCards> getAllCardForClass(@Query("class_id") int class_id, @Query("student_id") int student_id);

    /**
     * 获得学生所有的卡
     */
    @GET("/student_cards/by_student_new")
    Observable<CardTypesByStudent> getAllCardForStudent(
            @Query("org_id") int org_id,
            @Query("student_id") int student_id);

    /**
     * 作废并退费 学生卡
     */
    @POST("/student_cards/terminal_and_refund.json")
    Observable<EmptyResult> terminalAndRefund(@Body PostPack pack);

    /**
     * Uses the same by_student path family as getAllCardForStudent but without the _new suffix. It
     * returns a flat StudentCards list instead of cards grouped as CardTypesByStudent, and both
     * org_id and student_id are always sent.
     */
    @GET("/student_cards/by_student")
    Observable<StudentCards> getStudentAllCard(@Query("org_id")int orgId,
                                       @Query("student_id")int student_id);

    /**
     * 获得 学生卡的信息
     */
    @GET("/student_cards/remain_detail")
    Observable<StudentCardOne> getStudentCard(@Query("student_card_id") Integer student_card_id);

    /**
     * 获得 学生卡的信息
     */
    @GET("student_cards/v2/detail")
    Observable<StuCardDetail> getStudentCardDetail(@Query("student_card_id") Integer studentCardId);

    /**
     * 退款 学生卡的课时 退款
     */
    @POST("/student_cards/class_hour/refund.json")
    Observable<EmptyResult> stuCardClassHourRefund(@Body PostPack pack);

    /**
     * 退款 学生卡的时长 退款
     */
    @POST("/student_cards/duration/refund.json")
    Observable<EmptyResult> stuCardDurationRefund(@Body PostPack pack);

    /**
     * Binds a student card to a stream using a StreamID_StuCardID body. The reverse call,
     * cardUnbindStream, takes its own CardUnbindStream type, so the compiler keeps the two bodies
     * apart.
     */
    @POST("/student_cards/bind_stream.json")
    Observable<EmptyResult> stuCardBindStream(@Body StreamID_StuCardID body);

    /**
     * 注销 流
     */
    @POST("/student_cards/unbind_stream.json")
    Observable<EmptyResult> cardUnbindStream(@Body CardUnbindStream body);

    /**
     * 获取某卡下可分配的班级
     */
    @GET("/student_cards/class_for_allocation/v2")
    Observable<MClassGroupByCharacter> selClassByStu(@Query("student_card_id") int student_card_id);

    /**
     * 确定分配的方法
     */
    @POST("/student_cards/allocate_class.json")
    Observable<EmptyResult> submitAllocateClass(@Body ClassID_StuCardID body);

    /**
     * 获得 可关联的卡类型
     */
    @GET("/card_types/search")
    Observable<SearchCardType> cardTypesSearch(@Query("kw") String kw,
                                       @Query("student_id") int student_id,
                                       @Query("ignored_card_type_ids") String ignored_card_type_ids);

    /**
     * 获得 老板通的卡类型
     */
    @GET("/card_types/all")
    Observable<CardTypes> getAllCardTypes(@Query("org_id") int org_id, @Query("pn") int pn, @Query("cpp") int cpp);

    /**
     * 获得 机构全部卡类型
     */
    @GET("/card_types/all")
    Observable<CardTypes> getAllCardTypes2(@Query("org_id") int org_id);

    /**
     * 获得 卡类型的详情
     */
    @GET("/card_types/detail")
    Observable<OneCardType> cardTypeDetail(@Query("org_id") int org_id,
                                   @Query("card_type_id") int card_type_id);

    /**
     * 编辑 卡时长卡
     */
    @POST("/card_types/duration/edit.json")
    Observable<CardTypeId> editCardTypeDuration(@Body CreateCardType body);
    /**
     * 编辑 卡课时卡
     */
    @POST("/card_types/class_hour/edit.json")
    Observable<CardTypeId> editCardType(@Body CreateCardType body);
    /**
     * 编辑 费用卡
     */
    @POST("/card_types/fee/edit.json")
    Observable<CardTypeId> editCardTypeFee(@Body CreateCardType body);
    /**
     * 新建 卡时长卡
     */
    @POST("/card_types/duration/create.json")
    Observable<CardTypeId> createCardTypeDuration(@Body CreateCardType body);
    /**
     * 新建 卡课时卡
     */
    @POST("/card_types/class_hour/create.json")
    Observable<CardTypeId> createCardType(@Body CreateCardType body);
    /**
     * 新建 费用卡
     */
    @POST("/card_types/fee/create.json")
    Observable<CardTypeId> createCardTypeFee(@Body CreateCardType body);

    /**
     * 获得卡类型的分店信息
     */
    @GET("/card_types/child_orgs/all")
    Observable<CardTypeDatas> getChildOrgAllCardTypes(@Query("org_id") int org_id);

    /**
     * 删除卡类型
     */
    @POST("/card_types/delete.json")
    Observable<EmptyResult> delCardType(@Body OperateCardType operateCardType);

    /**
     * 取消删除卡类型
     */
    @POST("/card_types/cancel_delete.json")
    Observable<EmptyResult> cancelDelCardType(@Body OperateCardType operateCardType);

    /**
     * 卡类型转卡
     */
    @POST("/student_cards/change_card_type.json")
    Observable<EmptyResult> changeCardType(@Body ChangeCardType body);

    /**
     * 退款
     */
    @POST("/student_cards/add_refund.json")
    Observable<EmptyResult> addRefund(@Body PostPack body);

    /**
     * 取消退款
     */
    @POST("/student_cards/cancel_refund.json")
    Observable<EmptyResult> cancelRefund(@Body PostPack body);

    /**
     * 卡属性修改
     */
    @POST("/student_cards/change_property.json")
    Observable<EmptyResult> cardChangeProperty(@Body ChangeCardProperty changeCardProperty);

    /**
     * 获得所有 可用于转卡的卡
     */
    @GET("/card_types/change_for_card")
    Observable<CardTypes> getAllCardForChange(@Query("org_id")int orgId,
                                      @Query("student_card_id") int student_card_id);

    /**
     * 获得关联的续费卡
     */
    @GET("/student_cards/related_cards")
    Observable<CardDicts> getRelatedCard(@Query("student_id") int student_id,
                                 @Query("card_type_id") int card_type_id);

    /**
     * 通知续费设置
     */
    @GET("/org/renew_notify_settings")
    Observable<RenewNotify> getRenewSetting();

    /**
     * 设置通知
     */
    @POST("/org/renew_notify_settings/edit.json")
    Observable<RenewNotify> renewNotifySetting(@Body RenewNotify body);

    /**
     * 需要续费的卡 信息
     */
    @GET("/student_cards/to_renew/info_for_list")
    Observable<StudentCard> studentCardsToRenewInfoForList(@Query("student_card_id") Integer studentCardId);

    /**
     * 需要续费的卡 分页查看
     */
    @GET("/student_cards/v2/expire_threshold/to_renew")
    Observable<StudentCards> getExpireNeedRenewCard(@Query("pn") int pn, @Query("cpp") int cpp);

    /**
     * 需要续费的卡 分页查看
     */
    @GET("/student_cards/v2/remain_threshold/to_renew")
    Observable<StudentCards> getRemainNeedRenewCard(@Query("pn") int pn, @Query("cpp") int cpp);

    /**
     * Reads allocation info for one student card. A null studentCardId drops the student_card_id
     * parameter, and the request then goes out with no id.
     */
    @GET("/student_cards/allocation_info")
    Observable<StudentCardAllocationInfo> studentCardAllocationInfo(@Query("student_card_id") Integer studentCardId);

    /**
     * The argument is sent as student_order_id whatever its Java name, so the value passed here is
     * read by the server as a student order id. The result is an AllocateClassInfo, not the
     * StudentCardAllocationInfo of the card variant above.
     */
    @GET("/student_orders/v2/allocate_class_info")
    Observable<AllocateClassInfo> studentOrderAllocationInfo(@Query("student_order_id") Integer studentCardId);

    /**
     * Takes the card ids already joined into one String and sends it unchanged as the single
     * student_card_ids parameter. The joining format is left to the caller and is not checked
     * here.
     */
    @GET("/student_cards/for_allocation")
    Observable<StudentCards> getStudentAllCardsForAllocation(@Query("student_card_ids") String ids);

    /**
     * Deletes a student card identified by a StudentCardId body. This is a separate endpoint from
     * the terminal_and_refund call, which takes a PostPack.
     */
    @POST("/student_cards/delete.json")
    Observable<EmptyResult> delCard(@Body StudentCardId body);

    /**
     * The v2 refund detail path returns a RefundList, whereas getRefundDetail uses the unversioned
     * path and returns a single CardRefund. Both take the card id as a primitive and always send
     * it.
     */
    @GET("/student_cards/refund_detail/v2")
    Observable<RefundList> getRefundDetailList(@Query("student_card_id") int studentCardId);

    /**
     * Fetches the form fields for a card type. Both arguments are Integer, so passing null for
     * cardTypeId omits card_type_id and passing null for orgId omits org_id.
     */
    @GET("/card_types/fields")
    Observable<FormFields> getCardTypeFormFields(@Query("org_id") Integer orgId,
                                         @Query("card_type_id") Integer cardTypeId);

    /**
     * The id is passed as a String here, unlike most of this interface. This one-argument form
     * sends only card_type_id, and a null value omits it.
     */
    @GET("/card_types/specs")
    Observable<Specs> getCardTypeSpecs(@Query("card_type_id") String cardTypeId);

    /**
     * Calls the same specs path with student_card_id added. Java selects this overload purely by
     * argument count, and a null String for either value omits that parameter.
     */
    @GET("/card_types/specs")
    Observable<Specs> getCardTypeSpecs(@Query("card_type_id") String cardTypeId,@Query("student_card_id") String student_card_id);

    /**
     * Unversioned refund detail for one card, read into a single CardRefund object rather than the
     * RefundList of the v2 path.
     */
    @GET("/student_cards/refund_detail")
    Observable<CardRefund> getRefundDetail(@Query("student_card_id") int studentCardId);

    /**
     * Both ids are primitive ints, so student_card_id and class_id are always present in the
     * query.
     */
    @GET("/student_cards/appointment_consumes")
    Observable<AppointmentConsumes> appointmentConsumes(@Query("student_card_id") int student_card_id,
                                                @Query("class_id") int class_id);

    /**
     * Creates a class-hour student card from the CreateStuCard in the api.body package. The
     * overload further down, which takes the student_order body type, posts to this same path.
     */
    @POST("/student_cards/class_hour/create.json")
    Observable<CreateStuCardResult> createStuCard(@Body CreateStuCard createStuCard);

    /**
     * Duration counterpart of createStuCard, with the same body type and the same
     * CreateStuCardResult; only the path differs.
     */
    @POST("/student_cards/duration/create.json")
    Observable<CreateStuCardResult> createStuDurationCard(@Body CreateStuCard createStuCard);

    /**
     * Fee counterpart of the two create calls above. The three differ only by path, so the caller
     * picks the method that matches the card's kind.
     */
    @POST("/student_cards/fee/create.json")
    Observable<CreateStuCardResult> createStuFeeCard(@Body CreateStuCard createStuCard);

    // The same three cards for the report screens, which build the card's fuller body.
    @POST("/student_cards/class_hour/create.json")
    Observable<CreateStuCardResult> createStuCard(@Body com.telrera.manban.api.body.student_order.CreateStuCard createStuCard);

    /**
     * Chosen over the earlier createStuDurationCard when the argument's static type is the
     * student_order CreateStuCard. The request path and result type match the earlier method.
     */
    @POST("/student_cards/duration/create.json")
    Observable<CreateStuCardResult> createStuDurationCard(@Body com.telrera.manban.api.body.student_order.CreateStuCard createStuCard);

    /**
     * Fee variant taking the student_order body, resolved by the same static-type overload rule as
     * the other two pairs.
     */
    @POST("/student_cards/fee/create.json")
    Observable<CreateStuCardResult> createStuFeeCard(@Body com.telrera.manban.api.body.student_order.CreateStuCard createStuCard);

    /**
     * Lists closed student cards for one student within one org. Both ids are primitives, so both
     * are always sent.
     */
    @GET("/student_cards/closed")
    Observable<StudentCards> getClosedCard(@Query("org_id") int orgId, @Query("student_id") int studentId);
}

package com.telrera.manban.api;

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

import k.a.b0;

import p.z.a_2;
import p.z.f_2;
import p.z.o_2;
import p.z.t;

/**
 * 关于学生卡
 */
public interface CardApi {

    /**
     * 获得流可用的卡类型
     */
    @f_2("/card_types/for_stream")
    b0<CardTypes> getAllCardForStream(@t("org_id") int orgId,
                                      @t("stream_id") int stream_id);

    /**
     * 获得流可绑定的学生卡
     */
    @f_2("/student_cards/for_stream_bind")
    b0<StudentCards> getAllCardForStreamBind(@t("org_id") int orgId, @t("stream_id") int stream_id);

    /**
     * 获得班级可用的学生卡
     */
    @f_2("/student_cards/cards_for_class")
    b0<StudentCards> getAllCardForClass(@t("class_id") int class_id, @t("student_id") int student_id);

    /**
     * 获得学生所有的卡
     */
    @f_2("/student_cards/by_student_new")
    b0<CardTypesByStudent> getAllCardForStudent(
            @t("org_id") int org_id,
            @t("student_id") int student_id);

    /**
     * 作废并退费 学生卡
     */
    @o_2("/student_cards/terminal_and_refund.json")
    b0<EmptyResult> terminalAndRefund(@a_2 PostPack pack);

    /**
     * Takes the same org and student ids as getAllCardForStudent, but calls
     * /student_cards/by_student and returns a flat StudentCards list. Use getAllCardForStudent
     * when the result must be grouped by card type.
     */
    @f_2("/student_cards/by_student")
    b0<StudentCards> getStudentAllCard(@t("org_id")int orgId,
                                       @t("student_id")int student_id);

    /**
     * 获得 学生卡的信息
     */
    @f_2("/student_cards/remain_detail")
    b0<StudentCardOne> getStudentCard(@t("student_card_id") Integer student_card_id);

    /**
     * 获得 学生卡的信息
     */
    @f_2("student_cards/v2/detail")
    b0<StuCardDetail> getStudentCardDetail(@t("student_card_id") Integer studentCardId);

    /**
     * 退款 学生卡的课时 退款
     */
    @o_2("/student_cards/class_hour/refund.json")
    b0<EmptyResult> stuCardClassHourRefund(@a_2 PostPack pack);

    /**
     * 退款 学生卡的时长 退款
     */
    @o_2("/student_cards/duration/refund.json")
    b0<EmptyResult> stuCardDurationRefund(@a_2 PostPack pack);

    /**
     * Binds a student card to a stream. The counterpart of cardUnbindStream, but it takes a typed
     * StreamID_StuCardID body rather than a PostPack. Candidate cards come from
     * getAllCardForStreamBind.
     */
    @o_2("/student_cards/bind_stream.json")
    b0<EmptyResult> stuCardBindStream(@a_2 StreamID_StuCardID body);

    /**
     * 注销 流
     */
    @o_2("/student_cards/unbind_stream.json")
    b0<EmptyResult> cardUnbindStream(@a_2 CardUnbindStream body);

    /**
     * 获取某卡下可分配的班级
     */
    @f_2("/student_cards/class_for_allocation/v2")
    b0<MClassGroupByCharacter> selClassByStu(@t("student_card_id") int student_card_id);

    /**
     * 确定分配的方法
     */
    @o_2("/student_cards/allocate_class.json")
    b0<EmptyResult> submitAllocateClass(@a_2 ClassID_StuCardID body);

    /**
     * 获得 可关联的卡类型
     */
    @f_2("/card_types/search")
    b0<SearchCardType> cardTypesSearch(@t("kw") String kw,
                                       @t("student_id") int student_id,
                                       @t("ignored_card_type_ids") String ignored_card_type_ids);

    /**
     * 获得 老板通的卡类型
     */
    @f_2("/card_types/all")
    b0<CardTypes> getAllCardTypes(@t("org_id") int org_id, @t("pn") int pn, @t("cpp") int cpp);

    /**
     * 获得 机构全部卡类型
     */
    @f_2("/card_types/all")
    b0<CardTypes> getAllCardTypes2(@t("org_id") int org_id);

    /**
     * 获得 卡类型的详情
     */
    @f_2("/card_types/detail")
    b0<OneCardType> cardTypeDetail(@t("org_id") int org_id,
                                   @t("card_type_id") int card_type_id);

    /**
     * 编辑 卡时长卡
     */
    @o_2("/card_types/duration/edit.json")
    b0<CardTypeId> editCardTypeDuration(@a_2 CreateCardType body);
    /**
     * 编辑 卡课时卡
     */
    @o_2("/card_types/class_hour/edit.json")
    b0<CardTypeId> editCardType(@a_2 CreateCardType body);
    /**
     * 编辑 费用卡
     */
    @o_2("/card_types/fee/edit.json")
    b0<CardTypeId> editCardTypeFee(@a_2 CreateCardType body);
    /**
     * 新建 卡时长卡
     */
    @o_2("/card_types/duration/create.json")
    b0<CardTypeId> createCardTypeDuration(@a_2 CreateCardType body);
    /**
     * 新建 卡课时卡
     */
    @o_2("/card_types/class_hour/create.json")
    b0<CardTypeId> createCardType(@a_2 CreateCardType body);
    /**
     * 新建 费用卡
     */
    @o_2("/card_types/fee/create.json")
    b0<CardTypeId> createCardTypeFee(@a_2 CreateCardType body);

    /**
     * 获得卡类型的分店信息
     */
    @f_2("/card_types/child_orgs/all")
    b0<CardTypeDatas> getChildOrgAllCardTypes(@t("org_id") int org_id);

    /**
     * 删除卡类型
     */
    @o_2("/card_types/delete.json")
    b0<EmptyResult> delCardType(@a_2 OperateCardType operateCardType);

    /**
     * 取消删除卡类型
     */
    @o_2("/card_types/cancel_delete.json")
    b0<EmptyResult> cancelDelCardType(@a_2 OperateCardType operateCardType);

    /**
     * 卡类型转卡
     */
    @o_2("/student_cards/change_card_type.json")
    b0<EmptyResult> changeCardType(@a_2 ChangeCardType body);

    /**
     * 退款
     */
    @o_2("/student_cards/add_refund.json")
    b0<EmptyResult> addRefund(@a_2 PostPack body);

    /**
     * 取消退款
     */
    @o_2("/student_cards/cancel_refund.json")
    b0<EmptyResult> cancelRefund(@a_2 PostPack body);

    /**
     * 卡属性修改
     */
    @o_2("/student_cards/change_property.json")
    b0<EmptyResult> cardChangeProperty(@a_2 ChangeCardProperty changeCardProperty);

    /**
     * 获得所有 可用于转卡的卡
     */
    @f_2("/card_types/change_for_card")
    b0<CardTypes> getAllCardForChange(@t("org_id")int orgId,
                                      @t("student_card_id") int student_card_id);

    /**
     * 获得关联的续费卡
     */
    @f_2("/student_cards/related_cards")
    b0<CardDicts> getRelatedCard(@t("student_id") int student_id,
                                 @t("card_type_id") int card_type_id);

    /**
     * 通知续费设置
     */
    @f_2("/org/renew_notify_settings")
    b0<RenewNotify> getRenewSetting();

    /**
     * 设置通知
     */
    @o_2("/org/renew_notify_settings/edit.json")
    b0<RenewNotify> renewNotifySetting(@a_2 RenewNotify body);

    /**
     * 需要续费的卡 信息
     */
    @f_2("/student_cards/to_renew/info_for_list")
    b0<StudentCard> studentCardsToRenewInfoForList(@t("student_card_id") Integer studentCardId);

    /**
     * 需要续费的卡 分页查看
     */
    @f_2("/student_cards/v2/expire_threshold/to_renew")
    b0<StudentCards> getExpireNeedRenewCard(@t("pn") int pn, @t("cpp") int cpp);

    /**
     * 需要续费的卡 分页查看
     */
    @f_2("/student_cards/v2/remain_threshold/to_renew")
    b0<StudentCards> getRemainNeedRenewCard(@t("pn") int pn, @t("cpp") int cpp);

    /**
     * Reads how one student card is allocated. The id is a boxed Integer, unlike the int ids used
     * by most card calls.
     */
    @f_2("/student_cards/allocation_info")
    b0<StudentCardAllocationInfo> studentCardAllocationInfo(@t("student_card_id") Integer studentCardId);

    /**
     * Despite its Java name, the argument is a student order id and is sent as student_order_id.
     * The result is AllocateClassInfo, not StudentCardAllocationInfo.
     */
    @f_2("/student_orders/v2/allocate_class_info")
    b0<AllocateClassInfo> studentOrderAllocationInfo(@t("student_order_id") Integer studentCardId);

    /**
     * Several card ids go as one String under student_card_ids. The caller builds that string; its
     * format is not set here.
     */
    @f_2("/student_cards/for_allocation")
    b0<StudentCards> getStudentAllCardsForAllocation(@t("student_card_ids") String ids);

    /**
     * Deletes a student card by StudentCardId body. Voiding a card with a refund is the separate
     * terminalAndRefund call.
     */
    @o_2("/student_cards/delete.json")
    b0<EmptyResult> delCard(@a_2 StudentCardId body);

    /**
     * The v2 refund path returns a RefundList for one card, while getRefundDetail on the older
     * path returns a single CardRefund.
     */
    @f_2("/student_cards/refund_detail/v2")
    b0<RefundList> getRefundDetailList(@t("student_card_id") int studentCardId);

    /**
     * Both ids are boxed Integer. The result uses FormFields, the same type as getClassRoomFields.
     */
    @f_2("/card_types/fields")
    b0<FormFields> getCardTypeFormFields(@t("org_id") Integer orgId,
                                         @t("card_type_id") Integer cardTypeId);

    /**
     * Shares its path with the two-argument overload below; Java picks the overload by argument
     * count. Card type ids here are String, not int.
     */
    @f_2("/card_types/specs")
    b0<Specs> getCardTypeSpecs(@t("card_type_id") String cardTypeId);

    /**
     * Same specs path, but it also sends student_card_id, so the specs can be read for an existing
     * card rather than only for the type.
     */
    @f_2("/card_types/specs")
    b0<Specs> getCardTypeSpecs(@t("card_type_id") String cardTypeId,@t("student_card_id") String student_card_id);

    /**
     * Single CardRefund result, unlike the RefundList from getRefundDetailList on the v2 path.
     */
    @f_2("/student_cards/refund_detail")
    b0<CardRefund> getRefundDetail(@t("student_card_id") int studentCardId);

    /**
     * Both ids are primitive int, so a value must always be passed for each; class_id cannot be
     * left out.
     */
    @f_2("/student_cards/appointment_consumes")
    b0<AppointmentConsumes> appointmentConsumes(@t("student_card_id") int student_card_id,
                                                @t("class_id") int class_id);

}

/*
 * Retrofit turns these annotated declarations into a working client: the verb annotation fixes the
 * method and path, and each parameter becomes a query parameter, a form field or a body serialised
 * by the configured converter. A path starting with "/" resolves from the host root of the base
 * URL, while a path without it resolves against the base URL's own path, so the two styles can
 * reach different URLs when the base URL has a path. Query and field parameters typed Integer,
 * Boolean or String are left out of the request when null, which is how optional ids are skipped.
 * The rnModuleRequest overloads take the whole URL from the caller instead of a fixed path.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.DelSalesmanNeedMoreInfo;
import com.telrera.manban.ui.workbench.entry.RewardPointRankings;
import androidx.annotation.Nullable;

import com.telrera.manban.api.bean.AClassResult;
import com.telrera.manban.api.bean.AClassResult2;
import com.telrera.manban.api.bean.AappOrder;
import com.telrera.manban.api.bean.BindCardBeforeClass;
import com.telrera.manban.api.bean.CurrentOrgResult;
import com.telrera.manban.api.bean.Editions;
import com.telrera.manban.api.bean.LessonTimeBefores;
import com.telrera.manban.api.bean.LessonUseSettingResult;
import com.telrera.manban.api.bean.MClasses;
import com.telrera.manban.api.bean.ManageOrgViewConfigResult;
import com.telrera.manban.api.bean.Members;
import com.telrera.manban.api.bean.Messages;
import com.telrera.manban.api.bean.NotifySettingResult;
import com.telrera.manban.api.bean.OneOrgPaySetting;
import com.telrera.manban.api.bean.OneRewardPointSetting;
import com.telrera.manban.api.bean.OneWcMass;
import com.telrera.manban.api.bean.OrgGroupMainViewConfigResult;
import com.telrera.manban.api.bean.OrgInfoViewConfigResult;
import com.telrera.manban.api.bean.OrgResult;
import com.telrera.manban.api.bean.PrintSetting;
import com.telrera.manban.api.bean.ReceivedResult;
import com.telrera.manban.api.bean.RefundPayWay;
import com.telrera.manban.api.bean.RewardPointSetting;
import com.telrera.manban.api.bean.ShareContent;
import com.telrera.manban.api.bean.TeacherResult;
import com.telrera.manban.api.bean.UserId;
import com.telrera.manban.api.bean.WcMassList;
import com.telrera.manban.api.bean.WcServices;
import com.telrera.manban.api.bean.base.AliPaySign;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.StaffGroup;
import com.telrera.manban.api.bean.base.ViewConfig;
import com.telrera.manban.api.bean.base.WeChatPaySign;
import com.telrera.manban.api.bean.orgs.GroupOrgs;
import com.telrera.manban.api.bean.orgs.OrgList;
import com.telrera.manban.api.bean.orgs.Orgs;
import com.telrera.manban.api.bean.user.AsLead;
import com.telrera.manban.api.bean.user.Salesman;
import com.telrera.manban.api.bean.user.SalesmanList;
import com.telrera.manban.api.bean.user.UserList;
import com.telrera.manban.api.bean.user_old.Teachers;
import com.telrera.manban.api.body.LessonConsumeQuery;
import com.telrera.manban.api.body.NotifySettingQuery;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ui.me.activity.entry.ApplicationInfo;
import com.telrera.manban.ui.me.activity.entry.PostInfos;
import com.telrera.manban.ui.me.activity.manage_org.bean.AccountDetail;
import com.telrera.manban.ui.me.activity.manage_org.bean.AccountTypeResult;
import com.telrera.manban.ui.me.activity.manage_org.bean.AccountsBean;
import com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSettingResponse;
import com.telrera.manban.ui.me.activity.manage_org.bean.LessonDuration;
import com.telrera.manban.ui.me.activity.manage_org.bean.ManbanAccount;
import com.telrera.manban.ui.me.activity.manage_org.bean.PreCreateStaffResult;
import com.telrera.manban.ui.me.activity.manage_org.bean.RoleList;
import com.telrera.manban.ui.me.activity.manage_org.bean.StaffAndTabs;
import com.telrera.manban.ui.me.activity.manage_org.bean.StaffCheckInfoResult;
import com.telrera.manban.ui.me.activity.manage_org.bean.TrialInfos;
import com.telrera.manban.ui.me.activity.manage_org.bean.TrialResult;
import com.telrera.manban.ui.me.activity.manage_org.bean.UnifiedBean;
import com.telrera.manban.ui.me.activity.manage_org.bean.UnifiedUpdateSetting;
import com.telrera.manban.ui.me.activity.print_bill.bean.PrintSettingResult;
import com.telrera.manban.ui.me.entry.AuthorizedBody;
import com.telrera.manban.ui.me.entry.AuthorizedEntry;
import com.telrera.manban.ui.me.entry.WechatWorkSelfAgentInfo;
import com.telrera.manban.ui.workbench.entry.WorkbenchEntry;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Endpoints for organisation, staff, account, settings and official-account calls; each method
 * returns a Observable of its response bean. Some paths are declared twice with different result types, so
 * a path change must be copied to every method that shares it.
 */
public interface OrgApi {
    /**
     * The three values go as an application/x-www-form-urlencoded body; a null mobile or name is
     * left out of the form instead of being sent empty.
     */
    @FormUrlEncoded
    @POST("org/admins/create")
    Observable<UserId> createOrgAdmin(@Field("org_id") int orgId, @Field("mobile") String mobile, @Field("name") String name);

    /**
     * Takes the same three form fields as createOrgAdmin; only the path and the bean the reply is
     * parsed into differ.
     */
    @FormUrlEncoded
    @POST("org/teachers/create")
    Observable<TeacherResult> createOrgTeacher(@Field("org_id") int orgId, @Field("mobile") String mobile, @Field("name") String name);

    /**
     * The paths ending in ".json" here take a PostPack that the converter serialises as the
     * request body, unlike the form-encoded calls above.
     */
    @POST("/org/salesmans/create.json")
    Observable<Salesman> createSalesman(@Body PostPack postPack);

    @GET("/org/salesmans")
    Observable<SalesmanList> getOrgSalesmanList(@Query("org_id") int orgId);

    /**
     * Has the same path and query as getAlphaClass2; the same reply is parsed into AClassResult
     * here and AClassResult2 there, so the caller picks the shape by picking the method.
     */
    @GET("classes/alpha")
    Observable<AClassResult> getAlphaClass(@Query("org_id") int orgId);

    @GET("classes/alpha")
    Observable<AClassResult2> getAlphaClass2(@Query("org_id") int orgId);

    @POST("/org/wechat_mass/create.json")
    Observable<OneWcMass> createWcMass(@Body PostPack postPack);

    @POST("/org/wechat_mass/update.json")
    Observable<EmptyResult> updateWcMass(@Body PostPack postPack);

    /**
     * Sits under /classes/v2 but returns the same AppointmentSettingResponse bean as the org-level
     * group and 1v1 appointment setting calls further down.
     */
    @POST("/classes/v2/change_appointment_setting.json")
    Observable<AppointmentSettingResponse> changeAppointmentSetting(@Body PostPack postPack);

    @GET("/org/manage/view_configs")
    Observable<ManageOrgViewConfigResult> getOrgManageViewConfigs();

    /**
     * The group and 1v1 create-config calls share LessonUseSettingResult with the lesson-consume
     * settings calls, so a change to that bean affects all of them.
     */
    @GET("/classes/group/create_config")
    Observable<LessonUseSettingResult> getClassesGroupCreateConfig();

    @GET("/classes/1v1/create_config")
    Observable<LessonUseSettingResult> getClasses1v1CreateConfig();

    @GET("/classes/1v1/lesson_duration")
    Observable<LessonDuration> getOneToOneLessonDurations();

    /**
     * A null orgId drops org_id from the query, so the request carries no parameters at all.
     */
    @GET("/org/infos")
    Observable<OrgInfoViewConfigResult> getOrgInfos(@Query("org_id") Integer orgId);

    @GET("/org/group/main")
    Observable<OrgGroupMainViewConfigResult> getOrgGroupMain(@Query("org_id") Integer orgId);

    /**
     * org_id and obj_org_id are independent Integer parameters; either one is omitted when null.
     */
    @GET("/org/group/infos")
    Observable<OrgInfoViewConfigResult> getOrgGroupInfos(@Query("org_id") Integer orgId, @Query("obj_org_id") Integer objOrgId);

    @POST("/org/salesmans/update_lead_rights.json")
    Observable<AsLead> salesmanUpdateLeadRights(@Body PostPack postPack);

    /**
     * A null staffManage leaves staff_manage out; true or false is sent as the text "true" or
     * "false".
     */
    @GET("/staff/list")
    Observable<StaffGroup> getStaffList(@Query("org_id") int orgId, @Query("staff_manage") Boolean staffManage);

    /**
     * The single-staff and batch-role pre-create calls both parse into PreCreateStaffResult, while
     * their create counterparts return only EmptyResult.
     */
    @POST("/staff/pre_create.json")
    Observable<PreCreateStaffResult> staffPreCreate(@Body PostPack postPack);

    @POST("/staff/batch_roles/pre_create.json")
    Observable<PreCreateStaffResult> staffBatchRolesPreCreate(@Body PostPack postPack);

    @POST("/staff/batch_roles/create.json")
    Observable<EmptyResult> staffBatchRolesCreate(@Body PostPack postPack);

    @POST("/staff/create.json")
    Observable<EmptyResult> staffCreate(@Body PostPack postPack);

    @POST("/staff/set_info.json")
    Observable<EmptyResult> staffSetInfo(@Body PostPack postPack);

    @GET("/staff/check_info")
    Observable<StaffCheckInfoResult> staffCheckInfo(@Query("org_id") int orgId);

    @GET("/org/tabs")
    Observable<StaffAndTabs> getOrgTabs();

    /**
     * A null lessonId sends the request with no lesson_id.
     */
    @GET("/orgs/members/change_opsign_user")
    Observable<Members> getAllChangeOptionUsers(@Query("lesson_id") Integer lessonId);

    /**
     * The keyword is URL-encoded by Retrofit before it goes into kw; a null keyword drops the
     * parameter.
     */
    @GET("/orgs/members/search")
    Observable<Members> getOptionUsersBySearch(@Query("kw") String keyword);

    @GET("/orgs/all_simulated")
    Observable<Orgs> getAllSimulated();

    @GET("/card_types/avl_orgs")
    Observable<Orgs> getAvlOrgs(@Query("org_id") Integer orgId);

    @GET("/org/wechat_service")
    Observable<WcServices> getOrgOfficialAccount();

    /**
     * pn and cpp are primitive ints, so both are always sent, including zero.
     */
    @GET("/org/v2/wechat_masses")
    Observable<WcMassList> getOrgOfficialAccountGroupSendRecord(@Query("pn") int pageNum, @Query("cpp") int countPerPage);

    @GET("/org/account/detail")
    Observable<AccountDetail> getAccountDetail(@Query("account_id") Integer accountId);

    @GET("/org/account/type")
    Observable<AccountTypeResult> getOrgAccountType();

    @GET("/org/children")
    Observable<Orgs> getOrgChildrenS(@Query("org_id") Integer orgId);

    /**
     * org_id is always sent; class_id is added only when classId is not null.
     */
    @GET("/org/notify_settings/lesson_time_befores")
    Observable<LessonTimeBefores> getNotifyLessonBefore(@Query("org_id") int orgId, @Query("class_id") Integer classId);

    /**
     * org_id is always sent; with a null classId only org_id goes out, otherwise both are sent.
     */
    @GET("org/lesson_consume_settings")
    Observable<LessonUseSettingResult> getOrgOrClassLessonConsumeSettings(@Query("org_id") int orgId, @Query("class_id") Integer classId);

    /**
     * The same bean type comes back as the read call returns, so the reply can replace the
     * settings shown before the edit.
     */
    @POST("org/lesson_consume_settings/v2/edit.json")
    Observable<LessonUseSettingResult> modifyLessonConsumeSetting(@Body LessonConsumeQuery lessonConsumeQuery);

    @GET("org/lesson_consume_settings/classes")
    Observable<MClasses> getClassesInLessonConsume(@Query("org_id") int orgId);

    /**
     * Adding a class answers with a LessonUseSettingResult, but removing it through
     * deleteClassSetting is typed Object, so no bean shapes that reply.
     */
    @FormUrlEncoded
    @POST("org/lesson_consume_settings/classes/add")
    Observable<LessonUseSettingResult> addClassSetting(@Field("class_id") int classId);

    @FormUrlEncoded
    @POST("org/lesson_consume_settings/classes/delete")
    Observable<Object> deleteClassSetting(@Field("class_id") int classId);

    /**
     * Both ids are nullable; each is left out of the query when null.
     */
    @GET("org/notify_settings")
    Observable<NotifySettingResult> getClassNotifySettings(@Query("org_id") Integer orgId, @Query("class_id") Integer classId);

    @POST("/org/notify_settings/v3/edit.json")
    Observable<NotifySettingResult> modifyNotifySettings(@Body NotifySettingQuery notifySettingQuery);

    @GET("org/notify_settings/classes")
    Observable<MClasses> getClassesInNotifySettings(@Query("org_id") int orgId);

    /**
     * Same add and delete pattern as the lesson-consume classes: add parses into
     * NotifySettingResult, delete into plain Object.
     */
    @FormUrlEncoded
    @POST("org/notify_settings/classes/add")
    Observable<NotifySettingResult> addNotifyClass(@Field("class_id") int classId);

    @FormUrlEncoded
    @POST("org/notify_settings/classes/delete")
    Observable<Object> deleteClassNotify(@Field("class_id") int classId);

    @POST("/org/app_messages/click.json")
    Observable<EmptyResult> updateStationMessagesStatus(@Body PostPack postPack);

    /**
     * read_message_ids is passed as one already formatted string that Retrofit only URL-encodes; a
     * null value leaves it out.
     */
    @GET("/org/app_messages")
    Observable<Messages> getOrgMsgs(@Query("org_id") int orgId, @Query("read_message_ids") String readMessageIds);

    @GET("/org/share/list")
    Observable<OrgList> getOrgShareList();

    /**
     * refer_type is passed through as text; a null referType drops it and only org_id is sent.
     */
    @GET("/org/pasteboard_content")
    Observable<ShareContent> shareContent(@Query("org_id") int orgId, @Query("refer_type") String referType);

    /**
     * Shares /orgs/members with getAllUsers; this overload parses the reply as Members, the other
     * as UserList.
     */
    @GET("/orgs/members")
    Observable<Members> getAllMembers();

    @GET("/orgs/members")
    Observable<UserList> getAllUsers();

    @GET("/org/first_trial_application/info")
    Observable<ApplicationInfo> getTrialApplicationInfo();

    @GET("/org/region_orgs")
    Observable<GroupOrgs> getGroupOrgs(@Query("parent_id") int parentId);

    @POST("/org/group/transfer_lead.json")
    Observable<EmptyResult> orgGroupTransferLead(@Body PostPack postPack);

    @POST("/org/v2/create_to_region.json")
    Observable<OrgResult> createOrgToGroup(@Body PostPack postPack);

    /**
     * Both certificate calls take the same order_no and differ only in path and in the signing
     * bean, AliPaySign or WeChatPaySign.
     */
    @GET("/orgs/get_alipay_cert")
    Observable<AliPaySign> getAliPayCert(@Query("order_no") String orderNo);

    @GET("/orgs/get_wechatpay_cert")
    Observable<WeChatPaySign> getWeChatCert(@Query("order_no") String orderNo);

    @POST("/org/lead/change.json")
    Observable<EmptyResult> orgTransferLead(@Body PostPack postPack);

    /**
     * Add, block and update all answer with the single nested AccountsBean.Account, while
     * delAccount answers only with EmptyResult.
     */
    @POST("/org/accounts/add.json")
    Observable<AccountsBean.Account> addAccount(@Body PostPack postPack);

    @POST("/org/accounts/blocked.json")
    Observable<AccountsBean.Account> stopOrOpenAccount(@Body PostPack postPack);

    @POST("/org/accounts/update.json")
    Observable<AccountsBean.Account> updateAccount(@Body PostPack postPack);

    @POST("/org/accounts/deleted.json")
    Observable<EmptyResult> delAccount(@Body PostPack postPack);

    /**
     * A null onlySelfAccount leaves only_self_account out of the query entirely.
     */
    @GET("/org/accounts")
    Observable<AccountsBean> getAccountsList(@Query("only_self_account") Integer onlySelfAccount);

    @GET("/role/list")
    Observable<RoleList> getRoleList(@Query("org_id") Integer orgId);

    /**
     * Edit posts a PrintSetting body and answers with the same PrintSettingResult bean that
     * getOrgPrintSetting reads.
     */
    @POST("/org/print/setting_edit.json")
    Observable<PrintSettingResult> editOrgPrintSetting(@Body PrintSetting printSetting);

    @GET("/org/print/setting")
    Observable<PrintSettingResult> getOrgPrintSetting();

    @FormUrlEncoded
    @POST("org/admins/delete ")
    Observable<EmptyResult> deleteOrgAdmin(@Field("org_id") int orgId, @Field("user_id") int userId);

    @FormUrlEncoded
    @POST("org/quit")
    Observable<EmptyResult> quitOrg(@Field("org_id") int orgId);

    @GET("org")
    Observable<OrgResult> queryOrg(@Query("org_id") int orgId);

    /**
     * id is a primitive and always sent; any of logo, name, tel or address that is null is left
     * out of the form.
     */
    @FormUrlEncoded
    @POST("org/property")
    Observable<EmptyResult> updateOrg(@Field("id") int id, @Field("logo") @Nullable String logo, @Field("name") @Nullable String name, @Field("tel") @Nullable String tel, @Field("address") @Nullable String address);

    /**
     * This variant sends org_id as a form field, while orgDissolve posts a PostPack JSON body
     * instead.
     */
    @FormUrlEncoded
    @POST("/org/dissolve_and_quit")
    Observable<EmptyResult> orgDissolveAndQuit(@Field("org_id") int orgId);

    /**
     * orgEditions and showEditions both parse into Editions from different paths.
     */
    @GET("org/editions")
    Observable<Editions> orgEditions(@Query("org_id") int orgId);

    @GET("org/teachers")
    Observable<Teachers> getOrgTeachers(@Query("org_id") int orgId);

    @GET("org/admins_and_lead")
    Observable<UserList> getOrgAdmins(@Query("org_id") int orgId);

    /** The same list as getOrgAdmins, read as the admins (AdminManageActivity's Admins bean). */
    @GET("org/admins_and_lead")
    Observable<com.telrera.manban.api.bean.user_old.Admins> getOrgAdminList(@Query("org_id") int orgId);

    @POST("/org/wechat_mass/deleted.json")
    Observable<EmptyResult> delWeChatMass(@Body PostPack postPack);

    @POST("/org/wechat_mass/resend.json")
    Observable<OneWcMass> resendWxMessage(@Body PostPack postPack);

    @GET("/org/wechat_mass")
    Observable<OneWcMass> orgWeChatMassDetail(@Query("wechat_mass_id") int wechatMassId);

    @GET("/org/wechat_mass/received_students")
    Observable<ReceivedResult> getReceivedStudentsList(@Query("wechat_mass_id") int wechatMassId);

    @GET("/org/wechat_mass/not_received_students")
    Observable<ReceivedResult> getNotReceivedStudentsList(@Query("wechat_mass_id") int wechatMassId);

    /**
     * Declares no body or fields, so the POST goes out with an empty body.
     */
    @POST("/org/wechat_service/refresh.json")
    Observable<WcServices> refreshOrgOfficialAccountStatus();

    @GET
    @Headers({"X-RN-REQUEST:1"})
    Observable<Object> rnModuleRequestDoGet(@Url String url);

    /**
     * Each map entry becomes a query parameter through its value's toString; Retrofit rejects a
     * map holding a null key or value.
     */
    @GET
    @Headers({"X-RN-REQUEST:1"})
    Observable<Object> rnModuleRequestDoGet(@Url String url, @QueryMap Map<String, Object> queryMap);

    /**
     * Posts to the caller's URL with an empty body and the same X-RN-REQUEST header.
     */
    @Headers({"X-RN-REQUEST:1"})
    @POST
    Observable<Object> rnModuleRequestDoPost(@Url String url);

    /**
     * Each map entry becomes a form field; a null map, key or value makes Retrofit throw instead
     * of sending the request.
     */
    @FormUrlEncoded
    @Headers({"X-RN-REQUEST:1"})
    @POST
    Observable<Object> rnModuleRequestDoPost(@Url String url, @FieldMap Map<String, Object> fieldMap);

    /**
     * The RequestBody is sent as given, so its own media type sets the Content-Type.
     */
    @Headers({"X-RN-REQUEST:1"})
    @POST
    Observable<Object> rnModuleRequestDoPost(@Url String url, @Body RequestBody requestBody);

    @GET("/orgs/show_editions")
    Observable<Editions> showEditions(@Query("org_id") int orgId);

    @POST("/orgs/create_edition_order.json")
    Observable<AappOrder> createEditionOrde(@Body PostPack postPack);

    /**
     * Group and 1v1 settings each pair a read with an update that returns the refreshed
     * AppointmentSettingResponse.
     */
    @GET("/orgs/appointment_setting/group")
    Observable<AppointmentSettingResponse> getOrgGroupAppointmentSetting();

    @POST("/orgs/appointment_setting/group/update.json")
    Observable<AppointmentSettingResponse> updateOrgGroupAppointmentSetting(@Body PostPack postPack);

    @GET("/orgs/appointment_setting/1v1")
    Observable<AppointmentSettingResponse> getOrg1v1AppointmentSetting();

    @POST("/orgs/appointment_setting/1v1/update.json")
    Observable<AppointmentSettingResponse> updateOrg1v1AppointmentSetting(@Body PostPack postPack);

    @GET("/org/face_recognition_setting")
    Observable<ViewConfig> getOrgFaceRecognitionSetting();

    @GET("/workbench/org_manban_account")
    Observable<ManbanAccount> getOrgManbanAccount();

    @GET("/workbench")
    Observable<WorkbenchEntry> getWorkbenchItems();

    @GET("/wechat_work/self_agent_info")
    Observable<WechatWorkSelfAgentInfo> getWechatWorkSelfAgentInfo();

    @GET("/list_orgs/v3")
    Observable<Orgs> listOrgs();

    /**
     * A GET on current_org with both ids, which are primitives and so always sent.
     */
    @GET("/org/current_org")
    Observable<CurrentOrgResult> changeOrg(@Query("org_id") int orgId, @Query("user_id") int userId);

    @GET("/org/kf_url")
    Observable<EmptyResult> getOrgKrUrl();

    /**
     * The read takes org_id as a query, the edit posts an UnifiedUpdateSetting body, and both
     * answer with UnifiedBean.
     */
    @GET("/org/unified_collection_code_setting")
    Observable<UnifiedBean> getUnifiedSetting(@Query("org_id") int orgId);

    @POST("/org/unified_collection_code_setting/edit.json")
    Observable<UnifiedBean> updateUnifiedSetting(@Body UnifiedUpdateSetting unifiedUpdateSetting);

    @POST("/org/dissolve.json")
    Observable<EmptyResult> orgDissolve(@Body PostPack postPack);

    @GET("/orgs/bind_card_before_class")
    Observable<BindCardBeforeClass> checkBindCardBeforeClass(@Query("org_id") int orgId);

    /**
     * The edit posts a RewardPointSetting and answers with the same OneRewardPointSetting that the
     * read below returns.
     */
    @POST("/org/reward_point/edit.json")
    Observable<OneRewardPointSetting> rewardPointEdit(@Body RewardPointSetting rewardPointSetting);

    @GET("/org/reward_point_setting")
    Observable<OneRewardPointSetting> rewardPointSetting(@Query("org_id") int orgId);

    /**
     * A null rightsId or studentOrderId sends the request with no parameters.
     */
    @GET("/order_rights/refund/payment_info")
    Observable<RefundPayWay> getOrderRightsRefundPaymentInfo(@Query("rights_id") Integer rightsId);

    @GET("/org/pay_setting")
    Observable<OneOrgPaySetting> getOrgPaySettings(@Query("student_order_id") Integer studentOrderId);

    @GET("/org/authorized_application")
    Observable<AuthorizedEntry> getAuthorizedApplicationDetail(@Query("authorized_application_id") int authorizedApplicationId);

    /**
     * The decision is posted as an AuthorizedBody and answers with the same AuthorizedEntry bean
     * as the detail call.
     */
    @POST("/org/deal_with_authorized_application.json")
    Observable<AuthorizedEntry> agreedOrRefusedResult(@Body AuthorizedBody authorizedBody);

    /**
     * Filling posts PostInfos and opening posts a PostPack, but both answer with TrialInfos.
     */
    @POST("/org/fill_trial_application.json")
    Observable<TrialInfos> fillTrialApplication(@Body PostInfos postInfos);

    @POST("/org/trial_application.json")
    Observable<TrialInfos> openTrialApplication(@Body PostPack postPack);

    /**
     * The trial application id is a String here, unlike the int ids used elsewhere, and a null
     * value drops it.
     */
    @GET("/org/trial_application/detail")
    Observable<TrialResult> getTrialResult(@Query("trial_application_id") String trialApplicationId);

    /**
     * All four values are Strings; any that is null is left out of the form.
     */
    @FormUrlEncoded
    @POST("/org/create")
    Observable<OrgResult> createOrg(@Field("logo") String logo, @Field("name") String name, @Field("contact_phone") String contactPhone, @Field("address") String address);

    /**
     * Deleting a salesman answers with DelSalesmanNeedMoreInfo, not EmptyResult, so the reply has
     * to be inspected.
     */
    @POST("/org/salesmans/delete.json")
    Observable<DelSalesmanNeedMoreInfo> delSalesman(@Body PostPack postPack);

    /**
     * org_id is always sent; a null userId is left out of the form.
     */
    @FormUrlEncoded
    @POST("org/teachers/delete")
    Observable<EmptyResult> deleteOrgTeacher(@Field("org_id") int orgId, @Field("user_id") Integer userId);

    @GET("/org/leads_users")
    Observable<UserList> getOrgLeadsList(@Query("org_id") Integer orgId);

    @GET("/org/teachers_admins")
    Observable<Teachers> getOrgTeachersAdmins(@Query("org_id") Integer orgId);

    @GET("/org/users")
    Observable<UserList> getOrgUserList(@Query("org_id") Integer orgId);

    /**
     * Paged like the mass list: pn and cpp are always sent.
     */
    @GET("/workbench/reward_point_rank")
    Observable<RewardPointRankings> getWorkbeanchRewordPointRank(@Query("pn") int pn, @Query("cpp") int cpp);

    @FormUrlEncoded
    @POST("/org/simulated/join")
    Observable<EmptyResult> joinSimulatedOrg(@Field("org_id") Integer orgId);

    /**
     * org_id is left out when null; user_id is a primitive and always sent.
     */
    @FormUrlEncoded
    @POST("/org/transfer_lead")
    Observable<EmptyResult> transferLead(@Field("org_id") Integer orgId, @Field("user_id") int userId);
}

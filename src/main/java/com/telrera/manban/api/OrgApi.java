package com.telrera.manban.api;

import androidx.annotation.o0;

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

import k.a.b0;

import okhttp3.RequestBody;

import p.z.a_2;
import p.z.c_2;
import p.z.d_2;
import p.z.e_2;
import p.z.f_2;
import p.z.k_2;
import p.z.o_2;
import p.z.t;
import p.z.u;
import p.z.y;

/**
 * Endpoints for organisation, staff, account, settings and official-account calls; each method
 * returns a b0 of its response bean. Some paths are declared twice with different result types, so
 * a path change must be copied to every method that shares it.
 */
public interface OrgApi {
    /**
     * Org id, mobile and name go as three separate named fields rather than one body object;
     * createOrgTeacher takes the same three.
     */
    @e_2
    @o_2("org/admins/create")
    b0<UserId> createOrgAdmin(@c_2("org_id") int orgId, @c_2("mobile") String mobile, @c_2("name") String name);

    @e_2
    @o_2("org/teachers/create")
    b0<TeacherResult> createOrgTeacher(@c_2("org_id") int orgId, @c_2("mobile") String mobile, @c_2("name") String name);

    @o_2("/org/salesmans/create.json")
    b0<Salesman> createSalesman(@a_2 PostPack postPack);

    @f_2("/org/salesmans")
    b0<SalesmanList> getOrgSalesmanList(@t("org_id") int orgId);

    /**
     * Same classes/alpha path as getAlphaClass2; only the bean the response is read into differs.
     */
    @f_2("classes/alpha")
    b0<AClassResult> getAlphaClass(@t("org_id") int orgId);

    @f_2("classes/alpha")
    b0<AClassResult2> getAlphaClass2(@t("org_id") int orgId);

    /**
     * Create returns the new OneWcMass, but updateWcMass returns only EmptyResult, so the saved
     * state after an update has to be fetched again with orgWeChatMassDetail.
     */
    @o_2("/org/wechat_mass/create.json")
    b0<OneWcMass> createWcMass(@a_2 PostPack postPack);

    @o_2("/org/wechat_mass/update.json")
    b0<EmptyResult> updateWcMass(@a_2 PostPack postPack);

    @o_2("/classes/v2/change_appointment_setting.json")
    b0<AppointmentSettingResponse> changeAppointmentSetting(@a_2 PostPack postPack);

    @f_2("/org/manage/view_configs")
    b0<ManageOrgViewConfigResult> getOrgManageViewConfigs();

    /**
     * The group and 1v1 create configs share the LessonUseSettingResult bean.
     */
    @f_2("/classes/group/create_config")
    b0<LessonUseSettingResult> getClassesGroupCreateConfig();

    @f_2("/classes/1v1/create_config")
    b0<LessonUseSettingResult> getClasses1v1CreateConfig();

    @f_2("/classes/1v1/lesson_duration")
    b0<LessonDuration> getOneToOneLessonDurations();

    /**
     * org_id is boxed here and in the two group calls below, so callers may pass null.
     */
    @f_2("/org/infos")
    b0<OrgInfoViewConfigResult> getOrgInfos(@t("org_id") Integer orgId);

    @f_2("/org/group/main")
    b0<OrgGroupMainViewConfigResult> getOrgGroupMain(@t("org_id") Integer orgId);

    /**
     * obj_org_id names the org being viewed, separate from org_id.
     */
    @f_2("/org/group/infos")
    b0<OrgInfoViewConfigResult> getOrgGroupInfos(@t("org_id") Integer orgId, @t("obj_org_id") Integer objOrgId);

    @o_2("/org/salesmans/update_lead_rights.json")
    b0<AsLead> salesmanUpdateLeadRights(@a_2 PostPack postPack);

    /**
     * staff_manage is a boxed Boolean and may be null.
     */
    @f_2("/staff/list")
    b0<StaffGroup> getStaffList(@t("org_id") int orgId, @t("staff_manage") Boolean staffManage);

    /**
     * The pre_create variants return a PreCreateStaffResult, while the matching create calls
     * return only EmptyResult.
     */
    @o_2("/staff/pre_create.json")
    b0<PreCreateStaffResult> staffPreCreate(@a_2 PostPack postPack);

    @o_2("/staff/batch_roles/pre_create.json")
    b0<PreCreateStaffResult> staffBatchRolesPreCreate(@a_2 PostPack postPack);

    @o_2("/staff/batch_roles/create.json")
    b0<EmptyResult> staffBatchRolesCreate(@a_2 PostPack postPack);

    @o_2("/staff/create.json")
    b0<EmptyResult> staffCreate(@a_2 PostPack postPack);

    @o_2("/staff/set_info.json")
    b0<EmptyResult> staffSetInfo(@a_2 PostPack postPack);

    @f_2("/staff/check_info")
    b0<StaffCheckInfoResult> staffCheckInfo(@t("org_id") int orgId);

    @f_2("/org/tabs")
    b0<StaffAndTabs> getOrgTabs();

    /**
     * Both member lookups return Members: one is scoped by lesson, the other by keyword.
     */
    @f_2("/orgs/members/change_opsign_user")
    b0<Members> getAllChangeOptionUsers(@t("lesson_id") Integer lessonId);

    @f_2("/orgs/members/search")
    b0<Members> getOptionUsersBySearch(@t("kw") String keyword);

    @f_2("/orgs/all_simulated")
    b0<Orgs> getAllSimulated();

    @f_2("/card_types/avl_orgs")
    b0<Orgs> getAvlOrgs(@t("org_id") Integer orgId);

    @f_2("/org/wechat_service")
    b0<WcServices> getOrgOfficialAccount();

    /**
     * pageNum and countPerPage go out under the pn and cpp query names.
     */
    @f_2("/org/v2/wechat_masses")
    b0<WcMassList> getOrgOfficialAccountGroupSendRecord(@t("pn") int pageNum, @t("cpp") int countPerPage);

    @f_2("/org/account/detail")
    b0<AccountDetail> getAccountDetail(@t("account_id") Integer accountId);

    @f_2("/org/account/type")
    b0<AccountTypeResult> getOrgAccountType();

    @f_2("/org/children")
    b0<Orgs> getOrgChildrenS(@t("org_id") Integer orgId);

    /**
     * org_id is a primitive and so always carries a value; class_id is boxed and may be null.
     */
    @f_2("/org/notify_settings/lesson_time_befores")
    b0<LessonTimeBefores> getNotifyLessonBefore(@t("org_id") int orgId, @t("class_id") Integer classId);

    /**
     * Same int and Integer split as getNotifyLessonBefore.
     */
    @f_2("org/lesson_consume_settings")
    b0<LessonUseSettingResult> getOrgOrClassLessonConsumeSettings(@t("org_id") int orgId, @t("class_id") Integer classId);

    @o_2("org/lesson_consume_settings/v2/edit.json")
    b0<LessonUseSettingResult> modifyLessonConsumeSetting(@a_2 LessonConsumeQuery lessonConsumeQuery);

    @f_2("org/lesson_consume_settings/classes")
    b0<MClasses> getClassesInLessonConsume(@t("org_id") int orgId);

    /**
     * Adding a class returns the updated setting, but deleteClassSetting is typed Object, so no
     * typed fields come back from a delete.
     */
    @e_2
    @o_2("org/lesson_consume_settings/classes/add")
    b0<LessonUseSettingResult> addClassSetting(@c_2("class_id") int classId);

    @e_2
    @o_2("org/lesson_consume_settings/classes/delete")
    b0<Object> deleteClassSetting(@c_2("class_id") int classId);

    /**
     * Both ids are boxed here, unlike getNotifyLessonBefore, so either may be null.
     */
    @f_2("org/notify_settings")
    b0<NotifySettingResult> getClassNotifySettings(@t("org_id") Integer orgId, @t("class_id") Integer classId);

    @o_2("/org/notify_settings/v3/edit.json")
    b0<NotifySettingResult> modifyNotifySettings(@a_2 NotifySettingQuery notifySettingQuery);

    @f_2("org/notify_settings/classes")
    b0<MClasses> getClassesInNotifySettings(@t("org_id") int orgId);

    @e_2
    @o_2("org/notify_settings/classes/add")
    b0<NotifySettingResult> addNotifyClass(@c_2("class_id") int classId);

    /**
     * Typed Object like deleteClassSetting; no typed result comes back.
     */
    @e_2
    @o_2("org/notify_settings/classes/delete")
    b0<Object> deleteClassNotify(@c_2("class_id") int classId);

    @o_2("/org/app_messages/click.json")
    b0<EmptyResult> updateStationMessagesStatus(@a_2 PostPack postPack);

    /**
     * read_message_ids is one String, so several ids must be joined by the caller before the call.
     */
    @f_2("/org/app_messages")
    b0<Messages> getOrgMsgs(@t("org_id") int orgId, @t("read_message_ids") String readMessageIds);

    @f_2("/org/share/list")
    b0<OrgList> getOrgShareList();

    @f_2("/org/pasteboard_content")
    b0<ShareContent> shareContent(@t("org_id") int orgId, @t("refer_type") String referType);

    /**
     * Same path as getAllUsers; the response is read into Members here and into UserList there.
     */
    @f_2("/orgs/members")
    b0<Members> getAllMembers();

    @f_2("/orgs/members")
    b0<UserList> getAllUsers();

    @f_2("/org/first_trial_application/info")
    b0<ApplicationInfo> getTrialApplicationInfo();

    @f_2("/org/region_orgs")
    b0<GroupOrgs> getGroupOrgs(@t("parent_id") int parentId);

    @o_2("/org/group/transfer_lead.json")
    b0<EmptyResult> orgGroupTransferLead(@a_2 PostPack postPack);

    @o_2("/org/v2/create_to_region.json")
    b0<OrgResult> createOrgToGroup(@a_2 PostPack postPack);

    /**
     * Both cert calls are keyed only by the order number string.
     */
    @f_2("/orgs/get_alipay_cert")
    b0<AliPaySign> getAliPayCert(@t("order_no") String orderNo);

    @f_2("/orgs/get_wechatpay_cert")
    b0<WeChatPaySign> getWeChatCert(@t("order_no") String orderNo);

    @o_2("/org/lead/change.json")
    b0<EmptyResult> orgTransferLead(@a_2 PostPack postPack);

    /**
     * Add, blocked and update return the changed Account, while deleted returns EmptyResult.
     */
    @o_2("/org/accounts/add.json")
    b0<AccountsBean.Account> addAccount(@a_2 PostPack postPack);

    /**
     * Stopping and reopening go through one endpoint; which one happens depends only on the
     * PostPack contents.
     */
    @o_2("/org/accounts/blocked.json")
    b0<AccountsBean.Account> stopOrOpenAccount(@a_2 PostPack postPack);

    @o_2("/org/accounts/update.json")
    b0<AccountsBean.Account> updateAccount(@a_2 PostPack postPack);

    @o_2("/org/accounts/deleted.json")
    b0<EmptyResult> delAccount(@a_2 PostPack postPack);

    /**
     * only_self_account is boxed and may be null.
     */
    @f_2("/org/accounts")
    b0<AccountsBean> getAccountsList(@t("only_self_account") Integer onlySelfAccount);

    @f_2("/role/list")
    b0<RoleList> getRoleList(@t("org_id") Integer orgId);

    @o_2("/org/print/setting_edit.json")
    b0<PrintSettingResult> editOrgPrintSetting(@a_2 PrintSetting printSetting);

    @f_2("/org/print/setting")
    b0<PrintSettingResult> getOrgPrintSetting();

    @e_2
    @o_2("org/admins/delete ")
    b0<EmptyResult> deleteOrgAdmin(@c_2("org_id") int orgId, @c_2("user_id") int userId);

    @e_2
    @o_2("org/quit")
    b0<EmptyResult> quitOrg(@c_2("org_id") int orgId);

    @f_2("org")
    b0<OrgResult> queryOrg(@t("org_id") int orgId);

    /**
     * Only id is a primitive; logo, name, tel and address are Strings and may each be null.
     */
    @e_2
    @o_2("org/property")
    b0<EmptyResult> updateOrg(@c_2("id") int id, @c_2("logo") @o0 String logo, @c_2("name") @o0 String name, @c_2("tel") @o0 String tel, @c_2("address") @o0 String address);

    /**
     * Takes the org id as a field, whereas orgDissolve below takes a PostPack.
     */
    @e_2
    @o_2("/org/dissolve_and_quit")
    b0<EmptyResult> orgDissolveAndQuit(@c_2("org_id") int orgId);

    @f_2("org/editions")
    b0<Editions> orgEditions(@t("org_id") int orgId);

    @f_2("org/teachers")
    b0<Teachers> getOrgTeachers(@t("org_id") int orgId);

    @f_2("org/admins_and_lead")
    b0<UserList> getOrgAdmins(@t("org_id") int orgId);

    @o_2("/org/wechat_mass/deleted.json")
    b0<EmptyResult> delWeChatMass(@a_2 PostPack postPack);

    @o_2("/org/wechat_mass/resend.json")
    b0<OneWcMass> resendWxMessage(@a_2 PostPack postPack);

    /**
     * The detail, received and not-received calls are all keyed by the same wechat_mass_id.
     */
    @f_2("/org/wechat_mass")
    b0<OneWcMass> orgWeChatMassDetail(@t("wechat_mass_id") int wechatMassId);

    @f_2("/org/wechat_mass/received_students")
    b0<ReceivedResult> getReceivedStudentsList(@t("wechat_mass_id") int wechatMassId);

    @f_2("/org/wechat_mass/not_received_students")
    b0<ReceivedResult> getNotReceivedStudentsList(@t("wechat_mass_id") int wechatMassId);

    /**
     * Returns the same WcServices bean as getOrgOfficialAccount.
     */
    @o_2("/org/wechat_service/refresh.json")
    b0<WcServices> refreshOrgOfficialAccountStatus();

    /**
     * The rn overloads have no fixed path; the endpoint comes entirely from the url argument, and
     * every one of them carries the same X-RN-REQUEST:1 marker.
     */
    @f_2
    @k_2({"X-RN-REQUEST:1"})
    b0<Object> rnModuleRequestDoGet(@y String url);

    @f_2
    @k_2({"X-RN-REQUEST:1"})
    b0<Object> rnModuleRequestDoGet(@y String url, @u Map<String, Object> queryMap);

    @k_2({"X-RN-REQUEST:1"})
    @o_2
    b0<Object> rnModuleRequestDoPost(@y String url);

    /**
     * Only this POST overload takes a field map; the other overloads take nothing or a raw
     * RequestBody.
     */
    @e_2
    @k_2({"X-RN-REQUEST:1"})
    @o_2
    b0<Object> rnModuleRequestDoPost(@y String url, @d_2 Map<String, Object> fieldMap);

    @k_2({"X-RN-REQUEST:1"})
    @o_2
    b0<Object> rnModuleRequestDoPost(@y String url, @a_2 RequestBody requestBody);

    @f_2("/orgs/show_editions")
    b0<Editions> showEditions(@t("org_id") int orgId);

    @o_2("/orgs/create_edition_order.json")
    b0<AappOrder> createEditionOrde(@a_2 PostPack postPack);

    /**
     * Group and 1v1 appointment settings share AppointmentSettingResponse, and so does
     * changeAppointmentSetting.
     */
    @f_2("/orgs/appointment_setting/group")
    b0<AppointmentSettingResponse> getOrgGroupAppointmentSetting();

    @o_2("/orgs/appointment_setting/group/update.json")
    b0<AppointmentSettingResponse> updateOrgGroupAppointmentSetting(@a_2 PostPack postPack);

    @f_2("/orgs/appointment_setting/1v1")
    b0<AppointmentSettingResponse> getOrg1v1AppointmentSetting();

    @o_2("/orgs/appointment_setting/1v1/update.json")
    b0<AppointmentSettingResponse> updateOrg1v1AppointmentSetting(@a_2 PostPack postPack);

    @f_2("/org/face_recognition_setting")
    b0<ViewConfig> getOrgFaceRecognitionSetting();

    @f_2("/workbench/org_manban_account")
    b0<ManbanAccount> getOrgManbanAccount();

    @f_2("/workbench")
    b0<WorkbenchEntry> getWorkbenchItems();

    @f_2("/wechat_work/self_agent_info")
    b0<WechatWorkSelfAgentInfo> getWechatWorkSelfAgentInfo();

    @f_2("/list_orgs/v3")
    b0<Orgs> listOrgs();

    /**
     * Needs both the target org id and the user id.
     */
    @f_2("/org/current_org")
    b0<CurrentOrgResult> changeOrg(@t("org_id") int orgId, @t("user_id") int userId);

    @f_2("/org/kf_url")
    b0<EmptyResult> getOrgKrUrl();

    @f_2("/org/unified_collection_code_setting")
    b0<UnifiedBean> getUnifiedSetting(@t("org_id") int orgId);

    @o_2("/org/unified_collection_code_setting/edit.json")
    b0<UnifiedBean> updateUnifiedSetting(@a_2 UnifiedUpdateSetting unifiedUpdateSetting);

    @o_2("/org/dissolve.json")
    b0<EmptyResult> orgDissolve(@a_2 PostPack postPack);

    @f_2("/orgs/bind_card_before_class")
    b0<BindCardBeforeClass> checkBindCardBeforeClass(@t("org_id") int orgId);

    @o_2("/org/reward_point/edit.json")
    b0<OneRewardPointSetting> rewardPointEdit(@a_2 RewardPointSetting rewardPointSetting);

    @f_2("/org/reward_point_setting")
    b0<OneRewardPointSetting> rewardPointSetting(@t("org_id") int orgId);

    /**
     * Both ids are boxed and may be null.
     */
    @f_2("/order_rights/refund/payment_info")
    b0<RefundPayWay> getOrderRightsRefundPaymentInfo(@t("rights_id") Integer rightsId);

    @f_2("/org/pay_setting")
    b0<OneOrgPaySetting> getOrgPaySettings(@t("student_order_id") Integer studentOrderId);

    @f_2("/org/authorized_application")
    b0<AuthorizedEntry> getAuthorizedApplicationDetail(@t("authorized_application_id") int authorizedApplicationId);

    @o_2("/org/deal_with_authorized_application.json")
    b0<AuthorizedEntry> agreedOrRefusedResult(@a_2 AuthorizedBody authorizedBody);

    /**
     * Filling takes a PostInfos body, while opening takes a PostPack; both return TrialInfos.
     */
    @o_2("/org/fill_trial_application.json")
    b0<TrialInfos> fillTrialApplication(@a_2 PostInfos postInfos);

    @o_2("/org/trial_application.json")
    b0<TrialInfos> openTrialApplication(@a_2 PostPack postPack);

    /**
     * The trial application id is a String, unlike the int ids used elsewhere in this interface.
     */
    @f_2("/org/trial_application/detail")
    b0<TrialResult> getTrialResult(@t("trial_application_id") String trialApplicationId);
}

/*
 * Holds one organization's profile, settings, counts, quotas, feature flags and the current user's
 * roles in it, and carries the @Parcel annotation so Org$$Parcelable can write and read it field
 * by field. Boxed Boolean and Integer fields can be null and keep that null through parcelling,
 * while primitive fields fall back to false or 0. The helper methods turn stored keys into display
 * text using the nested enums, and they answer role questions by matching UserIdentity keys
 * against roles and user_role.
 */
package com.telrera.manban.api.bean.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcel;

@Parcel
public class Org {

    public int id;

    public String name;

    public String logo;

    public String logo_uri;

    /**
     * Defaults to FALSE for a new Org, but an Org rebuilt from a parcel gets null here if the
     * field was null when it was written.
     */
    public Boolean simulated = Boolean.FALSE;

    // 总部还是区域
    public String type;

    public Integer org_count;

    public String expire_date; // 过期时间

    // 免费试用
    public boolean trial;

    public boolean customer_trial;

    public Boolean teacher_perf_enable;

    // 子级树状结构
    public List<Org> children;

    public String tel;

    //微信支付是否开通
    public Boolean wechat_pay_open;

    public Boolean wechat_notify_enable;

    // 机构版本是否到期过期
    public Boolean edition_expired;

    public int sms_buy_count;

    public int sms_reward_count;

    public String user_role;    // 用户身份
    public List<String> roles_name;
    public List<String> roles;      // 用户在机构的身份 key，见 UserIdentity
    public Boolean isSelect = Boolean.FALSE;

    public String address;

    // 机构版本和状态:
    public String status;        // not_expired, trial_expired, edition_expired
    public String new_edition;
    public String edition;       // 版本

    public int trial_remains;   // 试用剩余多少天 -1:试用期已过期

    // 机构存在的权限和功能
    public List<String> menu;       // 机构存在的菜单
    public List<String> func;       // 机构存在的功能
    public Boolean finance_system;    // 是否有 “财务系统” 功能
    public Boolean merchant_open;
    public Boolean teacher_assistant;    // 助教体系 是否开启
    public Boolean share_staff;    // 共享员工 是否开启
    public Boolean finance_auth;    //  是否有“财务管理”权限
    public Boolean org_store_open;    //  是否有“选课中心”权限
    public Boolean appointment_system;    //  是否有“约课”权限
    public Boolean can_edit_salesman;    //  是否可以编辑课程顾问
    public Boolean show_teacher_aval_time;    //  是否展示老师可约时间
    public Boolean share_students_in_group;    //  是否分班共享学生
    public Boolean remain_notify_enable;    // 续费到期提醒:true 有这个功能
    public Boolean course_arrangement_auth;    // 老师排课:true 有这个功能

    public Integer org_unread_msg_count;   // 机构的未读消息计数
    public ImageResolution image_resolution;

    public String sales_statistics_type;

    /**
     * Org$$Parcelable writes this list with Java serialization, unlike the other lists, which are
     * written string by string.
     */
    public ArrayList<Role> staffOrgRoles;
    public Integer student_quota; // 机构内学员数量限制
    public int student_count; // 机构内学员数量

    public Boolean pos_pay;    // pos刷卡 true就有

    public Integer parent_id;
    public boolean isChecked;

    public boolean isSelected;   // 用于记录机构选中的状态

    public boolean isCurOrg;     // 用来判断是否为当前所在机构

    public Integer org_quota;

    public int class_count;
    public int card_type_count;
    public int teacher_quota; // 老师数量

    public int admin_quota; // 职员数量
    public int admin_count;
    public int teacher_count;
    public int course_count;

    public String admin_scope;

    public enum SalesStatisticsTypeEnum {
        achievement, commission
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads logo_uri, not the logo field, and gives an empty string when it is null or empty, so
     * callers never receive null.
     */
    public String logo() {
        if (TextUtils.isEmpty(logo_uri)) {
            return "";
        }
        return logo_uri;
    }

    public enum Menu {
        manage_headquarters("总部管理"), manage_region("区域管理");

        public String menuName;

        Menu(String name) {
            this.menuName = name;
        }
    }

    /**
     * Total of bought and reward SMS; for example, 100 bought plus 20 reward gives 120.
     */
    public int smsCount() {
        return sms_buy_count + sms_reward_count;
    }

    /**
     * Only trial orgs get text. A trial_remains of -1 gives the expired message, and any other
     * value is formatted as days left, so 5 gives 将于5天后到期. Non-trial orgs get null, which callers
     * must handle.
     */
    public String getExpireInfo() {
        if (trial) {
            return trial_remains == -1 ? "试用期已过期"
                    : String.format(Locale.CHINA, "将于%d天后到期", trial_remains);
        }
        return null;
    }

    public static enum OrgType {
        headquarters,
        region,
        normal
    }

    /**
     * key is the value stored in the edition field and val is the label shown; for the ed_
     * constants both are the same text.
     */
    public enum Edition {
        basic("basic", "个人版"),
        advanced("advanced", "工作室版"),
        ultimate("ultimate", "企业版"),
        ed_free("免费版", "免费版"),
        ed_basic("基础版", "基础版"),
        ed_standard("标准版", "标准版"),
        ed_fenge("锋格练字版", "锋格练字版"),
        ed_professional("专业版", "专业版");

        public String key;
        public String val;

        Edition(String key, String value) {
            this.val = value;
            this.key = key;
        }

    }

    /**
     * Compares edition against each constant's key in turn and returns the matching label, so
     * advanced gives 工作室版. A null edition gives null, and any unmatched key is returned unchanged,
     * which for ed_fenge equals its label anyway.
     */
    public String getEditionValue() {
        if (edition == null) {
            return null;
        }

        if (edition.equals(Org.Edition.basic.key)) {
            return Org.Edition.basic.val;
        } else if (edition.equals(Org.Edition.advanced.key)) {
            return Org.Edition.advanced.val;
        } else if (edition.equals(Org.Edition.ultimate.key)) {
            return Org.Edition.ultimate.val;
        } else if (edition.equals(Org.Edition.ed_free.key)) {
            return Org.Edition.ed_free.val;
        } else if (edition.equals(Org.Edition.ed_basic.key)) {
            return Org.Edition.ed_basic.val;
        } else if (edition.equals(Org.Edition.ed_standard.key)) {
            return Org.Edition.ed_standard.val;
        } else if (edition.equals(Org.Edition.ed_professional.key)) {
            return Org.Edition.ed_professional.val;
        } else {
            return edition;
        }
    }

    public enum Status {
        not_expired("not_expired", "未过期"),
        trial_expired("trial_expired", "试用期已过期"),
        edition_expired("edition_expired", "服务过期");

        public String key;
        public String desc;

        Status(String key, String desc) {
            this.key = key;
            this.desc = desc;
        }
    }

    /**
     * key is what hasRole looks for in roles and user_role; val is the display label.
     */
    public enum UserIdentity {
        Observer("observer", "观察者"),
        SalesmanLead("salesman_lead", "课程顾问主管"),
        Salesman("salesman", "课程顾问"),
        Teacher("teacher", "老师"),
        Admin("admin", "教务"),
        Lead("lead", "校长");

        public String key;
        public String val;

        UserIdentity(String key, String value) {
            this.key = key;
            this.val = value;
        }
    }

    // 机构功能 func
    public enum Func {
        // 机构功能
        appointment_system("appointment_system", "当前机构是否有约课功能"),
        finance_system("finance_system", "机构是否有“财务系统”功能"),
        moment("moment", "功能项目:机构动态主页"),
        inner_moment("inner_moment", "功能项目:师生圈"),
        transcripts("transcripts", "成绩"),
        student_works("student_works", "学生作品"),
        org_store("org_store", "选课中心\n"),
        reward_point("reward_point", "积分功能"),
        admin_scope("admin_scope", "自定义学管师/班主任管理范围"),
        teacher_course_arrangement("teacher_course_arrangement", "老师可排课"),
        works_manage("works_manage", "作品装裱"),
        basic_crm("basic_crm", "CRM");

        Func(String key, String desc) {
            this.desc = desc;
            this.key = key;
        }

        public String desc;
        public String key;
    }

    public static enum OrgOpMenu {
        Quit("quit", "退出机构"),
        Dissolve("dissolve", "解散此机构"),
        DissolveAndQuit("dissolve_and_quit", "解散并退出此机构"),
        TransferLead("transfer_lead", "校长权限移交给...");

        OrgOpMenu(String k, String v) {
            key = k;
            value = v;
        }

        public String key;
        public String value;
    }

    /**
     * True when the identity's key is in roles or equals user_role. A null roles list just skips
     * that check, and a null user_role gives false because equals is called on the key; for
     * example, roles null with user_role lead makes isLead true.
     */
    private boolean hasRole(UserIdentity identity) {
        return (roles != null && roles.contains(identity.key)) || identity.key.equals(user_role);
    }

    public boolean isLead() {
        return hasRole(UserIdentity.Lead);
    }

    public boolean isAdmin() {
        return hasRole(UserIdentity.Admin);
    }

    /**
     * A teacher and nothing more: a lead or an admin who also teaches is not.
     */
    public boolean isTeacher() {
        // Example: roles [teacher, admin] gives false because isAdmin is true, while user_role
        // teacher with roles null gives true.
        return hasRole(UserIdentity.Teacher) && !isLead() && !isAdmin();
    }

    /**
     * Returns the raw expire_date string with no parsing or formatting.
     */
    public String getExpireDate() {
        return expire_date;
    }
}

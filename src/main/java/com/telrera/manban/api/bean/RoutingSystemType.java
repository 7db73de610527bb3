/*
 * Lists routing targets, each paired with a lowercase string value returned by value and getValue.
 */
package com.telrera.manban.api.bean;

public enum RoutingSystemType {
    ASK_FOR_LEAVE("ask_for_leave"),
    ASSIGNMENTS_DETAIL("assignments_detail"),
    CRM_LEADS_RECYCLE("crm_leads_recycle"),
    HOMEWORK_DETAIL("homework_detail"),
    LEADS_DETAIL("leads_detail"),
    LESSON_DETAIL("lesson_detail"),
    NEED_FOLLOW_LEADS_LIST("need_follow_leads_list"),
    ORDER_DETAIL("order_detail"),
    POINT_REDEEM_RECEIVED("point_redeem_received"),
    RENEW_PLAN_ITEM_DETAIL("renew_plan_item_detail"),
    SIGN_DETAIL("sign_detail"),
    SMART_FORM_DETAIL("smart_form_detail"),
    STATION_MESSAGE("station_message"),
    STUDENT_ACTIVITY_DETAIL("student_activity_detail"),
    STUDENT_WORK_DETAIL("student_work_detail"),
    TEACHER_REVIEW_DETAIL("teacher_review_detail"),
    ADMIN_MANAGEMENT_SCOPE("admin_management_scope"),
    STUDENT_DETAIL("student_detail"),
    TEACHER_APPOINTMENT_TIME_TABLE("teacher_appointment_time_table");

    /**
     * In every constant this is the name in lower case; ASK_FOR_LEAVE has ask_for_leave. Compare
     * incoming strings with value, not with name(), which stays upper case.
     */
    public final String value;

    RoutingSystemType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

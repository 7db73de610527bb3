package com.telrera.manban.api;

import androidx.annotation.o0;

import com.telrera.manban.api.bean.MTemplates;

import k.a.b0;

import p.z.f_2;
import p.z.t;

/**
 * Notification template lookups, each returning MTemplates. The absent, sign, cancel_sign and
 * ask_for_leave paths are each declared twice: once with class_id and once with org_id. Use the
 * variant that matches the id the caller holds, and update both when a path changes.
 * getLessonTimeNotifyTemplates sends lesson_id as a String, while the stop and time-change
 * templates send it as an int.
 */
public interface NotifyApi {


    /**
     * 加入班级通知模板
     */
    @f_2("notify_templates/student_addto_class")
    b0<MTemplates> addToClassTemplates(@t("class_id") int classId);


    /**
     * 上课时间通知模板
     */
    @f_2("notify_templates/lesson_time")
    b0<MTemplates> getLessonTimeNotifyTemplates(@t("lesson_id") @o0 String lessonId,
                                                @t("class_id") int classId,
                                                @t("start_time") String startTime, @t("end_time") String endTime);

    /**
     * 停课通知模板
     */
    @f_2("notify_templates/lesson_stop")
    b0<MTemplates> lessonStopNotifyTemplates(@t("lesson_id") int lessonId);

    /**
     * 上课时间变更通知模板
     */
    @f_2("notify_templates/lesson_time_change")
    b0<MTemplates> lessonTimeChangeNotifyTemplates(@t("lesson_id") int lessonId,
                                                   @t("start_time") String startTime, @t("end_time") String endTime);


    /**
     * 退班
     */
    @f_2("notify_templates/student_quit")
    b0<MTemplates> getQuitClassTemplate(@t("class_id") int classId);


    /**
     * 转班
     */
    @f_2("notify_templates/student_transfer")
    b0<MTemplates> getTransferClassTemplate(@t("from_class_id") int fromClassId, @t("to_class_id") int toClassId);

    /**
     * 续费
     */
    @f_2("notify_templates/card_renew")
    b0<MTemplates> getRenewTemplates(@t("student_card_id") int studentCardId);

    /**
     * 缺勤
     */
    @f_2("notify_templates/absent")
    b0<MTemplates> getClassAbsentTemplate(@t("class_id") int classId);

    /**
     * 缺勤
     */
    @f_2("notify_templates/absent")
    b0<MTemplates> getOrgAbsentTemplate(@t("org_id") int orgId);

    /**
     * 点到
     */
    @f_2("notify_templates/sign")
    b0<MTemplates> getClassSignTemplate(@t("class_id") int classId);

    /**
     * 点到
     */
    @f_2("notify_templates/sign")
    b0<MTemplates> getOrgSignTemplate(@t("org_id") int orgId);

    /**
     * 取消签到
     */
    @f_2("notify_templates/cancel_sign")
    b0<MTemplates> getClassCancelSignTemplate(@t("class_id") int classId);

    /**
     * 取消签到
     */
    @f_2("notify_templates/cancel_sign")
    b0<MTemplates> getOrgCancelSignTemplate(@t("org_id") int orgId);

    /**
     * 请假
     */
    @f_2("notify_templates/ask_for_leave")
    b0<MTemplates> getClassLeaveTemplate(@t("class_id") int classId);

    /**
     * 请假
     */
    @f_2("notify_templates/ask_for_leave")
    b0<MTemplates> getOrgLeaveTemplate(@t("org_id") int orgId);



}

/*
 * Declares a Retrofit service that fetches notification templates from the server, with one GET
 * per kind of event: joining, quitting or transferring classes, lesson times and their changes,
 * stopped lessons, renewals, absence, sign-in, cancelled sign-in and leave. Every method returns
 * an RxJava Observable of MTemplates, so callers handle one result type whatever the event. Paths
 * have no leading slash, so Retrofit resolves them beneath the base URL's path rather than at the
 * host root. Absence, sign-in, cancelled sign-in and leave can each be looked up by class or by
 * organisation, through two methods that call the same path with a different query key.
 */
package com.telrera.manban.api;

import androidx.annotation.Nullable;

import com.telrera.manban.api.bean.MTemplates;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations. Primitive int query values are always
 * sent, so a 0 id goes out as 0, while a null lessonId in getLessonTimeNotifyTemplates leaves
 * lesson_id out of the URL. start_time and end_time are passed through as the given strings, with
 * no formatting applied here.
 */
public interface NotifyApi {


    /**
     * 加入班级通知模板
     */
    @GET("notify_templates/student_addto_class")
    Observable<MTemplates> addToClassTemplates(@Query("class_id") int classId);


    /**
     * 上课时间通知模板
     */
    @GET("notify_templates/lesson_time")
    Observable<MTemplates> getLessonTimeNotifyTemplates(@Query("lesson_id") @Nullable String lessonId,
                                                @Query("class_id") int classId,
                                                @Query("start_time") String startTime, @Query("end_time") String endTime);

    /**
     * 停课通知模板
     */
    @GET("notify_templates/lesson_stop")
    Observable<MTemplates> lessonStopNotifyTemplates(@Query("lesson_id") int lessonId);

    /**
     * 上课时间变更通知模板
     */
    @GET("notify_templates/lesson_time_change")
    Observable<MTemplates> lessonTimeChangeNotifyTemplates(@Query("lesson_id") int lessonId,
                                                   @Query("start_time") String startTime, @Query("end_time") String endTime);


    /**
     * 退班
     */
    @GET("notify_templates/student_quit")
    Observable<MTemplates> getQuitClassTemplate(@Query("class_id") int classId);


    /**
     * 转班
     */
    @GET("notify_templates/student_transfer")
    Observable<MTemplates> getTransferClassTemplate(@Query("from_class_id") int fromClassId, @Query("to_class_id") int toClassId);

    /**
     * 续费
     */
    @GET("notify_templates/card_renew")
    Observable<MTemplates> getRenewTemplates(@Query("student_card_id") int studentCardId);

    /**
     * 缺勤
     */
    @GET("notify_templates/absent")
    Observable<MTemplates> getClassAbsentTemplate(@Query("class_id") int classId);

    /**
     * 缺勤
     */
    @GET("notify_templates/absent")
    Observable<MTemplates> getOrgAbsentTemplate(@Query("org_id") int orgId);

    /**
     * 点到
     */
    @GET("notify_templates/sign")
    Observable<MTemplates> getClassSignTemplate(@Query("class_id") int classId);

    /**
     * 点到
     */
    @GET("notify_templates/sign")
    Observable<MTemplates> getOrgSignTemplate(@Query("org_id") int orgId);

    /**
     * 取消签到
     */
    @GET("notify_templates/cancel_sign")
    Observable<MTemplates> getClassCancelSignTemplate(@Query("class_id") int classId);

    /**
     * 取消签到
     */
    @GET("notify_templates/cancel_sign")
    Observable<MTemplates> getOrgCancelSignTemplate(@Query("org_id") int orgId);

    /**
     * 请假
     */
    @GET("notify_templates/ask_for_leave")
    Observable<MTemplates> getClassLeaveTemplate(@Query("class_id") int classId);

    /**
     * 请假
     */
    @GET("notify_templates/ask_for_leave")
    Observable<MTemplates> getOrgLeaveTemplate(@Query("org_id") int orgId);



}

/*
 * Declares Retrofit endpoints for the moments feed, assignment search, lists and check-in
 * analysis, comment histories, and homework corrections. The feeds page by a Long cursor, while
 * the assignment and history lists take pn and cpp query values. No request is sent until the
 * returned Observable is subscribed.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.StudentMoments;
import com.telrera.manban.api.bean.HomeWorks;
import com.telrera.manban.api.bean.Moment;
import com.telrera.manban.api.bean.Moments;
import com.telrera.manban.api.bean.TeacherReviews;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.AssignmentsDakaAnalyses;
import com.telrera.manban.ui.workbench.entry.AssignmentsDetail;
import com.telrera.manban.ui.workbench.entry.SearchAssignmentResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MomentsApi {

    /**
     * org_id, cpp and cursor are boxed, and Retrofit omits null query values. A null cursor
     * therefore sends the request with no cursor parameter.
     */
    @GET("/moments")
    Observable<Moments> moments(@Query("org_id") Integer org_id, @Query("cpp") Integer cpp, @Query("cursor") Long cursor);

    /**
     * Filtered overload that adds a teacher and a time window. Each filter is a String, so any
     * null filter is dropped and callers can pass only the ones they need.
     */
    @GET("/moments")
    Observable<Moments> moments(@Query("org_id") Integer org_id, @Query("cpp") Integer cpp, @Query("cursor") Long cursor,
                        @Query("teacher_id") String teacherId, @Query("start_time") String startTime, @Query("end_time") String endTime);

    @GET("/assignments/search")
    Observable<SearchAssignmentResult> momentsSearch(@Query("kw") String kw);

    @GET("/assignments/daka_analyse")
    Observable<AssignmentsDakaAnalyses> assignmentsDakaAnalyse(@Query("assignment_id") Integer assignment_id);

    /**
     * teacher_id, class_ids and the time bounds are Strings and are omitted when null. pn and cpp
     * are primitives and are sent on every call.
     */
    @GET("/assignments/list")
    Observable<AssignmentsDetail> getAssignmentsList(@Query("teacher_id")String teacher_id,@Query("class_ids")String class_ids,
                                             @Query("start_time")String start_time,@Query("end_time")String end_time,
                                             @Query("pn")int pn,@Query("cpp")int cpp);

    //作业评语列表
    @GET("/assignments/list/by_user")
    Observable<HomeWorks> getHistoryHomeWorks(@Query("pn") int pn,
                                      @Query("cpp") int cpp);

    //课堂评语列表
    @GET("/teacher_reviews/list/by_user")
    Observable<TeacherReviews> getHistoryTeacherReviews(@Query("pn") int pn,
                                                @Query("cpp") int cpp);

    //添加作业订正
    @POST("/assignments/homework/correction/update.json")
    Observable<Moment> addHomeworkCorrection(@Body PostPack post);

    /**
     * Per-student feed with the same cursor paging as moments: a null studentId, cpp or cursor is
     * left out of the query.
     */
    @GET("/moments/student")
    Observable<StudentMoments> momentsStudent(@Query("student_id") Integer studentId, @Query("cpp") Integer cpp, @Query("cursor") Long cursor);
}

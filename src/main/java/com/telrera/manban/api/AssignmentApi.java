/*
 * Declares the Retrofit endpoints for assignments and the homework submitted against them. Each
 * method returns an RxJava Observable, and Retrofit sends the request only when that Observable is
 * subscribed. Creating and editing take an AssignmentPostPack body, the other write calls take the
 * generic PostPack, and reads pass ids as query parameters. Every path starts with a slash, so
 * Retrofit resolves it against the host root of the base URL rather than the base URL's path.
 * Integer query arguments may be null, and Retrofit then leaves that parameter out of the URL.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.base.AssignmentId;
import com.telrera.manban.api.bean.Comments;
import com.telrera.manban.api.bean.Moment;
import com.telrera.manban.api.bean.Praise;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.body.AssignmentPostPack;
import com.telrera.manban.api.body.PostPack;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 作业相关
 */
public interface AssignmentApi {
    /**
     * 创建作业
     */
    @POST("/assignments/create.json")
    Observable<EmptyResult> createAssignments(@Body AssignmentPostPack assignmentPostPack);

    /**
     * 删除作业
     */
    @POST("/assignments/delete.json")
    Observable<EmptyResult> assignmentsDel(@Body PostPack assignmentPostPack);

    /**
     * 修改作业
     */
    @POST("/assignments/v2/update.json")
    Observable<EmptyResult> updateAssignments(@Body AssignmentPostPack assignmentPostPack);


    /**
     * 单个作业详情
     */
    @GET("/assignments/detail")
    Observable<Moment> assignmentsDetail(@Query("assignment_id") Integer assignmentId);

    /**
     * 单个作业详情
     */
    @GET("/assignments")
    Observable<Moment> assignments(@Query("assignment_id") Integer assignmentId);

    /**
     * 作业 给 家长点赞
     */
    @POST("/assignments/homework_praise.json")
    Observable<Praise> assignmentsPraise(@Body PostPack pack);

    /**
     * 给家长作业评论
     */
    @POST("/assignments/add_homework_comment.json")
    Observable<Comments> assignmentsAddComment(@Body PostPack pack);

    /**
     * 作业 通知 家长 关联 某个学生 推送 给 家长
     */
    @POST("/assignments/notify.json")
    Observable<EmptyResult> assignmentsNotify(@Body PostPack pack);

    /**
     * 作业 通知 家长 复数个 关联 作业 推送 给 家长
     */
    @POST("/assignments/immediately_notify.json")
    Observable<EmptyResult> assignmentsImmediatelyNotify(@Body PostPack pack);

    /**
     * 作业列表
     */
    @GET("/assignments/homework/list")
    Observable<Moment> getHomeworkList(@Query("assignment_id") Integer assignmentId, @Query("daka_timestamp") String timestamp);

    /**
     * 作业的详情
     */
    @GET("/assignments/homework/detail")
    Observable<Moment> assignmentHomeWorksDetail(@Query("homework_id") Integer homeworkId);

    /**
     * 删除学生作业订正
     */
    @POST("/assignments/homework/correction/deleted.json")
    Observable<EmptyResult> assignmentsHomeworkCorrectionDelete(@Body PostPack pack);

    /**
     * 获取未交作业的学生列表
     */
    @GET("/assignments/not_submit_homework/students/v2")
    Observable<Moment> getNotSubmitStudents(@Query("assignment_id") Integer assignmentId, @Query("daka_timestamp") String timestamp);

    /**
     * Posts a generic PostPack to the unversioned update path and reads back an AssignmentId.
     * updateAssignments differs: it posts an AssignmentPostPack to the v2 path and gets only an
     * EmptyResult, so the two calls are chosen by the body and result each needs.
     */
    @POST("/assignments/update.json")
    Observable<AssignmentId> assignmentsUpdate(@Body PostPack postPack);
}

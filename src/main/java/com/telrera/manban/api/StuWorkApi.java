/*
 * Declares the Retrofit calls for student works: listing a lesson's works, fetching one, praising,
 * commenting, deleting and saving. Each returns an RxJava Observable whose request runs on
 * subscription. All four POSTs take the generic PostPack, so the fields each endpoint reads depend
 * on how callers fill it.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.Comments;
import com.telrera.manban.api.bean.OneStudentWork;
import com.telrera.manban.api.bean.Praise;
import com.telrera.manban.api.bean.base.StudentWorkList;
import com.telrera.manban.api.body.PostPack;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StuWorkApi {

    /**
     * 获取课次里面的作业列表
     */
    @GET("/student_works/list")
    Observable<StudentWorkList> studentWorksList(@Query("lesson_id") Integer lesson_id);


    /**
     * 获取某个学生作品
     */
    @GET("/student_works")
    Observable<OneStudentWork> studentWork(@Query("student_works_id") Integer student_works_id);

    /**
     * 点赞或取消点赞
     */
    @POST("/student_works/praise.json")
    Observable<Praise> studentWorksPraise(@Body PostPack postPack);

    /**
     * 添加评论
     */
    @POST("/student_works/add_comment.json")
    Observable<Comments> studentWorksAddComment(@Body PostPack postPack);

    /**
     * The work to remove must travel inside the PostPack, since the call has no query or path
     * argument of its own.
     */
    @POST("/student_works/delete.json")
    Observable<EmptyResult> studentWorksDel(@Body PostPack body);

    /** Saves a work (PostPack.studentWorksUpdate; with student_works_id, an edit of that work). */
    @POST("/student_works/update.json")
    Observable<EmptyResult> studentWorksUpdate(@Body PostPack body);
}

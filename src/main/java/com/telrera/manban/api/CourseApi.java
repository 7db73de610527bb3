package com.telrera.manban.api;

import androidx.annotation.Nullable;

import com.telrera.manban.api.bean.CourseResult;
import com.telrera.manban.api.bean.Courses;
import com.telrera.manban.api.bean.MakeUpLessons;
import com.telrera.manban.api.bean.base.EmptyResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 课程 和 班级  有关
 */


public interface CourseApi {

    /**
     * 查询课程列表
     */
    @GET("course/list")
    Observable<Courses> listCourses(@Query("org_id") int id);

    /**
     * 添加课程
     */
    @FormUrlEncoded
    @POST("course/add")
    Observable<CourseResult> createCourse(@Field("org_id") int org_id,
                                  @Field("name") String name,
                                  @Field("note") @Nullable String note);

    /**
     * 删除课程
     */
    @FormUrlEncoded
    @POST("course/delete")
    Observable<EmptyResult> deleteCourse(@Field("id") int course_id);

    /**
     * 修改课程
     */
    @FormUrlEncoded
    @POST("course/update")
    Observable<CourseResult> updateCourse(@Field("id") int id,
                                  @Field("name") @Nullable String name,
                                  @Field("note") @Nullable String note);

    /**
     * 补课用
     */
    @GET("/makeups/lessons_for_follow")
    Observable<MakeUpLessons> getMakeUpLessons(@Query("class_id") int class_id,
                                       @Query("to_makeup_student_ids") String to_makeup_student_ids);
}

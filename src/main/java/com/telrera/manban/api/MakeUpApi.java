/*
 * Retrofit interface with two form-encoded POST calls, each returning an RxJava Observable of an
 * untyped body.
 */
package com.telrera.manban.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MakeUpApi {
    /**
     * Here student_id and used_count are sent as strings, while delMakeUp sends student_id as an
     * int.
     */
    @FormUrlEncoded
    @POST("/signs/makeup_use_count")
    Observable<Object> modifyMakeUpUseCount(@Field("lesson_id") int lessonId, @Field("student_id") String studentId, @Field("used_count") String makeupCount);
    
    @FormUrlEncoded
    @POST("/makeups/remove_for_sign")
    Observable<Object> delMakeUp(@Field("lesson_id") int lessonId, @Field("student_id") int studentId);
}

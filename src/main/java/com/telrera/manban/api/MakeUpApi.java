package com.telrera.manban.api;

import i.b.b0;

import n.z.Field;
import n.z.FormUrlEncoded;
import n.z.POST;

/**
 * Both calls send form-encoded fields. modifyMakeUpUseCount sends makeupCount as used_count.
 */
public interface MakeUpApi {
    @FormUrlEncoded
    @POST("/signs/makeup_use_count")
    b0<Object> modifyMakeUpUseCount(@Field("lesson_id") int lessonId, @Field("student_id") String studentId, @Field("used_count") String makeupCount);
    
    @FormUrlEncoded
    @POST("/makeups/remove_for_sign")
    b0<Object> delMakeUp(@Field("lesson_id") int lessonId, @Field("student_id") int studentId);
}

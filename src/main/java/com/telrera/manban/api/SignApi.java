/*
 * Declares the lesson sign-in calls, keyed by lesson id and student id, together with leave
 * requests and teacher performance settings. Form-encoded calls send primitive ids every time and
 * leave out null Strings. The ".json" calls post a serialised body, and the reads take query
 * parameters. Sign create, cancel, detail and used-count calls all parse into the same SignDetails
 * bean.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.body.PostPack;
import androidx.annotation.Nullable;

import com.telrera.manban.api.bean.MoreInfo;
import com.telrera.manban.api.bean.SignDetails;
import com.telrera.manban.api.bean.TeacherPerfSetting;
import com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail;
import com.telrera.manban.api.bean.ask_for_leave.AskForLeaveList;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.body.PostPackStrId;
import com.telrera.manban.api.body.SignTagRequest;
import com.telrera.manban.ui.sign.activity.stu_sign_detail.IncomeRecognitionDetailsBean;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SignApi {

    /**
     * Both image fields are optional Strings; either is left out of the form when null.
     */
    @FormUrlEncoded
    @POST("sign/create")
    Observable<SignDetails> createSign(@Field("lesson_id") int lessonId, @Field("student_id") int studentId, @Field("handwrite_image") @Nullable String handwriteImage, @Field("photo_image") @Nullable String photoImage);

    /**
     * A null note is left out of the form, but emphasize is a primitive int and so is always sent.
     */
    @FormUrlEncoded
    @POST("sign/note")
    Observable<EmptyResult> modifySignNote(@Field("lesson_id") int lessonId, @Field("student_id") int studentId, @Field("note") @Nullable String note, @Field("emphasize") @Nullable int emphasize);

    /**
     * Cancelling answers with SignDetails, the same bean as createSign, so the caller sees the
     * resulting sign state.
     */
    @FormUrlEncoded
    @POST("sign/cancel")
    Observable<SignDetails> cancelSign(@Field("lesson_id") int lessonId, @Field("student_id") int studentId);

    @POST("signs/v2/tag.json")
    Observable<MoreInfo> signTags(@Body SignTagRequest signTagRequest);

    /**
     * Uses PostPackStrId rather than PostPack for its body and answers with MoreInfo, the same
     * bean as signTags.
     */
    @POST("/v2/ask_for_leave_result/result.json")
    Observable<MoreInfo> askForLeaveResultResult(@Body PostPackStrId postPackStrId);

    @GET("/ask_for_leave/detail")
    Observable<AskForLeaveDetail> askForLeaveDetail(@Query("ask_for_leave_id") int askForLeaveId);

    @GET("/ask_for_leave_list")
    Observable<AskForLeaveList> askForLeaveList(@Query("lesson_id") int lessonId);

    @GET("/sign/income_recognition_detail")
    Observable<IncomeRecognitionDetailsBean> getIncomeRecognitionDetails(@Query("lesson_id") int lessonId, @Query("student_id") int studentId);

    /**
     * Each map entry becomes a form field through toString; a null map, key or value makes
     * Retrofit throw before sending.
     */
    @FormUrlEncoded
    @POST("sign/batch_create ")
    Observable<EmptyResult> createBatch(@FieldMap Map<String, Object> fieldMap);

    @GET("/org/teacher_perf_setting")
    Observable<TeacherPerfSetting> getTeacherPerfSetting(@Query("org_id") int orgId);

    /**
     * Posts the edited TeacherPerfSetting and parses the reply into the same bean type.
     */
    @POST("/org/teacher_perf_setting/edit.json")
    Observable<TeacherPerfSetting> updateTeacherPerfSetting(@Body TeacherPerfSetting teacherPerfSetting);

    @GET("/sign/detail")
    Observable<SignDetails> getSignDetails(@Query("lesson_id") int lessonId, @Query("student_id") int studentId);

    /**
     * used_count goes as a String exactly as formatted by the caller.
     */
    @FormUrlEncoded
    @POST("sign/used_count")
    Observable<SignDetails> setLessonSignUsed(@Field("lesson_id") int lessonId, @Field("student_id") int studentId, @Field("used_count") String usedCount);

    /**
     * Each of the three Integer ids is left out of the query when null, and the reply uses the
     * same bean as askForLeaveDetail.
     */
    @GET("/ask_for_leave/record")
    Observable<AskForLeaveDetail> askForLeaveRecord(@Query("lesson_id") Integer lessonId, @Query("student_id") Integer studentId, @Query("ask_for_leave_id") Integer askForLeaveId);

    @POST("/temp_shift/remove_for_sign.json")
    Observable<EmptyResult> tempShiftRemoveForSign(@Body PostPack postPack);
}

/*
 * Declares Retrofit endpoints for lessons: scheduling and editing lessons, teachers, rooms, times
 * and used counts, appointments, temporary, shift and makeup students, conflict checks,
 * timetables, the org store, and lesson logs. Requests take three shapes: form-encoded fields for
 * the older paths, a serialized body (PostPack, JsonObject or a dedicated bean) for the .json
 * paths, and query parameters for reads. Paths without a leading slash resolve under the base
 * URL's own path, while paths starting with a slash replace that path. If the base URL has a path,
 * the two styles reach different locations. No request is sent until the returned Observable is
 * subscribed.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.Logs;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.telrera.manban.api.bean.Appointments;
import com.telrera.manban.api.bean.CStudentsResult;
import com.telrera.manban.api.bean.ConfirmAddBean;
import com.telrera.manban.api.bean.ConflictList;
import com.telrera.manban.api.bean.LessonContents;
import com.telrera.manban.api.bean.LessonDetails;
import com.telrera.manban.api.bean.LessonRecurrence;
import com.telrera.manban.api.bean.LessonTopicContent;
import com.telrera.manban.api.bean.Lessons;
import com.telrera.manban.api.bean.LessonsMakeUpCreateConfig;
import com.telrera.manban.api.bean.OneModifyLessonTimeNeedMoreInfo;
import com.telrera.manban.api.bean.OneOrgStore;
import com.telrera.manban.api.bean.OneOrgStoreGoods;
import com.telrera.manban.api.bean.OrgStore;
import com.telrera.manban.api.bean.StudentCards;
import com.telrera.manban.api.bean.TempStudents;
import com.telrera.manban.api.bean.Timetables;
import com.telrera.manban.api.bean.UpdateMsg;
import com.telrera.manban.api.bean.WillJoinStuList;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.OneUsedLesson;
import com.telrera.manban.api.bean.base.OnlineCards;
import com.telrera.manban.api.bean.base.ResponseID;
import com.telrera.manban.api.bean.base.StudentList;
import com.telrera.manban.api.bean.base.Url;
import com.telrera.manban.api.body.LessonIdsQuery;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.api.body.TeachContentUpdate;
import com.telrera.manban.api.body.TempLesson;
import com.telrera.manban.ui.mclass.activity.class_setting.body.FixTeacherPack;
import com.telrera.manban.ui.mclass.activity.class_setting.entry.JoinTimeResult;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.TempShiftStus;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LessonApi {
    /**
     * teacherIds carries every id in one String, and change_lesson is a String flag whose exact
     * text the caller chooses. The relative path lesson/teachers has no leading slash, so it
     * resolves under the base URL path.
     */
    @FormUrlEncoded
    @POST("lesson/teachers")
    Observable<Object> editLessonTeachers(@Field("lesson_id") int lessonId, @Field("teacher_ids") String teacherIds, @Field("change_lesson") String changeAll);

    /**
     * JSON-body counterpart of the form call above: a FixTeacherPack is serialized and the reply
     * is parsed as UpdateMsg. batchFixTeacherAndAssistant posts the same pack type to the batch
     * path.
     */
    @POST("/lesson/teachers/update.json")
    Observable<UpdateMsg> newFixTeacherAndAssistant(@Body FixTeacherPack post);

    @POST("/lesson/classroom/change.json")
    Observable<Object> editLessonClassRoom(@Body PostPack post);

    @POST("/lessons/v2/add_appointment.json")
    Observable<ConfirmAddBean> addAppointment(@Body PostPack post);

    @POST("/lessons/cancel_appointment.json")
    Observable<EmptyResult> cancelAppointment(@Body PostPack post);

    @POST("/lesson/v2/add_temp_student.json")
    Observable<ConfirmAddBean> addTempStudent(@Body TempStudents post);

    /**
     * Takes the same TempStudents body and returns the same ConfirmAddBean reply as
     * addTempStudent; only the path differs.
     */
    @POST("/lesson/v2/add_temp_shift_student.json")
    Observable<ConfirmAddBean> addTempShiftStudent(@Body TempStudents post);

    @POST("/lessons/bring_students.json")
    Observable<EmptyResult> patchBringStudent(@Body PostPack post);

    @POST("/lesson/batch_suspend/by_choice.json")
    Observable<EmptyResult> updateBatchSuspend(@Body PostPack post);

    @POST("/lesson/update_suspend.json")
    Observable<EmptyResult> updateSuspend(@Body PostPack post);

    @POST("/lesson/delete.json")
    Observable<EmptyResult> delLesson(@Body PostPack post);

    /**
     * Posts a LessonIdsQuery body, the same type batchLessonsClassRoom uses, and returns an
     * untyped Object.
     */
    @POST("lessons/batch_delete.json")
        //批量删除课程
    Observable<Object> batchDeleteLessons(@Body LessonIdsQuery post);

    /**
     * One of two changeLessonTime overloads. Passing a PostPack selects this JSON call, whose
     * reply is OneModifyLessonTimeNeedMoreInfo; the form-field overload below returns EmptyResult
     * instead.
     */
    @POST("/lesson/time/change.json")
    Observable<OneModifyLessonTimeNeedMoreInfo> changeLessonTime(@Body PostPack postPack);

    @POST("/lesson/classroom/batch_change.json")
        //批量修改上课地址
    Observable<Object> batchLessonsClassRoom(@Body LessonIdsQuery post);

    /**
     * lesson_ids and teacher_ids are each one String, so lists must be joined before the call.
     * change_all is also passed as a String.
     */
    @FormUrlEncoded
    @POST("lesson/teachers/batch")
    Observable<Object> batchLessonsTeacher(@Field("lesson_ids") String lessonIds, @Field("teacher_ids") String teacherIds, @Field("change_all") String changeAll);

    /**
     * Batch form of setSignUsedCount: it takes the same used count and category_type, but the
     * lesson ids come as one joined String and the flag is named change_all instead of
     * change_lesson.
     */
    @FormUrlEncoded
    @POST("lesson/sign_use_count/batch")
    Observable<Object> batchLessonsUseCount(@Field("lesson_ids") String lessonIds, @Field("sign_use_count") String signUseCount,
                                    @Field("change_all") String changeAll, @Field("category_type") String categoryType);

    @FormUrlEncoded
    @POST("lesson/sign_use_count")
    Observable<Object> setSignUsedCount(@Field("lesson_id") int lessonId, @Field("sign_use_count") String signUseCount,
                                @Field("change_lesson") String changeLesson, @Field("category_type") String categoryType);

    @GET("lesson/default_setting")
    Observable<Lesson> getDefaultLesson(@Query("class_id") int classId);

    /**
     * Two addLesson overloads share the name. A Map argument selects this form-encoded call, where
     * each entry becomes a form field and a null value is rejected by Retrofit. A PostPack selects
     * the JSON call below, which replies with EmptyResult.
     */
    @FormUrlEncoded
    @POST("lesson/add")
    Observable<Lessons> addLesson(@FieldMap Map<String, Object> data);

    @POST("/lesson/add.json")
    Observable<EmptyResult> addLesson(@Body PostPack postPack);

    @GET("/lessons/normal/create_config")
    Observable<Lesson> getLessonsNormalCreateConfig(@Query("class_id") int classId);

    @GET("/lessons/makeup/create_config")
    Observable<LessonsMakeUpCreateConfig> getLessonsMakeupCreateConfig();

    @POST("/lesson/recurrences/edit.json")
    Observable<EmptyResult> editLessonRecurrences(@Body PostPack post);

    @POST("/lesson/recurrences/delete.json")
    Observable<EmptyResult> deleteLessonRecurrences(@Body PostPack post);

    @GET("/assignments/timetable_simple")
    Observable<Timetables> getAssignmentsTimetables(@Query("start_date") String start_date, @Query("end_date") String end_date);

    @GET("/assignments/lessons_for_create/by_day")
    Observable<Lessons> getAssignmentsLessonsByDay(@Query("date") @Nullable String date);

    /**
     * notify is an int and is sent on every call. notify_name is nullable, and Retrofit leaves a
     * null field out of the form.
     */
    @FormUrlEncoded
    @POST("lesson/stop")
    Observable<EmptyResult> stopLesson(@Field("lesson_id") int lessonId, @Field("notify") int isNotify, @Field("notify_name") @Nullable String isNotifyName);

    /**
     * Form overload of changeLessonTime: start and end times are plain Strings, and the notify
     * fields behave as in stopLesson.
     */
    @FormUrlEncoded
    @POST("lesson/time/change")
    Observable<EmptyResult> changeLessonTime(@Field("lesson_id") int lessonId, @Field("start_time") String startTime,
                                     @Field("end_time") String endTime, @Field("notify") int isNotify, @Field("notify_name") @Nullable String isNotifyName);

    @FormUrlEncoded
    @POST("/lesson/date/batch")
    Observable<EmptyResult> batchDelayLessonDays(@Field("lesson_ids") String lessonIds, @Field("delay_days") String delayDays, @Field("change_all") String changeAll);

    @FormUrlEncoded
    @POST("/lesson/time/batch")
    Observable<EmptyResult> batchChangeLessonTime(@Field("lesson_ids") String lessonIds, @Field("start_time") String startTime,
                                          @Field("end_time") String endTime, @Field("change_all") String changeAll);

    /**
     * This check and the two below share the PostPack body and the ConflictList reply; they differ
     * only in path (lesson, class, or allocation of classes to a student).
     */
    @POST("/lessons/add_students/check_lesson_conflict.json")
    Observable<ConflictList> addStudentToLessonsCheckLessonConflict(@Body PostPack postPack);

    @POST("/classes/add_students/check_lesson_conflict.json")
    Observable<ConflictList> addStudentsToClassCheckLessonConflict(@Body PostPack postPack);

    @POST("/classes/allocate_classes_for_student/check_lesson_conflict.json")
    Observable<ConflictList> allocateClassesForStudentCheckLessonConflict(@Body PostPack postPack);

    @GET("lesson/recent_content")
    Observable<LessonContents> getLessonRecentContent(@Query("lesson_id") int id);

    @GET("/lessons/content")
    Observable<LessonTopicContent> getLessonTopicContent(@Query("lesson_id") int id, @Query("org_id") int org_id);

    /**
     * org_id is a boxed Integer, so null drops it. lesson_id is a String here, unlike the int
     * lesson ids used elsewhere in this interface.
     */
    @GET("/temp_shift/timetable_simple")
    Observable<Timetables> getTempShiftTimetables(@Query("start_date") String start_date, @Query("end_date") String end_date, @Query("lesson_id") String temp_shift_to_lesson_id, @Query("org_id") Integer org_id);

    @GET("/temp_shift/lessons/by_day")
    Observable<Lessons> getTempShiftLessonsByDay(@Query("date") @Nullable String date, @Query("lesson_id") String temp_shift_to_lesson_id, @Query("org_id") Integer org_id);

    @GET("/makeups/timetable_simple")
    Observable<Timetables> getMakeUpsTimetables(@Query("start_date") String start_date, @Query("end_date") String end_date, @Query("to_makeup_lesson_ids") String to_makeup_lesson_ids, @Query("org_id") Integer org_id);

    /**
     * to_makeup_lesson_ids and student_ids are each one String, so the caller joins multiple ids.
     * A null date or org_id is omitted from the query.
     */
    @GET("/makeups/lessons_for_follow/by_day")
    Observable<Lessons> getMakeUpLessonsByDay(@Query("date") @Nullable String date, @Query("to_makeup_lesson_ids") String to_makeup_lesson_ids, @Query("org_id") Integer org_id, @Query("student_ids") String studentIds);

    @GET("/trial_lessons/timetable_simple")
    Observable<Timetables> getTrialLessonsTimetables(@Query("start_date") String start_date, @Query("end_date") String end_date);

    @GET("/trial_lessons/lessons_for_follow/by_day")
    Observable<Lessons> getTrialLessonsByDay(@Query("date") @Nullable String date);

    @POST("/lessons/add_temp.json")
    Observable<ResponseID> addTempLesson(@Body TempLesson post);

    @GET("/lessons/will_join_students")
    Observable<WillJoinStuList> getWillJoinStu(@Query("lesson_id") int lessonId);

    /**
     * All three ids are boxed, so any one left null is omitted from the query string.
     */
    @GET("/classes/join_time_list")
    Observable<JoinTimeResult> getLessonJoinTimeList(@Query("class_id") Integer class_id, @Query("student_id") Integer student_id, @Query("current_class_id") Integer current_class_id);

    @POST("/lessons/v3/check_conflict.json")
    Observable<ConflictList> lessonCheckConflictWithTeacherV3(@Body PostPack postPack);

    @GET("/lesson/temp_shift/student_list")
    Observable<TempShiftStus> tempShiftStudentList(@Query("lesson_id") Integer lessonId);

    @GET("/org_store")
    Observable<OnlineCards> lessonStore(@Query("org_id") int orgId);

    @GET("/org_store/goods_detail")
    Observable<OneOrgStoreGoods> orgStoreGood(@Query("goods_id") int goods_id);

    @GET("/org_store/info")
    Observable<OneOrgStore> orgStoreInfo(@Query("org_id") int orgId);

    /**
     * Two orgStoreInfoUpdate overloads post to the same path. The argument type decides which body
     * is serialized, an OrgStore or a PostPack, and which reply type is parsed: EmptyResult or
     * OneOrgStore.
     */
    @POST("/org_store/info_update.json")
    Observable<EmptyResult> orgStoreInfoUpdate(@Body OrgStore post);

    @POST("/org_store/info_update.json")
    Observable<OneOrgStore> orgStoreInfoUpdate(@Body PostPack post);

    /**
     * The close reply is parsed as OneOrgStore, while orgStoreOpen expects an EmptyResult.
     */
    @POST("/org_store/close.json")
    Observable<OneOrgStore> orgStoreClose(@Body PostPack post);

    @POST("/org_store/open.json")
    Observable<EmptyResult> orgStoreOpen(@Body PostPack post);

    @POST("/org_store/update_goods_saleable.json")
    Observable<OneOrgStoreGoods> orgStoreUpdateGoodsSaleable(@Body PostPack post);

    @POST("/org_store/update_goods.json")
    Observable<EmptyResult> orgStoreGoodUpdate(@Body PostPack post);

    @POST("/org_store/delete_goods.json")
    Observable<EmptyResult> orgStoreDelOneGoods(@Body PostPack post);

    @GET("/org_store/example_url")
    Observable<Url> orgStoreExampleUrl();

    @GET("/lessons/can_appoint_student_ids")
    Observable<CStudentsResult> getCanAppointmentStu(@Query("lesson_id") int lessonId);

    @GET("/lessons/appointment_list")
    Observable<Appointments> getAppointmentList(@Query("lesson_id") int lessonId);

    @GET("data/used_lesson/main")
    Observable<OneUsedLesson> getUsedLesson(@Query("org_id") int org_id);

    /**
     * timetable_simple, lessons_by_period and lessons_by_day have no leading slash, so they
     * resolve under the base URL path. teacherIds is one joined String, and a null value leaves it
     * out.
     */
    @GET("timetable_simple")
    Observable<Timetables> getTimetables(@Query("org_id") int org_id, @Query("start_date") String start_date, @Query("end_date") String end_date, @Query("teacher_ids") String teacherIds);

    @GET("lessons_by_period")
    Observable<Lessons> getLessonsByPeriod(@Query("org_id") int org_id, @Query("start_date") String start_date, @Query("end_date") String end_date, @Query("teacher_ids") String teacherIds);

    @GET("/lessons/search_student")
    Observable<StudentList> searchStudentInLesson(@Query("lesson_id") int lessonId, @Query("kw") String kw);

    @GET("/lessons/can_use_cards")
    Observable<StudentCards> getCanUseCards(@Query("lesson_id") int lesson_id, @Query("student_id") int student_id);

    /**
     * The lesson id is sent under the query name id, not lesson_id.
     */
    @GET("lesson/v2")
    Observable<LessonDetails> getLessonDetails(@Query("id") int lesson_id);

    @POST("/lesson/teachers/batch_update.json")
    Observable<UpdateMsg> batchFixTeacherAndAssistant(@Body FixTeacherPack post);

    @GET("lessons_by_day")
    Observable<Lessons> getLessonsByDay(@Query("org_id") int org_id, @Query("date") @Nullable String date, @Query("teacher_ids") String teacherIds);

    /**
     * content is nullable, and a null value is left out of the form, so the topic can be sent
     * alone.
     */
    @FormUrlEncoded
    @POST("lesson/topic")
    Observable<Object> editLessonTopic(@Field("lesson_id") int lessonId, @Field("topic") String topic, @Field("content") @Nullable String content);

    @GET("lessons_by_class/v2")
    Observable<Lessons> getLessonsByClass(@Query("class_id") int classId);

    //获取排课列表
    //GET /lesson/recurrences
    @GET("/lesson/recurrences")
    Observable<LessonRecurrence> getLessonsRecurrences(@Query("class_id") int classId);

    //课后学生报告
    //POST /teach_contents/update.json
    @POST("/teach_contents/update.json")
    Observable<EmptyResult> teachContentUpdate(@Body TeachContentUpdate modifyReceive);

    /**
     * The makeup and temp-shift submissions take a raw Gson JsonObject, so the caller builds the
     * body fields directly instead of filling a typed bean. Only this single-makeup call returns
     * an untyped Object.
     */
    @POST("/makeups/add.json")
    Observable<Object> submitSingleMakeUpRequest(@Body JsonObject request);

    @POST("/makeups/v2/add_follow.json")
    Observable<ConfirmAddBean> submitFollowClassMakeUpRequest(@Body JsonObject request);

    @POST("/temp_shift/add.json")
    Observable<ConfirmAddBean> submitTempShiftRequest(@Body JsonObject request);

    /**
     * lessonId is boxed, so null drops lesson_id from the query. pn and cpp are primitives and are
     * sent on every call.
     */
    @GET("/lessons/logs")
    Observable<Logs> getLessonDetailLogs(@Query("lesson_id") Integer lessonId, @Query("pn") int pn, @Query("cpp") int cpp);

    /**
     * student_ids is one joined String, sent with the template_name for the notice.
     */
    @FormUrlEncoded
    @POST("/lessons/notify_time")
    Observable<EmptyResult> notifyLessonTime(@Field("lesson_id") int lessonId, @Field("student_ids") String studentIds, @Field("template_name") String templateName);
}

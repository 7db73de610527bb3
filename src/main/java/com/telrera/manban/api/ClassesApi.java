/*
 * Declares the Retrofit endpoints for classes: details and settings, listings grouped by course,
 * teacher or learning station, teacher and classroom changes, make-up lessons, student lists, sign
 * statistics and logs. Each method returns an RxJava Observable that sends its request on
 * subscription. Two calling styles coexist. Form-encoded calls use @Field or @FieldMap on paths
 * without a leading slash, which resolve relative to the base URL's path; Retrofit rejects a null
 * @FieldMap map, key or value. @Body calls sit mostly on slash-rooted paths, which resolve from
 * the host root. closeClass, add1v1Class, addGroupClass and showClassesClosed are overloaded, so
 * the argument types decide which endpoint a call reaches.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.Logs;
import com.telrera.manban.api.bean.ClassGroup;
import com.telrera.manban.api.bean.ClassesGroupByCourse;
import com.telrera.manban.api.bean.ClassesGroupByLearningStation;
import com.telrera.manban.api.bean.ClassesGroupByTeacher;
import com.telrera.manban.api.bean.CloseClassNeedMoreInfo;
import com.telrera.manban.api.bean.LessonResetTimes;
import com.telrera.manban.api.bean.ListStudents;
import com.telrera.manban.api.bean.MClassResult;
import com.telrera.manban.api.bean.MClasses;
import com.telrera.manban.api.bean.MakeUpClasses;
import com.telrera.manban.api.bean.MakeUpSchedule;
import com.telrera.manban.api.bean.SignStatics;
import com.telrera.manban.api.bean.UpdateMsg;
import com.telrera.manban.api.bean.base.CourseList;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ui.mclass.activity.class_setting.body.FixTeacherPack;
import com.telrera.manban.ui.mclass.activity.class_setting.body.UpDateClassRoomBody;
import com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSettingResponse;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 关于班级
 */
public interface ClassesApi {

    /**
     * 班级详情
     */
    @GET("/classes/detail")
    Observable<MClassResult> classDetails(@Query("class_id") int id);

    /**
     * Takes the same class_id as classDetails but reads the /classes/setting path. Both responses
     * deserialize into MClassResult, so the caller gets the same bean type from either. The id is
     * a primitive int, so class_id is always present in the query, even when it is zero.
     */
    @GET("/classes/setting")
    Observable<MClassResult> classSetting(@Query("class_id") int id);

    /**
     * 关闭班级
     */
    @FormUrlEncoded
    @POST("class/setting")
    Observable<Object> closeClass(@Field("closed") int closed,
                          @Field("id") int id);

    /**
     * 关闭班级(新版)
     */
    @POST("/class/update_closed.json")
    Observable<CloseClassNeedMoreInfo> closeClass(@Body PostPack pack);


    /**
     * 添加1v1班级
     */
    @Deprecated
    @FormUrlEncoded
    @POST("class/add/1v1")
    Observable<MClassResult> add1v1Class(@FieldMap Map<String, Object> args);

    /**
     * 添加1v1班级(新版)
     */
    @POST("/classes/1v1/add.json")
    Observable<MClassResult> add1v1Class(@Body PostPack pack);

    /**
     * 添加小班
     */
    @Deprecated
    @FormUrlEncoded
    @POST("class/add/group")
    Observable<MClassResult> addGroupClass(@FieldMap Map<String, Object> args);

    /**
     * 添加小班 新的
     */
    @POST("/classes/group/add.json")
    Observable<MClassResult> addGroupClass(@Body PostPack pack);

    /**
     * 更新 1v1班级
     */
    @FormUrlEncoded
    @POST("class/update/1v1")
    Observable<MClassResult> update1v1Class(@FieldMap Map<String, Object> args);
    /**
     * 更新小班
     */
    @Deprecated
    @FormUrlEncoded
    @POST("class/update/group")
    Observable<MClassResult> updateGroupClass(@FieldMap Map<String, Object> args);

    /**
     * 查询机构下的班级列表
     */
    @GET("classes/group")
    Observable<ClassGroup> showClassesGroupByCourse(@Query("org_id") int id);

    /**
     * 根据课程查班级
     */
    @GET("classes/by_course")
    Observable<ClassesGroupByCourse> showClassesByCourse(@Query("course_id") int id);

    /**
     * 查询机构下的班级列表
     */
    @GET("classes/closed")
    Observable<ClassesGroupByCourse> showClassesClosed(@Query("org_id") int id);

    /**
     * 查询机构下 closed 的班级
     */
    @GET("/classes/closed_by_month")
    Observable<CourseList> showClassesClosed(@Query("pn") int pn, @Query("cpp") int cpp);

    /**
     * 搜索班级
     */
    @GET("/classes/search")
    Observable<ClassGroup> searchClass(@Query("org_id") int org_id, @Query("kw") String kw);


    /**
     * 查询机构下的班级列表 按老师分组
     */
    @GET("/classes/group/by_teacher")
    Observable<ClassGroup> showClassesGroupByTeacher(@Query("org_id") int org_id);

    /**
     * 查询机构下的班级列表 按学习站点分组
     */
    @GET("/classes/group/by_learning_station")
    Observable<ClassGroup> showClassesGroupByLearningStation();





    /**
     * 查询机构下的班级列表
     */
    @GET("/classes/by_teacher")
    Observable<ClassesGroupByTeacher> showClassesByTeacher(@Query("teacher_id") int teacher_id);

    /**
     * 查询学习站点下的班级列表
     */
    @GET("/classes/by_learning_station")
    Observable<ClassesGroupByLearningStation> showClassesByLearningStation(@Query("learning_station_id") int learning_station_id);


    /**
     * 换老师
     */
    @POST("/classes/teachers/update.json")
    Observable<UpdateMsg> newFixTeacherAndAssistant(@Body FixTeacherPack args);

    /**
     * Changes a class's classroom through the singular /class/ prefix rather than /classes/. The
     * UpDateClassRoomBody is serialized by the converter configured on the Retrofit instance. The
     * reply is read as the same UpdateMsg type that the teacher-change call
     * newFixTeacherAndAssistant returns, so both results can be handled alike.
     */
    @POST("/class/classroom/change.json")
    Observable<UpdateMsg> updateClassRooms(@Body UpDateClassRoomBody args);

    /**
     * 更新班级老师
     */
    @FormUrlEncoded
    @POST("class/teachers")
    Observable<UpdateMsg> updateClassTeachers(@FieldMap Map<String, Object> args);

    /**
     * 改变 签到次数
     */
    @FormUrlEncoded
    @POST("class/sign_use_count")
    Observable<UpdateMsg> updateClassSignUseCount(@FieldMap Map<String, Object> args);

    /**
     * 删除班级
     */
    @FormUrlEncoded
    @POST("class/delete")
    Observable<Object> deleteClass(@Field("id") int course_id);

    /**
     * 删除反馈时长
     */
    @POST(" /classes/lesson_reset_times/delete.json")
    Observable<EmptyResult> delResetTime(@Body PostPack pack);


    /**
     * 补天时
     */
    @POST("/classes/lesson_reset_times/add.json")
    Observable<EmptyResult> addResetTime(@Body PostPack pack);

    /**
     * 班级的补天时数据
     */
    @GET("/classes/lesson_reset_times")
    Observable<LessonResetTimes> getLessonResetTime(@Query("class_id") int classId);


    /**
     * 获取班级的学生
     */
    @GET("/classes/students")
    Observable<ListStudents> getClassStu(@Query("class_id") int id);

    /**
     * 获取班级的历史学生
     */
    @GET("/classes/history_students")
    Observable<ListStudents> getClassHistoryStu(@Query("class_id") int id);

    /**
     * 获得可分配学生卡的班级
     */
    @GET("/classes/search_for_allocation")
    Observable<MClasses> classesSearchForAllocation(@Query("student_id") int student_id,
                                            @Query("student_card_id") int student_card_id,
                                            @Query("kw") String kw);

    /**
     * 获得可调课中的班级班级
     */
    @GET("/classes/search_for_transfer")
    Observable<MClasses> classesSearchForTransfer(@Query("stream_ids") String orgIds,
                                          @Query("kw") String kw,
                                          @Query("search_all") Integer search_all);

    /**
     * 获得统计信息
     */
    @GET("/classes/sign_statics")
    Observable<SignStatics> getSignStatics(@Query("class_id") int classId,
                                   @Query("start_date") String start_date,
                                   @Query("end_date") String end_date);

    /**
     * 获得补课
     */
    @GET("makeups")
    Observable<MakeUpSchedule> getMakeUpSchedules(@Query("org_id") int org_id,
                                          @Query("pn") int pn,
                                          @Query("cpp") int cpp);

    /**
     * 获得补课 from
     * @param org_id 机构id
     * @param to_makeup_lesson_ids 补的课程id
     */
    @GET("/makeups/classes_for_follow")
    Observable<MakeUpClasses> getMakeUpClasses(@Query("org_id") int org_id,
                                       @Query("to_makeup_lesson_ids") String to_makeup_lesson_ids);

    /**
     * 修改可用卡类型
     */
    @POST("/classes/change_usable_card_types.json")
    Observable<EmptyResult> changeUsableCardTypes(@Body PostPack postPack);

    /**
     * 增值服务开关
     */
    @POST("/classes/change_appointment_setting/enabled.json")
    Observable<AppointmentSettingResponse> changeAppointmentSetting(@Body PostPack postPack);

    /**
     * Pages through a class's change log. classId is an Integer, so null drops class_id from the
     * query, while pn and cpp are primitives and are always sent. For example, classId 7 with pn 2
     * and cpp 20 yields class_id=7&pn=2&cpp=20 on the /classes/logs URL.
     */
    @GET("/classes/logs")
    Observable<Logs> getClassLogs(@Query("class_id") Integer classId, @Query("pn") int pn, @Query("cpp") int cpp);

    /**
     * Issues the same GET /classes/detail with class_id as classDetails and reads the same
     * MClassResult. For the same id, the two methods therefore produce identical requests and
     * results.
     */
    @GET("/classes/detail")
    Observable<MClassResult> showClassDetails(@Query("class_id") int classId);
}

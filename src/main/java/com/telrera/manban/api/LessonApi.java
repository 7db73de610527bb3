package com.telrera.manban.api;

import androidx.annotation.o0;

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

import k.a.b0;

import p.z.a_2;
import p.z.c_2;
import p.z.d_2;
import p.z.e_2;
import p.z.f_2;
import p.z.o_2;
import p.z.t;

public interface LessonApi {
    /**
     * changeAll is sent under the key change_lesson, not change_all as in the batch calls below.
     */
    @e_2
    @o_2("lesson/teachers")
    b0<Object> editLessonTeachers(@c_2("lesson_id") int lessonId, @c_2("teacher_ids") String teacherIds, @c_2("change_lesson") String changeAll);

    @o_2("/lesson/teachers/update.json")
    b0<UpdateMsg> newFixTeacherAndAssistant(@a_2 FixTeacherPack post);

    @o_2("/lesson/classroom/change.json")
    b0<Object> editLessonClassRoom(@a_2 PostPack post);

    @o_2("/lessons/v2/add_appointment.json")
    b0<ConfirmAddBean> addAppointment(@a_2 PostPack post);

    @o_2("/lessons/cancel_appointment.json")
    b0<EmptyResult> cancelAppointment(@a_2 PostPack post);

    @o_2("/lesson/v2/add_temp_student.json")
    b0<ConfirmAddBean> addTempStudent(@a_2 TempStudents post);

    @o_2("/lesson/v2/add_temp_shift_student.json")
    b0<ConfirmAddBean> addTempShiftStudent(@a_2 TempStudents post);

    @o_2("/lessons/bring_students.json")
    b0<EmptyResult> patchBringStudent(@a_2 PostPack post);

    @o_2("/lesson/batch_suspend/by_choice.json")
    b0<EmptyResult> updateBatchSuspend(@a_2 PostPack post);

    @o_2("/lesson/update_suspend.json")
    b0<EmptyResult> updateSuspend(@a_2 PostPack post);

    @o_2("/lesson/delete.json")
    b0<EmptyResult> delLesson(@a_2 PostPack post);

    @o_2("lessons/batch_delete.json")
        //批量删除课程
    b0<Object> batchDeleteLessons(@a_2 LessonIdsQuery post);

    /**
     * changeLessonTime is overloaded. This PostPack version posts to /lesson/time/change.json and
     * returns OneModifyLessonTimeNeedMoreInfo. The field version posts to lesson/time/change and
     * returns only EmptyResult.
     */
    @o_2("/lesson/time/change.json")
    b0<OneModifyLessonTimeNeedMoreInfo> changeLessonTime(@a_2 PostPack postPack);

    @o_2("/lesson/classroom/batch_change.json")
        //批量修改上课地址
    b0<Object> batchLessonsClassRoom(@a_2 LessonIdsQuery post);

    /**
     * lesson_ids and teacher_ids are each a single String, so joining several ids is the caller's
     * job.
     */
    @e_2
    @o_2("lesson/teachers/batch")
    b0<Object> batchLessonsTeacher(@c_2("lesson_ids") String lessonIds, @c_2("teacher_ids") String teacherIds, @c_2("change_all") String changeAll);

    /**
     * sign_use_count is a String, so numeric counts are converted by the caller. lesson_ids is one
     * joined String, as in batchLessonsTeacher.
     */
    @e_2
    @o_2("lesson/sign_use_count/batch")
    b0<Object> batchLessonsUseCount(@c_2("lesson_ids") String lessonIds, @c_2("sign_use_count") String signUseCount,
                                    @c_2("change_all") String changeAll, @c_2("category_type") String categoryType);

    @e_2
    @o_2("lesson/sign_use_count")
    b0<Object> setSignUsedCount(@c_2("lesson_id") int lessonId, @c_2("sign_use_count") String signUseCount,
                                @c_2("change_lesson") String changeLesson, @c_2("category_type") String categoryType);

    @f_2("lesson/default_setting")
    b0<Lesson> getDefaultLesson(@t("class_id") int classId);

    /**
     * addLesson is overloaded. This one sends a Map of fields to lesson/add and returns Lessons.
     * The PostPack one posts to /lesson/add.json and returns only EmptyResult.
     */
    @e_2
    @o_2("lesson/add")
    b0<Lessons> addLesson(@d_2 Map<String, Object> data);

    @o_2("/lesson/add.json")
    b0<EmptyResult> addLesson(@a_2 PostPack postPack);

    @f_2("/lessons/normal/create_config")
    b0<Lesson> getLessonsNormalCreateConfig(@t("class_id") int classId);

    @f_2("/lessons/makeup/create_config")
    b0<LessonsMakeUpCreateConfig> getLessonsMakeupCreateConfig();

    @o_2("/lesson/recurrences/edit.json")
    b0<EmptyResult> editLessonRecurrences(@a_2 PostPack post);

    @o_2("/lesson/recurrences/delete.json")
    b0<EmptyResult> deleteLessonRecurrences(@a_2 PostPack post);

    @f_2("/assignments/timetable_simple")
    b0<Timetables> getAssignmentsTimetables(@t("start_date") String start_date, @t("end_date") String end_date);

    @f_2("/assignments/lessons_for_create/by_day")
    b0<Lessons> getAssignmentsLessonsByDay(@t("date") @o0 String date);

    /**
     * notify is an int, and the notify name travels separately as notify_name.
     */
    @e_2
    @o_2("lesson/stop")
    b0<EmptyResult> stopLesson(@c_2("lesson_id") int lessonId, @c_2("notify") int isNotify, @c_2("notify_name") @o0 String isNotifyName);

    @e_2
    @o_2("lesson/time/change")
    b0<EmptyResult> changeLessonTime(@c_2("lesson_id") int lessonId, @c_2("start_time") String startTime,
                                     @c_2("end_time") String endTime, @c_2("notify") int isNotify, @c_2("notify_name") @o0 String isNotifyName);

    /**
     * Both lesson_ids and delay_days are Strings, so the caller formats them.
     */
    @e_2
    @o_2("/lesson/date/batch")
    b0<EmptyResult> batchDelayLessonDays(@c_2("lesson_ids") String lessonIds, @c_2("delay_days") String delayDays, @c_2("change_all") String changeAll);

    @e_2
    @o_2("/lesson/time/batch")
    b0<EmptyResult> batchChangeLessonTime(@c_2("lesson_ids") String lessonIds, @c_2("start_time") String startTime,
                                          @c_2("end_time") String endTime, @c_2("change_all") String changeAll);

    @o_2("/lessons/add_students/check_lesson_conflict.json")
    b0<ConflictList> addStudentToLessonsCheckLessonConflict(@a_2 PostPack postPack);

    @o_2("/classes/add_students/check_lesson_conflict.json")
    b0<ConflictList> addStudentsToClassCheckLessonConflict(@a_2 PostPack postPack);

    @o_2("/classes/allocate_classes_for_student/check_lesson_conflict.json")
    b0<ConflictList> allocateClassesForStudentCheckLessonConflict(@a_2 PostPack postPack);

    @f_2("lesson/recent_content")
    b0<LessonContents> getLessonRecentContent(@t("lesson_id") int id);

    @f_2("/lessons/content")
    b0<LessonTopicContent> getLessonTopicContent(@t("lesson_id") int id, @t("org_id") int org_id);

    /**
     * org_id is boxed in the temp-shift and makeup lookups, so null can be passed. The target
     * lesson id is a String.
     */
    @f_2("/temp_shift/timetable_simple")
    b0<Timetables> getTempShiftTimetables(@t("start_date") String start_date, @t("end_date") String end_date, @t("lesson_id") String temp_shift_to_lesson_id, @t("org_id") Integer org_id);

    @f_2("/temp_shift/lessons/by_day")
    b0<Lessons> getTempShiftLessonsByDay(@t("date") @o0 String date, @t("lesson_id") String temp_shift_to_lesson_id, @t("org_id") Integer org_id);

    @f_2("/makeups/timetable_simple")
    b0<Timetables> getMakeUpsTimetables(@t("start_date") String start_date, @t("end_date") String end_date, @t("to_makeup_lesson_ids") String to_makeup_lesson_ids, @t("org_id") Integer org_id);

    /**
     * to_makeup_lesson_ids and student_ids are each one String that may carry several ids.
     */
    @f_2("/makeups/lessons_for_follow/by_day")
    b0<Lessons> getMakeUpLessonsByDay(@t("date") @o0 String date, @t("to_makeup_lesson_ids") String to_makeup_lesson_ids, @t("org_id") Integer org_id, @t("student_ids") String studentIds);

    @f_2("/trial_lessons/timetable_simple")
    b0<Timetables> getTrialLessonsTimetables(@t("start_date") String start_date, @t("end_date") String end_date);

    @f_2("/trial_lessons/lessons_for_follow/by_day")
    b0<Lessons> getTrialLessonsByDay(@t("date") @o0 String date);

    @o_2("/lessons/add_temp.json")
    b0<ResponseID> addTempLesson(@a_2 TempLesson post);

    @f_2("/lessons/will_join_students")
    b0<WillJoinStuList> getWillJoinStu(@t("lesson_id") int lessonId);

    /**
     * All three ids are boxed, so any of them may be null.
     */
    @f_2("/classes/join_time_list")
    b0<JoinTimeResult> getLessonJoinTimeList(@t("class_id") Integer class_id, @t("student_id") Integer student_id, @t("current_class_id") Integer current_class_id);

    @o_2("/lessons/v3/check_conflict.json")
    b0<ConflictList> lessonCheckConflictWithTeacherV3(@a_2 PostPack postPack);

    @f_2("/lesson/temp_shift/student_list")
    b0<TempShiftStus> tempShiftStudentList(@t("lesson_id") Integer lessonId);

    @f_2("/org_store")
    b0<OnlineCards> lessonStore(@t("org_id") int orgId);

    @f_2("/org_store/goods_detail")
    b0<OneOrgStoreGoods> orgStoreGood(@t("goods_id") int goods_id);

    @f_2("/org_store/info")
    b0<OneOrgStore> orgStoreInfo(@t("org_id") int orgId);

    /**
     * orgStoreInfoUpdate has two overloads that hit the same path. An OrgStore body returns
     * EmptyResult, and a PostPack body returns OneOrgStore.
     */
    @o_2("/org_store/info_update.json")
    b0<EmptyResult> orgStoreInfoUpdate(@a_2 OrgStore post);

    @o_2("/org_store/info_update.json")
    b0<OneOrgStore> orgStoreInfoUpdate(@a_2 PostPack post);

    /**
     * Close returns OneOrgStore, while open returns only EmptyResult.
     */
    @o_2("/org_store/close.json")
    b0<OneOrgStore> orgStoreClose(@a_2 PostPack post);

    @o_2("/org_store/open.json")
    b0<EmptyResult> orgStoreOpen(@a_2 PostPack post);

    @o_2("/org_store/update_goods_saleable.json")
    b0<OneOrgStoreGoods> orgStoreUpdateGoodsSaleable(@a_2 PostPack post);

    @o_2("/org_store/update_goods.json")
    b0<EmptyResult> orgStoreGoodUpdate(@a_2 PostPack post);

    @o_2("/org_store/delete_goods.json")
    b0<EmptyResult> orgStoreDelOneGoods(@a_2 PostPack post);

    @f_2("/org_store/example_url")
    b0<Url> orgStoreExampleUrl();

    @f_2("/lessons/can_appoint_student_ids")
    b0<CStudentsResult> getCanAppointmentStu(@t("lesson_id") int lessonId);

    @f_2("/lessons/appointment_list")
    b0<Appointments> getAppointmentList(@t("lesson_id") int lessonId);

    @f_2("data/used_lesson/main")
    b0<OneUsedLesson> getUsedLesson(@t("org_id") int org_id);

    @f_2("timetable_simple")
    b0<Timetables> getTimetables(@t("org_id") int org_id, @t("start_date") String start_date, @t("end_date") String end_date, @t("teacher_ids") String teacherIds);

    @f_2("lessons_by_period")
    b0<Lessons> getLessonsByPeriod(@t("org_id") int org_id, @t("start_date") String start_date, @t("end_date") String end_date, @t("teacher_ids") String teacherIds);

    @f_2("/lessons/search_student")
    b0<StudentList> searchStudentInLesson(@t("lesson_id") int lessonId, @t("kw") String kw);

    @f_2("/lessons/can_use_cards")
    b0<StudentCards> getCanUseCards(@t("lesson_id") int lesson_id, @t("student_id") int student_id);

    /**
     * lesson_id is sent under the plain key id.
     */
    @f_2("lesson/v2")
    b0<LessonDetails> getLessonDetails(@t("id") int lesson_id);

    /**
     * The batch update takes the same FixTeacherPack body as newFixTeacherAndAssistant but posts
     * to the batch_update path.
     */
    @o_2("/lesson/teachers/batch_update.json")
    b0<UpdateMsg> batchFixTeacherAndAssistant(@a_2 FixTeacherPack post);

    @f_2("lessons_by_day")
    b0<Lessons> getLessonsByDay(@t("org_id") int org_id, @t("date") @o0 String date, @t("teacher_ids") String teacherIds);

    @e_2
    @o_2("lesson/topic")
    b0<Object> editLessonTopic(@c_2("lesson_id") int lessonId, @c_2("topic") String topic, @c_2("content") @o0 String content);

    @f_2("lessons_by_class/v2")
    b0<Lessons> getLessonsByClass(@t("class_id") int classId);

    //获取排课列表
    //GET /lesson/recurrences
    @f_2("/lesson/recurrences")
    b0<LessonRecurrence> getLessonsRecurrences(@t("class_id") int classId);

    //课后学生报告
    //POST /teach_contents/update.json
    @o_2("/teach_contents/update.json")
    b0<EmptyResult> teachContentUpdate(@a_2 TeachContentUpdate modifyReceive);

    /**
     * These three submits take a raw JsonObject, so the whole body shape is built by the caller.
     * Only the follow and temp-shift calls return ConfirmAddBean.
     */
    @o_2("/makeups/add.json")
    b0<Object> submitSingleMakeUpRequest(@a_2 JsonObject request);

    @o_2("/makeups/v2/add_follow.json")
    b0<ConfirmAddBean> submitFollowClassMakeUpRequest(@a_2 JsonObject request);

    @o_2("/temp_shift/add.json")
    b0<ConfirmAddBean> submitTempShiftRequest(@a_2 JsonObject request);
}

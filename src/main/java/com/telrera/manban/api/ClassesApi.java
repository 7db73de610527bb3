package com.telrera.manban.api;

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

import k.a.b0;

import p.z.a_2;
import p.z.c_2;
import p.z.d_2;
import p.z.e_2;
import p.z.f_2;
import p.z.o_2;
import p.z.t;

/**
 * 关于班级
 */
public interface ClassesApi {

    /**
     * 班级详情
     */
    @f_2("/classes/detail")
    b0<MClassResult> classDetails(@t("class_id") int id);

    /**
     * Same argument and MClassResult type as classDetails, but it reads /classes/setting. Code
     * that parses either result shares the one bean, so fields the two calls fill differently must
     * tolerate being absent.
     */
    @f_2("/classes/setting")
    b0<MClassResult> classSetting(@t("class_id") int id);

    /**
     * 关闭班级
     */
    @e_2
    @o_2("class/setting")
    b0<Object> closeClass(@c_2("closed") int closed,
                          @c_2("id") int id);

    /**
     * 关闭班级(新版)
     */
    @o_2("/class/update_closed.json")
    b0<CloseClassNeedMoreInfo> closeClass(@a_2 PostPack pack);


    /**
     * 添加1v1班级
     */
    @Deprecated
    @e_2
    @o_2("class/add/1v1")
    b0<MClassResult> add1v1Class(@d_2 Map<String, Object> args);

    /**
     * 添加1v1班级(新版)
     */
    @o_2("/classes/1v1/add.json")
    b0<MClassResult> add1v1Class(@a_2 PostPack pack);

    /**
     * 添加小班
     */
    @Deprecated
    @e_2
    @o_2("class/add/group")
    b0<MClassResult> addGroupClass(@d_2 Map<String, Object> args);

    /**
     * 添加小班 新的
     */
    @o_2("/classes/group/add.json")
    b0<MClassResult> addGroupClass(@a_2 PostPack pack);

    /**
     * 更新 1v1班级
     */
    @e_2
    @o_2("class/update/1v1")
    b0<MClassResult> update1v1Class(@d_2 Map<String, Object> args);
    /**
     * 更新小班
     */
    @Deprecated
    @e_2
    @o_2("class/update/group")
    b0<MClassResult> updateGroupClass(@d_2 Map<String, Object> args);

    /**
     * 查询机构下的班级列表
     */
    @f_2("classes/group")
    b0<ClassGroup> showClassesGroupByCourse(@t("org_id") int id);

    /**
     * 根据课程查班级
     */
    @f_2("classes/by_course")
    b0<ClassesGroupByCourse> showClassesByCourse(@t("course_id") int id);

    /**
     * 查询机构下的班级列表
     */
    @f_2("classes/closed")
    b0<ClassesGroupByCourse> showClassesClosed(@t("org_id") int id);

    /**
     * 查询机构下 closed 的班级
     */
    @f_2("/classes/closed_by_month")
    b0<CourseList> showClassesClosed(@t("pn") int pn, @t("cpp") int cpp);

    /**
     * 搜索班级
     */
    @f_2("/classes/search")
    b0<ClassGroup> searchClass(@t("org_id") int org_id, @t("kw") String kw);


    /**
     * 查询机构下的班级列表 按老师分组
     */
    @f_2("/classes/group/by_teacher")
    b0<ClassGroup> showClassesGroupByTeacher(@t("org_id") int org_id);

    /**
     * 查询机构下的班级列表 按学习站点分组
     */
    @f_2("/classes/group/by_learning_station")
    b0<ClassGroup> showClassesGroupByLearningStation();





    /**
     * 查询机构下的班级列表
     */
    @f_2("/classes/by_teacher")
    b0<ClassesGroupByTeacher> showClassesByTeacher(@t("teacher_id") int teacher_id);

    /**
     * 查询学习站点下的班级列表
     */
    @f_2("/classes/by_learning_station")
    b0<ClassesGroupByLearningStation> showClassesByLearningStation(@t("learning_station_id") int learning_station_id);


    /**
     * 换老师
     */
    @o_2("/classes/teachers/update.json")
    b0<UpdateMsg> newFixTeacherAndAssistant(@a_2 FixTeacherPack args);

    /**
     * The path starts with /class/ (singular), unlike the /classes/ teacher update above, and must
     * be kept as written. It takes a typed UpDateClassRoomBody and returns UpdateMsg, the same
     * result type as newFixTeacherAndAssistant.
     */
    @o_2("/class/classroom/change.json")
    b0<UpdateMsg> updateClassRooms(@a_2 UpDateClassRoomBody args);

    /**
     * 更新班级老师
     */
    @e_2
    @o_2("class/teachers")
    b0<UpdateMsg> updateClassTeachers(@d_2 Map<String, Object> args);

    /**
     * 改变 签到次数
     */
    @e_2
    @o_2("class/sign_use_count")
    b0<UpdateMsg> updateClassSignUseCount(@d_2 Map<String, Object> args);

    /**
     * 删除班级
     */
    @e_2
    @o_2("class/delete")
    b0<Object> deleteClass(@c_2("id") int course_id);

    /**
     * 删除反馈时长
     */
    @o_2(" /classes/lesson_reset_times/delete.json")
    b0<EmptyResult> delResetTime(@a_2 PostPack pack);


    /**
     * 补天时
     */
    @o_2("/classes/lesson_reset_times/add.json")
    b0<EmptyResult> addResetTime(@a_2 PostPack pack);

    /**
     * 班级的补天时数据
     */
    @f_2("/classes/lesson_reset_times")
    b0<LessonResetTimes> getLessonResetTime(@t("class_id") int classId);


    /**
     * 获取班级的学生
     */
    @f_2("/classes/students")
    b0<ListStudents> getClassStu(@t("class_id") int id);

    /**
     * 获取班级的历史学生
     */
    @f_2("/classes/history_students")
    b0<ListStudents> getClassHistoryStu(@t("class_id") int id);

    /**
     * 获得可分配学生卡的班级
     */
    @f_2("/classes/search_for_allocation")
    b0<MClasses> classesSearchForAllocation(@t("student_id") int student_id,
                                            @t("student_card_id") int student_card_id,
                                            @t("kw") String kw);

    /**
     * 获得可调课中的班级班级
     */
    @f_2("/classes/search_for_transfer")
    b0<MClasses> classesSearchForTransfer(@t("stream_ids") String orgIds,
                                          @t("kw") String kw,
                                          @t("search_all") Integer search_all);

    /**
     * 获得统计信息
     */
    @f_2("/classes/sign_statics")
    b0<SignStatics> getSignStatics(@t("class_id") int classId,
                                   @t("start_date") String start_date,
                                   @t("end_date") String end_date);

    /**
     * 获得补课
     */
    @f_2("makeups")
    b0<MakeUpSchedule> getMakeUpSchedules(@t("org_id") int org_id,
                                          @t("pn") int pn,
                                          @t("cpp") int cpp);

    /**
     * 获得补课 from
     * @param org_id 机构id
     * @param to_makeup_lesson_ids 补的课程id
     */
    @f_2("/makeups/classes_for_follow")
    b0<MakeUpClasses> getMakeUpClasses(@t("org_id") int org_id,
                                       @t("to_makeup_lesson_ids") String to_makeup_lesson_ids);

    /**
     * 修改可用卡类型
     */
    @o_2("/classes/change_usable_card_types.json")
    b0<EmptyResult> changeUsableCardTypes(@a_2 PostPack postPack);

    /**
     * 增值服务开关
     */
    @o_2("/classes/change_appointment_setting/enabled.json")
    b0<AppointmentSettingResponse> changeAppointmentSetting(@a_2 PostPack postPack);
}

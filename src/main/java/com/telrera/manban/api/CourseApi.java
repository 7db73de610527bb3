package com.telrera.manban.api;

import androidx.annotation.o0;

import com.telrera.manban.api.bean.CourseResult;
import com.telrera.manban.api.bean.Courses;
import com.telrera.manban.api.bean.MakeUpLessons;
import com.telrera.manban.api.bean.base.EmptyResult;

import k.a.b0;

import p.z.c_2;
import p.z.e_2;
import p.z.f_2;
import p.z.o_2;
import p.z.t;

/**
 * 课程 和 班级  有关
 */


public interface CourseApi {

    /**
     * 查询课程列表
     */
    @f_2("course/list")
    b0<Courses> listCourses(@t("org_id") int id);

    /**
     * 添加课程
     */
    @e_2
    @o_2("course/add")
    b0<CourseResult> createCourse(@c_2("org_id") int org_id,
                                  @c_2("name") String name,
                                  @c_2("note") @o0 String note);

    /**
     * 删除课程
     */
    @e_2
    @o_2("course/delete")
    b0<EmptyResult> deleteCourse(@c_2("id") int course_id);

    /**
     * 修改课程
     */
    @e_2
    @o_2("course/update")
    b0<CourseResult> updateCourse(@c_2("id") int id,
                                  @c_2("name") @o0 String name,
                                  @c_2("note") @o0 String note);

    /**
     * 补课用
     */
    @f_2("/makeups/lessons_for_follow")
    b0<MakeUpLessons> getMakeUpLessons(@t("class_id") int class_id,
                                       @t("to_makeup_student_ids") String to_makeup_student_ids);
}

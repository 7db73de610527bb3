/*
 * Carries an administrator's subset scope and out-of-scope flag, together with the administrator's
 * course and student lists.
 */
package com.telrera.manban.api.bean.user_old;

import com.telrera.manban.api.bean.base.Course;
import com.telrera.manban.api.bean.base.Student;

import java.util.List;

public class SubsetScopeResponse {
    public String         subset_scope;
    public boolean        can_view_out_of_scope; //能否查看超出负责范围内的内容 true 可以；
    public List<Course>   admin_courses;
    public List<Student>  admin_students;
}

/*
 * Grouped class list for one teacher, adding that teacher's details to the ClassGroup fields.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.user_old.Teacher;

import java.util.List;

/**
 * 老师中的班级列表
 */
public class ClassesGroupByTeacher extends ClassGroup{

    /**
     * 老师信息
     */
    public Teacher teacher;

    public ClassesGroupByTeacher(List<ClassCourse> classes) {
        super(classes);
    }
}

/*
 * Grouped class list for one course: the ClassGroup lists plus the course they are grouped under.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Course;

import java.util.List;

/**
 * 课程中的班级列表 grouby json
 */
public class ClassesGroupByCourse extends ClassGroup {

    /**
     * 课程信息
     */
    public Course course;

    public ClassesGroupByCourse(List<ClassCourse> classes) {
        super(classes);
    }
}

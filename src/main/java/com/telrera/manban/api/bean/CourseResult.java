package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Course;

/**
 * 传入 课程 ID  返回 课程信息
 */
public class CourseResult {

    /**
     * The course info sits one level under this wrapper, in its only field.
     */
    public Course course;
}

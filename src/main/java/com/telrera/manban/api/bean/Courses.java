/*
 * Wraps the list of courses returned for the course list.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Course;

import java.util.List;

/**
 * 课程列表 返回 json
 */
public class Courses {

    public List<Course> courses;
}

/*
 * Result payload that pairs a ClassCourse list with a single Course, on top of EmptyResult's
 * fields.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Course;
import com.telrera.manban.api.bean.base.EmptyResult;

import java.util.List;

public class Classes extends EmptyResult {

    public List<ClassCourse> classes;
    public Course course;
}

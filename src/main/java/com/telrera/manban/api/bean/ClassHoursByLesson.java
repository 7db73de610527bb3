/*
 * Per-lesson version of the flow chart data: five series of XClassHourByLesson points, a date
 * range, and a teacher object.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.XClassHourByLesson;
import com.telrera.manban.api.bean.user_old.Teacher;

import java.util.List;

/**
 * 获取班级的流水汇总图表(按课时统计)
 */
public class ClassHoursByLesson {


    public List<XClassHourByLesson> consume_class_hour;
    public List<XClassHourByLesson> teach_count;

    public List<XClassHourByLesson> consume_amount;

    public List<XClassHourByLesson> teach_hour;
    public List<XClassHourByLesson> teach_student_count;

    public String start_date;
    public String end_date;

    public Teacher teacher;
}

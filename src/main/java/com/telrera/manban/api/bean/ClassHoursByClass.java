/*
 * Per-class version of the flow chart data: the same five series as ClassHours, built from
 * XClassHourByClass points, with a date range.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.XClassHourByClass;

import java.util.List;

/**
 * 获取班级的流水汇总图表(按班级统计)
 */
public class ClassHoursByClass {


    public List<XClassHourByClass> consume_class_hour;
    public List<XClassHourByClass> teach_count;

    public List<XClassHourByClass> consume_amount;

    public List<XClassHourByClass> teach_hour;
    public List<XClassHourByClass> teach_student_count;

    public String start_date;
    public String end_date;
}

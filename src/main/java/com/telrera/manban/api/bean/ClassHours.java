/*
 * Chart data for the class flow report: five series of XClassHour points covering lesson hours
 * consumed, amounts, teaching counts, hours and student counts, plus dates and view settings.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.ViewConfig;
import com.telrera.manban.api.bean.base.XClassHour;

import java.util.List;

/**
 * 班级流水报表统计图表
 */
public class ClassHours {

    public List<XClassHour> consume_class_hour;

    public List<XClassHour> consume_amount;
    public List<XClassHour> teach_count;

    public List<XClassHour> teach_hour;
    public List<XClassHour> teach_student_count;

    public ViewConfig view_configs;
    public String start_date;
    public String end_date;
    public String month;

}

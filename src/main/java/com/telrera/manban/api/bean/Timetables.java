/*
 * Holds Timetable entries with start and end date strings and a list of teacher ids.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Timetable;

import java.util.List;

public class Timetables {

    public String start_date;
    public String end_date;
    public List<Timetable> timetable;
    public List<Integer> teacher_ids;
}

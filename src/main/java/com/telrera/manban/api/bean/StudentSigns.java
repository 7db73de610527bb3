/*
 * Holds a student's sign records and classes, with sign and lesson counts, a date range and class
 * ids.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.api.bean.base.Sign;

import java.util.List;

public class StudentSigns {

    public int sign_count;
    public float used_lesson_count;
    public String start_date;
    public String end_date;
    public String class_ids;
    public int student_id;
    public List<Sign> signs;
    public List<MClass> classes;
}

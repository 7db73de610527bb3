/*
 * Groups ClassCourse entries under one period label, together with a count of closed ones.
 */
package com.telrera.manban.api.bean.base;

import com.telrera.manban.api.bean.ClassCourse;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class CoursePeriods {
    public List<ClassCourse> list;
    public String period_str;
    public Integer total_closed_count;
}

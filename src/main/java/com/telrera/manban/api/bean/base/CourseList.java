/*
 * Holds a list of course periods together with the integer counters cpp, pn and total_count,
 * parcelled by Parceler.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class CourseList {
    public Integer cpp;
    public List<CoursePeriods> periods;
    public Integer pn;
    public Integer total_count;
}

/*
 * Wraps StudentStatisticsAll count data in the student_count field.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.StudentStatisticsAll;

public class StudentStatistics {

    public StudentStatisticsAll student_count;
}

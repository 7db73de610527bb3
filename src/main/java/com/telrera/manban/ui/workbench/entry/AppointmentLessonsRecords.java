package com.telrera.manban.ui.workbench.entry;

import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Student;

/**
 * A student's booking of a lesson; arrangement_time is in seconds.
 */
public class AppointmentLessonsRecords {
    public Long arrangement_time;
    public Lesson lesson;
    public Student student;
}

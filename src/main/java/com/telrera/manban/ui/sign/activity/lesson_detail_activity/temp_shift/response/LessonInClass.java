package com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.response;

import org.parceler.Parcel;

/**
 * A lesson of the student's own class, offered as the one to shift out of.
 */
@Parcel
public class LessonInClass {
    public Integer id;
    public String start_time;
    public Boolean signed;
    public Boolean suspended;
}

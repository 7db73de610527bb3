package com.telrera.manban.api.bean;

import org.parceler.Parcel;

import java.util.List;

@Parcel
/** A class's recurring lesson rules (LessonApi.getLessonsRecurrences). */
public class LessonRecurrence {
    public List<ModifyLessonTimeNeedMoreInfo> lesson_recurrence;
}

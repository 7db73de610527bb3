package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Lesson;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class LessonConflict {
    public LessonRecurrence lesson_recurrence;
    public List<Lesson> lessons;
}

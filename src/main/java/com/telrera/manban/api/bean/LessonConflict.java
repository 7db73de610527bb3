/*
 * Parceler-parcelable holder of two lists: one of lesson recurrence entries and one of lessons.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Lesson;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class LessonConflict {
    public List<ModifyLessonTimeNeedMoreInfo> lesson_recurrence;
    public List<Lesson> lessons;
}

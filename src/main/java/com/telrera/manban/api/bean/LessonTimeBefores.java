/*
 * Parceler-annotated holder of a list of LessonTimeBefore entries and a fixed string.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.LessonTimeBefore;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class LessonTimeBefores {
    public List<LessonTimeBefore> lesson_time_befores;
    public String lesson_time_fixed_before;
}

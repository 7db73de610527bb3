/*
 * Date, have_lesson flag, lesson_count and count, parceled by Timetable$$Parcelable.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class Timetable {
    public String date;
    public boolean have_lesson;
    public String lesson_count;
    public int count;

}

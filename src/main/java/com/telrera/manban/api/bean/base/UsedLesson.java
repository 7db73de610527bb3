package com.telrera.manban.api.bean.base;

import java.util.List;

import org.parceler.Parcel;

/**
 * The lessons used, as one series of points per range: UsedLessonActivity charts
 * by_day/by_week/by_month.used_lesson.
 */
@Parcel
public class UsedLesson {
    public Series by_day;
    public Series by_month;
    public Series by_week;

    @Parcel
    public static class Series {
        public List<Coordinate> used_lesson;
    }
}

/*
 * Same shape as LessonResetTime, but the list field is named lesson_reset_times.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.ResetTime;

import java.util.List;

public class LessonResetTimes {
    public List<ResetTime> lesson_reset_times;
}

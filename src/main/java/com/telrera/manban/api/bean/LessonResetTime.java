/*
 * Holds a list of ResetTime entries under the lesson_reset_time field.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.ResetTime;

import java.util.List;

public class LessonResetTime {
    public List<ResetTime> lesson_reset_time;
}

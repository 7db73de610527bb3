/*
 * Sign summary holding lessons, a begin and end TypeTime, a sign count, and lesson usage totals as
 * doubles, so a value such as 1.5 can be held.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.TypeTime;

import java.util.List;

public class SignInfo {
    public List<Lesson> lessons;
    public TypeTime begin_time;
    public TypeTime end_time;
    public int sign_count;
    public double used_lesson_count;
    public double makeup_used_lesson_count;
}

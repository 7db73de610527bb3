/*
 * Count, float hours and a BigDecimal amount tied to one Lesson.
 */
package com.telrera.manban.api.bean.base;

import java.math.BigDecimal;

public class XClassHourByLesson {
    public int count;
    public float hour;
    public float class_hour;
    public BigDecimal amount;
    public Lesson lesson;
}

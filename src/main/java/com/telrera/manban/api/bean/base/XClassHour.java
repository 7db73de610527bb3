/*
 * Holder of a count, two float hour figures, a BigDecimal amount and a Teacher.
 */
package com.telrera.manban.api.bean.base;

import com.telrera.manban.api.bean.user_old.Teacher;

import java.math.BigDecimal;

public class XClassHour {
    public int count;
    public float hour;
    public float class_hour;
    public BigDecimal amount;
    public Teacher teacher;
}

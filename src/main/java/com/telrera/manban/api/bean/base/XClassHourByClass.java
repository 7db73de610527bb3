/*
 * Count, float hours, lesson_count and BigDecimal amount for one MClass.
 */
package com.telrera.manban.api.bean.base;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class XClassHourByClass {
    public int count;
    public float hour;
    public float class_hour;
    public int lesson_count;
    public BigDecimal amount;
    /**
     * class is a Java keyword, so Gson maps that key to aClass.
     */
    @SerializedName("class")
    public MClass aClass;

}

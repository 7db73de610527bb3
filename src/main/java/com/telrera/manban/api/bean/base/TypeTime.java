/*
 * Plain holder of an int id plus desc, time and type strings.
 */
package com.telrera.manban.api.bean.base;

public class TypeTime {
    public int id;
    public String desc;
    public String time;
    public String type;
}

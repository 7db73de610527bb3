/*
 * Holds a notification name and title, marked for Parceler.
 */
package com.telrera.manban.api.bean.base;

@org.parceler.Parcel
public class SignNotify {
    /**
     * 提醒该学生用什么提醒
     */
    public String notify_name;
    public String notify_title;

}

/*
 * Notification settings: four SignNotify entries, explanatory text, reminder times and a list of
 * lesson lead-time strings, copied through a Parcel by NotifySetting$$Parcelable.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class NotifySetting {

    public SignNotify cancel_sign;
    public String explain;
    public String teacher_daily_work_report_notify_time;
    public String lesson_time_before_title;
    public String lesson_time_fixed_before;
    public SignNotify sign;
    public SignNotify absent;
    public SignNotify ask_for_leave;
    public List<String> lesson_time_before;
}

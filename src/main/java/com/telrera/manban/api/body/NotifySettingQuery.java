/*
 * Holds string settings, a string set and two int ids, which its wrapper copies through a Parcel.
 * Each constructor sets only what it takes.
 */
package com.telrera.manban.api.body;

import java.util.Set;

import org.parceler.Parcel;

@Parcel
public class NotifySettingQuery {

    public String cancel_sign;

    public String teacher_daily_work_report_notify_time;
    public Set<String> lesson_time_before;

    public int org_id;
    public int class_id;

    public String lesson_time_fixed_before;
    public String sign;
    public String absent;
    public String ask_for_leave;

    /**
     * Used by the wrapper's read, which creates the instance empty and then fills each field.
     */
    public NotifySettingQuery() {

    }

    public NotifySettingQuery(int org_id) {
        this.org_id = org_id;
    }

    public NotifySettingQuery(int org_id, Set<String> lesson_time_before) {
        this.org_id = org_id;
        this.lesson_time_before = lesson_time_before;
    }

    public NotifySettingQuery(int org_id, int class_id) {
        this.org_id = org_id;
        this.class_id = class_id;
    }
}

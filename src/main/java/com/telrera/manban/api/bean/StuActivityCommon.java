package com.telrera.manban.api.bean;

import com.telrera.manban.ui.me.activity.student_info.adapter.StuActDetailEntry;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class StuActivityCommon {
    public Integer cpp;
    public ArrayList<ActivityBean> student_activities;

    public ArrayList<ActivityBean> getStudent_activities() {
        return student_activities;
    }

    /**
     * A new list each call, one entry per activity in order; empty when there are none.
     */
    public ArrayList<StuActDetailEntry> getStuActEntry() {
        ArrayList<StuActDetailEntry> entries = new ArrayList<>();
        if (student_activities != null) {
            for (ActivityBean activityBean : student_activities) {
                entries.add(new StuActDetailEntry(null, activityBean));
            }
        }
        return entries;
    }
}

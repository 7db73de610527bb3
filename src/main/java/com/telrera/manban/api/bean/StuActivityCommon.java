package com.telrera.manban.api.bean;

import com.telrera.manban.ui.me.activity.student_info.adapter.StuActDetailEntry;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class StuActivityCommon {
    public Integer cpp;
    public ArrayList<StudentActivity> student_activities;

    /** One entry of student_activities: a follow-up activity, or a leads record that was closed. */
    @Parcel
    public static class StudentActivity {
        public ActivityBean student_activity;
        public Leads leads;

        public ActivityBean getStudent_activity() {
            return student_activity;
        }

        public Leads getLeads() {
            return leads;
        }
    }

    public ArrayList<StudentActivity> getStudent_activities() {
        return student_activities;
    }

    /**
     * A new list each call, one entry per activity in order; empty when there are none.
     */
    public ArrayList<StuActDetailEntry> getStuActEntry() {
        ArrayList<StuActDetailEntry> entries = new ArrayList<>();
        if (student_activities != null) {
            for (StudentActivity studentActivity : student_activities) {
                entries.add(new StuActDetailEntry(studentActivity, studentActivity.student_activity));
            }
        }
        return entries;
    }
}

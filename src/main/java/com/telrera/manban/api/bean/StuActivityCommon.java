package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class StuActivityCommon {
    public Integer cpp;
    public String stuActEntry;
    public String student_activities;

    public String getStuActEntry() {
        return stuActEntry;
    }

    public String getStudent_activities() {
        return student_activities;
    }
}

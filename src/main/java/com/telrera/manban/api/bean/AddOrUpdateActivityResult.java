package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class AddOrUpdateActivityResult {
    /** The follow-up record as saved. */
    public ActivityBean student_activity;
}

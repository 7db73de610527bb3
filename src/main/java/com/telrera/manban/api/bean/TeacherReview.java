package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class TeacherReview {
    public String create_time;

    public String getCreate_time() {
        return create_time;
    }
}

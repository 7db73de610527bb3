package com.telrera.manban.ui.mclass.activity.class_setting.entry;

import org.parceler.Parcel;

@Parcel
public class JoinTimeResult {
    public String default_index;
    public String time_list;

    public String getDefault_index() {
        return default_index;
    }

    public String getTime_list() {
        return time_list;
    }
}

package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class UsedLesson {
    public String by_day;
    public String by_month;
    public String by_week;
}

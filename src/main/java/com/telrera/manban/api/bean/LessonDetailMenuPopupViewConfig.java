package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class LessonDetailMenuPopupViewConfig {
    public String top_menu;
    public String view_class_detail;
}

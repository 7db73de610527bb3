package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class SmartFormDetail {
    public String menu;
    public SmartForm smart_form;
}

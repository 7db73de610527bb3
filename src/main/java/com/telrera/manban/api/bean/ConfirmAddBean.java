package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class ConfirmAddBean {
    public Boolean need_more_info;
}

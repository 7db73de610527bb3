package com.telrera.manban.api.bean.sundry;

import org.parceler.Parcel;

@Parcel
public class SundryAttributeValue {
    public Boolean can_edit;
    public String title;

    public String getTitle() {
        return title;
    }
}

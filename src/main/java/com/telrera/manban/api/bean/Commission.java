package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class Commission {
    public User user;
    public Integer user_id;
}

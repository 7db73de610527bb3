package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.user.User;
import org.parceler.Parcel;

@Parcel
public class Commission {
    public User user;
    public Integer user_id;
}

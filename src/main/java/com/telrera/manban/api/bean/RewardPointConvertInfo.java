package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class RewardPointConvertInfo {
    public Integer convertible_point;
    public String extra;
    public Integer setting_point;
}

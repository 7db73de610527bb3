package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class RewardPointRecord {
    public String extra;
    public Integer point;
}

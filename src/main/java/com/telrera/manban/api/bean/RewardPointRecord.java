package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class RewardPointRecord {
    public RewardPointExtra extra;
    public Integer point;
}

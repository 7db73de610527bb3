package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class OrderRightsRefundList {
    public String list;
}

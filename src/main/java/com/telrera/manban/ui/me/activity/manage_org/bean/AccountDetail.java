package com.telrera.manban.ui.me.activity.manage_org.bean;

import org.parceler.Parcel;

@Parcel
public class AccountDetail {
    public String account;
    public String menu;
    public String top_menu;
}

package com.telrera.manban.ui.me.activity.manage_org.bean;

import org.parceler.Parcel;

/**
 * One account type the org may choose: the name shown and the type code sent back.
 */
@Parcel
public class AccountTypeBean {
    public String name;
    public String type;
}

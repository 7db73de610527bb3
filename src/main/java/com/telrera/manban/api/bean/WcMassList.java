package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class WcMassList {
    public Integer cpp;
    public Integer pn;
    public Integer total_count;
    public String wechat_masses;
}

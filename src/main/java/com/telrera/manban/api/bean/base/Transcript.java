package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class Transcript {
    public Integer id;
    public String max_score;
    public String min_score;
    public Integer score_count;
}

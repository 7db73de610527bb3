package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class Moments {
    /** A page of the moments feed (GET /moments), newest first, and the page size the server used. */
    public java.util.List<Moment> moments;
    public Integer cpp;
}

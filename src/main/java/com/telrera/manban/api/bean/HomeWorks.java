package com.telrera.manban.api.bean;

import java.util.List;

import org.parceler.Parcel;

/**
 * A page of the teacher's past assignments (/assignments/list/by_user).
 */
@Parcel
public class HomeWorks {
    public int pn;
    public int cpp;
    public int total_count;
    public List<Moment> assignments;
}

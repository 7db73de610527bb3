package com.telrera.manban.api.bean.base;

import com.telrera.manban.api.bean.Moment;

import java.util.List;

import org.parceler.Parcel;

/**
 * Answer of the lesson's student works list.
 */
@Parcel
public class StudentWorkList {
    public List<Moment> student_works_list;
}

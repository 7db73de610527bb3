package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class DelStuInfo {
    /** How many records of each kind the student has, shown before the student is removed. */
    public Integer sign_count;
    public Integer ask_for_leave_count;
    public Integer absent_count;
    public Integer student_order_count;
}

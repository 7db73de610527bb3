package com.telrera.manban.api.body.student_order;

import org.parceler.Parcel;

@Parcel
public class CreateStudentCardSuccess {
    /** The order just created, and its id. */
    public Integer student_order_id;
    public StudentOrder student_order;
}

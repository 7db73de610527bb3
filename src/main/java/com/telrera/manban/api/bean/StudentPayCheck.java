package com.telrera.manban.api.bean;

import org.parceler.Parcel;

/**
 * One student's card balance check for a lesson (an item of {@link CardRemainInfo}).
 */
@Parcel
public class StudentPayCheck {
    public Integer student_id;
}

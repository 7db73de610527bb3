package com.telrera.manban.api.body.student_order;

import org.parceler.Parcel;

@Parcel
public class CreateStudentCardSuccess {
}

package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Student;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class ClassroomsStudents {
    public List<Student> student_list;
    public List<Moment> review_list;
}

package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Student;

import java.util.List;

import org.parceler.Parcel;

/** The students of the same name that a new student's check finds. */
@Parcel
public class Stus {
    public List<Student> students;

    public List<Student> getStudents() {
        return students;
    }
}

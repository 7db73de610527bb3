package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Teacher;
import com.telrera.manban.api.bean.base.Student;
import org.parceler.Parcel;

@Parcel
public class Praisy {
    public Integer id;
    /** Who praised: a staff member, or a student's parent. */
    public Teacher user;
    public Student student_agent;
}

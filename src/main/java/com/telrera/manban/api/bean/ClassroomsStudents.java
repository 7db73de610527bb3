package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Student;

import java.util.List;

import org.parceler.Parcel;
import com.telrera.manban.api.bean.base.Lesson;

@Parcel
public class ClassroomsStudents {
    public List<Student> student_list;
    public List<Moment> review_list;
    /** The lesson the list is of (transcripts/student_list) and its class name and number. */
    public Lesson lesson;
    public String class_name;
    public String lesson_no;
}

/*
 * Student row for a class's student column; it is parcelable through ClassStuS$$Parcelable.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Student;

import org.parceler.Parcel;

/**
 * 班级--学员分栏 学员类
 */
@Parcel
public class ClassStuS {
    public String desc;
    public Student student;
    public String pinyin_name;
    public int stream_id;
}

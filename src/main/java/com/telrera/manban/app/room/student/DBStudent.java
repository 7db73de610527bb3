package com.telrera.manban.app.room.student;

import com.telrera.manban.api.bean.base.Student;

import java.util.Set;

/**
 * One row of the local student table: the fields of a Student that the student list and search
 * read offline.
 */
public class DBStudent {
    public int id;
    public int org_id;
    public String name;
    public String pinyin_name;
    public String avatar_uri;
    public String default_mobile;
    public Integer age;
    public String age_desc;
    public boolean bind_wechat;
    public String new_status;
    public String sex;
    public Set<String> tags;
    public String grade;
    public String school;
    public String gbk;
    public String birthday;

    public DBStudent() {
    }

    public DBStudent(Student student) {
        id = student.id;
        org_id = student.org_id;
        name = student.name;
        pinyin_name = student.pinyin_name;
        avatar_uri = student.avatar_uri;
        default_mobile = student.default_mobile;
        age = student.age;
        age_desc = student.age_desc;
        bind_wechat = student.bind_wechat;
        new_status = student.new_status;
        sex = student.sex;
        tags = student.tags;
        grade = student.grade;
        school = student.school;
        gbk = student.gbk;
        birthday = student.birthday;
    }
}

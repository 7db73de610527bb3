/*
 * Maps one student to one row of the student table, keyed by id. The second constructor copies a
 * server Student's fields into it, and the no-argument one leaves every field at its default.
 */
package com.telrera.manban.app.room.student;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.telrera.manban.api.bean.base.Student;

import java.util.Set;

/**
 * A student as kept in the local student table (for search and pickers without the network).
 */
@Entity(tableName = "student")
public class DBStudent {
    /**
     * Rows are keyed by this id alone, not by org_id.
     */
    @PrimaryKey
    public int         id;
    public int         org_id;
    public String      name;
    public String      pinyin_name;
    public String      avatar_uri;
    public String      default_mobile;
    /**
     * Integer rather than int, so an unknown age stays NULL in the table.
     */
    public Integer     age;
    public String      age_desc;
    public boolean     bind_wechat;
    public String      new_status;
    public String      sex;
    /**
     * Room cannot store a Set directly; StudentDatabaseTypeConverters turns it into JSON array
     * text.
     */
    public Set<String> tags;
    public String      school;
    public String      grade;
    /** Sort key of the name. */
    public String      gbk;
    public String      birthday;

    public DBStudent() {
    }

    public DBStudent(@NonNull Student student) {
        this.id = student.id;
        this.org_id = student.org_id;
        this.name = student.name;
        this.pinyin_name = student.pinyin_name;
        this.avatar_uri = student.avatar_uri;
        this.default_mobile = student.default_mobile;
        this.age = student.age;
        this.age_desc = student.age_desc;
        this.bind_wechat = student.bind_wechat;
        this.new_status = student.new_status;
        this.sex = student.sex;
        // This is the same Set instance as the Student's, not a copy, so changing one changes the
        // other.
        this.tags = student.tags;
        this.school = student.school;
        this.grade = student.grade;
        this.gbk = student.gbk;
        this.birthday = student.birthday;
    }
}

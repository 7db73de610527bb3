package com.telrera.manban.app.room.student;

import com.telrera.manban.api.bean.base.Student;

import java.util.List;

/**
 * One page of all the org's students, for filling the local student table: next_cursor is 0 on the
 * last page, ts the server time the download counts from.
 */
public class StudentAllInOrgResult {
    public List<Student> students;
    public Integer       next_cursor;
    public Long          ts;
}

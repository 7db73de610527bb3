package com.telrera.manban.app.room.student;

import com.telrera.manban.api.bean.base.Student;

import java.util.List;

/**
 * The org's student changes since a time: ids to delete, students to store again, and the new
 * update time.
 */
public class StudentsIncrementalListResult {
    public List<Long>    delete_ids;
    public List<Student> update_students;
    public Long          update_ts;
}

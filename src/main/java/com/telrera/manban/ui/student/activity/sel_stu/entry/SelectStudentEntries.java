/*
 * A row for a sectioned list adapter: either a header carrying a title string, or an item carrying
 * one Student.
 */
package com.telrera.manban.ui.student.activity.sel_stu.entry;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.telrera.manban.api.bean.base.Student;

public class SelectStudentEntries extends SectionEntity<Student> {
    public SelectStudentEntries(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SelectStudentEntries(Student student) {
        super(student);
    }
}

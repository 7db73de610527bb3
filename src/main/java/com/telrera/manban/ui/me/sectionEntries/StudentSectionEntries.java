/*
 * Section list entry that is either a header with a title string or a row holding one Student,
 * built by the matching constructor.
 */
package com.telrera.manban.ui.me.sectionEntries;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.telrera.manban.api.bean.base.Student;

public class StudentSectionEntries extends SectionEntity<Student> {

    public StudentSectionEntries(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public StudentSectionEntries(Student student) {
        super(student);
    }
}

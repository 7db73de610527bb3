/*
 * Section list entry that is either a header with a title string or a row holding one StudentCard,
 * built by the matching constructor.
 */
package com.telrera.manban.ui.me.sectionEntries;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.telrera.manban.api.bean.StudentCard;

public class StudentCardEntry extends SectionEntity<StudentCard> {

    public StudentCardEntry(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public StudentCardEntry(StudentCard student) {
        super(student);
    }
}

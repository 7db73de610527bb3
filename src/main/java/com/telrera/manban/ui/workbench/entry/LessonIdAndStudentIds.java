package com.telrera.manban.ui.workbench.entry;

import java.util.ArrayList;
import org.parceler.Parcel;

/** One lesson an assignment is given in, and the students of it who get it (null: all). */
@Parcel
public class LessonIdAndStudentIds {
    public Integer lesson_id;
    public ArrayList<Integer> student_ids;

    public LessonIdAndStudentIds() {
    }

    public LessonIdAndStudentIds(Integer lesson_id, ArrayList<Integer> student_ids) {
        this.lesson_id = lesson_id;
        this.student_ids = student_ids;
    }
}

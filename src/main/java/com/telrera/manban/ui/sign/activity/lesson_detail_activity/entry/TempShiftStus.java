package com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry;

import java.util.List;

import org.parceler.Parcel;

/**
 * Answer of /lesson/temp_shift/student_list: the students shifted into the lesson for once.
 */
@Parcel
public class TempShiftStus {
    public List<TempStudent> students;
}

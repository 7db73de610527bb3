package com.telrera.manban.ui.workbench.entry;

import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.user.User;

/**
 * A trial lesson booked for a lead, with its sign-in and the number of follow-ups.
 */
public class TrialLessonsRecord {
    public Student student;
    public Lesson lesson;
    public Sign sign;
    public User op_user;
    public Integer activity_count;
}

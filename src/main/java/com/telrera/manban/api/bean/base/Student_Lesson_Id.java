/*
 * Pairs a student id with a lesson id.
 */
package com.telrera.manban.api.bean.base;

public class Student_Lesson_Id {
    public int student_id;
    public int lesson_id;

    public Student_Lesson_Id(int student_id, int lesson_id) {
        this.student_id = student_id;
        this.lesson_id = lesson_id;
    }
}

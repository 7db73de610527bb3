/*
 * Pairs a student id with a class id, plus an optional origin_lesson_id.
 */
package com.telrera.manban.api.bean.base;

public class Student_Class_Id {
    public int student_id;
    public int class_id;
    public Integer origin_lesson_id;

    /**
     * Leaves origin_lesson_id null.
     */
    public Student_Class_Id(int student_id, int class_id) {
        this.student_id = student_id;
        this.class_id = class_id;
    }

    /**
     * origin_lesson_id may be null, the same as using the two-argument constructor.
     */
    public Student_Class_Id(int student_id, int class_id, Integer origin_lesson_id) {
        this.student_id = student_id;
        this.class_id = class_id;
        this.origin_lesson_id = origin_lesson_id;
    }
}

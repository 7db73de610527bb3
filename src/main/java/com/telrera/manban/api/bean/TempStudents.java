/*
 * Holds org and lesson ids and a list of Student_Class_Id entries that the constructor starts
 * empty; confirm_add stays null until it is set.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Student_Class_Id;

import java.util.ArrayList;
import java.util.List;

public class TempStudents {
    public int org_id;
    public int lesson_id;
    public Boolean confirm_add;

    public List<Student_Class_Id> students;

    public TempStudents(int org_id, int lesson_id) {
        this.org_id = org_id;
        this.lesson_id = lesson_id;
        students = new ArrayList<>();
    }

    public Boolean getConfirmAdd() {
        return confirm_add;
    }

    public void setConfirmAdd(Boolean confirmAdd) {
        // True stores true and false stores null, so this setter never leaves confirm_add false; a
        // null argument throws NullPointerException when it is unboxed.
        if (confirmAdd) confirm_add = true;
        else confirm_add = null;
    }

}

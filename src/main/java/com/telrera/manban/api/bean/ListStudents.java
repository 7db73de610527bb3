/*
 * Plain model with two counts and two lists, moved between components through its Parceler
 * wrapper.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Student;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class ListStudents {
    public int current_count;
    public int history_count;
    public List<Student> students;
    public List<ClassStuS> list;


    public ListStudents() {
    }

    public ListStudents(List<Student> listStudent) {
        this.students = listStudent;
    }

    /**
     * 过滤掉 hide 的学员
     */
    public List<Student> getOrderStudents() {
        // Returns a new list of the non-hidden students in their original order; students must be
        // non-null, because the loop dereferences it directly.
        List<Student> list = new ArrayList<>();
        List<Student> tempList = new ArrayList<>();

        for (Student student : students) {
            if (student.hide) continue;
            list.add(student);
        }

        return list;
    }
}

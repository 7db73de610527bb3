/*
 * Holds a student list and builds a reordered copy in which students with hide set come last.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Student;

import java.util.ArrayList;
import java.util.List;

public class Students {
    public List<Student> students;

    // Students with hide set are moved to the end of the list
    public List<Student> getOrderStudents(){
        List<Student> normalStudent = new ArrayList<>();
        List<Student> renewalStudent = new ArrayList<>();

        // Filling two lists keeps the original order inside each group, e.g. [A(hide), B, C(hide)]
        // becomes [B, A, C]; students itself is left unchanged.
        for ( Student s:students ) {
            if(s.hide){
                renewalStudent.add(s);
            }else {
                normalStudent.add(s);
            }
        }
        normalStudent.addAll(renewalStudent);
        return normalStudent;

    }
}

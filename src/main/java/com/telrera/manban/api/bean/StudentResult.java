/*
 * Wraps a single Student value in the student field.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Student;

public class StudentResult {

    public Student student;
}

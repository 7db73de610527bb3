/*
 * Wraps a single Student under the key student.
 */
package com.telrera.manban.api.bean.base;

public class StudentPack  {
    public Student student;
}

/*
 * One page of students plus paging numbers and the total count.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

public class StudentList {
    public List<Student> students;
    public int pn;
    public int cpp;
    public int total_count;
}

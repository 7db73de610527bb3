package com.telrera.manban.api.bean;

import b.b.a_2;

import com.telrera.manban.api.bean.base.Student;

import java.util.List;

/**
 * The two counts are separate ints and are not derived here from the sizes of the grouped lists.
 */
public class ReceivedResult {
    public int received_students_count;
    public int not_received_students_count;
    public a_2<Character, List<Student>> received_students;
    public a_2<Character, List<Student>> not_received_students;
}

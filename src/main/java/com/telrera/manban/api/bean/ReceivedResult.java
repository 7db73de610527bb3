/*
 * Counts of students who have and have not received something, with each group held as lists of
 * Student keyed by a Character in an ArrayMap.
 */
package com.telrera.manban.api.bean;

import androidx.collection.ArrayMap;

import com.telrera.manban.api.bean.base.Student;

import java.util.List;

public class ReceivedResult {
    public int received_students_count;
    public int not_received_students_count;
    public ArrayMap<Character, List<Student>> received_students;
    public ArrayMap<Character, List<Student>> not_received_students;
}

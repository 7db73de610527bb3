/*
 * Pairs a Student with an int stream_id for Parcel transport.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Student;

@org.parceler.Parcel
public class StudentWithStreamID {
    public Student student;
    public int stream_id;
}

/*
 * Holds a Student with a long action_time and int action_id and stream_id.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Student;

@org.parceler.Parcel
public class WillJoinStu {
    public long action_time;
    public int action_id;
    public int stream_id;
    public Student student;

}

/*
 * Fields for one temporary lesson: the primitive ids and times are always present, while course_id
 * is boxed and may stay null.
 */
package com.telrera.manban.api.body;

import java.util.Set;

public class TempLesson {
    //基础信息
    public int org_id;
    public int stream_id;
    public int student_id;
    //课程相关
    public int class_id;
    public Integer course_id;
    public Set<Integer> teacher_ids;
    public Set<Integer> assistant_ids;
    public long start_time;
    public long end_time;
    public int classroom_id;
    public float sign_use_count;
}

/*
 * Public-field holder whose @Parcel annotation lets Add1v1TrialLesson$$Parcelable copy it field by
 * field into an Android Parcel and back.
 */
package com.telrera.manban.api.body;

import java.util.HashSet;

import org.parceler.Parcel;

@Parcel
public class Add1v1TrialLesson {
    public Long start_time;
    public Integer course_id;
    public Integer classroom_id;
    public String class_room_name;
    public Integer leads_id;
    public String teacher_name;
    public String course_name;
    public Long end_time;
    public HashSet<Integer> teacher_ids;
    public String class_name;
}

/*
 * Holds one origin record with text, times, a Sign, a class, teachers and counts, for JSON mapping
 * and Parcel transfer.
 */
package com.telrera.manban.api.bean.base;

import com.google.gson.annotations.SerializedName;
import com.telrera.manban.api.bean.user_old.Teacher;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Origin {
    public String content;
    public String topic;

    public String end_time_str;
    public String teacher_name;
    public String end_time;
    public Sign sign;
    public String type;
    /**
     * The JSON key "class" is a Java keyword, so this annotation maps it to the field classX.
     */
    @SerializedName("class")
    public MClass classX;

    public float sign_use_count;
    public String start_time;
    public List<Teacher> teachers;
    public int id;
    public String start_time_str;
    public String org_name;
}

/*
 * Holds a makeup record with its times, counts, students, teachers, classroom and class. It is
 * read from JSON with Gson, and the @Parcel annotation lets Makeup$$Parcelable copy all of its
 * fields through a Parcel. getTeachersNames turns the teachers list into one display string.
 */
package com.telrera.manban.api.bean.base;

import com.google.gson.annotations.SerializedName;
import com.telrera.manban.api.bean.user_old.ClassRoom;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.ext.utils.image.CollectionUtils;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Makeup {
    public String end_time_str;
    public String teacher_name;
    public int student_count;
    public String end_time;
    public boolean signed;
    public List<Student> students;
    public String makeup_name;
    public ClassRoom classroom;
    public String type;
    public String content;
    /**
     * Gson fills this field from the JSON key class, which Java reserves as a word and so cannot
     * use as a field name.
     */
    @SerializedName("class") public MClass classX;
    public float sign_use_count;
    public String start_time;
    public Teacher teacher;
    public int signed_count;
    public String used_count;
    public List<Teacher> teachers;
    public String topic;
    public int id;
    public String start_time_str;
    public String org_name;

    // Joins the teacher names with the ideographic comma
    public String getTeachersNames() {
        // The result is an empty string when CollectionUtils.isEmpty reports teachers empty. Names
        // A, B and C give A、B、C, and a null name appends the text null.
        StringBuilder strBuilder = new StringBuilder();
        if (!CollectionUtils.isEmpty(teachers)) {
            for (int index = 0; index < teachers.size(); index++) {
                if (index != 0) {
                    strBuilder.append('\u3001');
                }
                strBuilder.append(teachers.get(index).name);
            }
        }
        return strBuilder.toString();
    }

}

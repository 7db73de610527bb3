/*
 * Holds one teacher review with its counts, comments, attachments, praises, student, lesson and
 * user Teacher, marked @Parcel so TeacherReview_bak$$Parcelable copies it field by field.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Comment;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.base.Teacher;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class TeacherReview_bak {
    public Integer comment_count;
    public List<Attachment> attachments;
    public List<Comment> comments;
    public Long create_time;
    public Student student;
    public Lesson lesson;
    public String visual_range;
    public String content;
    /**
     * Declared before praise_count, but the parcel wrapper writes and reads user last.
     */
    public Teacher user;
    public Integer praise_count;
    public Integer id;
    public String class_name;
    public List<Praisy> praises;
}

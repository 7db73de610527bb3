package com.telrera.manban.api.bean.base;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class Comment {
    public Integer id;
    public String content;
    /** Who wrote it, and whom it answers (null when it answers nobody). */
    public Teacher user;
    public Teacher to_user;
    /** The student's parent who wrote it, when a parent did. */
    public Student student_agent;
    /** A comment given back on a comment. */
    public Boolean reviewed;
    public List<Attachment> attachments;
    public String create_time;
}

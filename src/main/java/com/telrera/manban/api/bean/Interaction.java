/*
 * Parceler-annotated record of a class interaction such as an assignment, review or student work,
 * with its author, lesson, student, comments, praises and attachments. The nested enums hold the
 * strings used for type, menu actions and visual_range, each with a Chinese label where one is
 * given. The fields keep those values as plain strings rather than as the enums.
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
public class Interaction {
    /**
     * value is the string stored in the type field; str is its Chinese display label.
     */
    public enum Type {
        assignment("assignment", "作业"),
        student_activity("student_activity", "学员动态"),
        student_score("student_score", "成绩"),
        student_works("student_works", "作品"),
        teacher_review("teacher_review", "点评"),
        transcript("transcript", "成绩单");

        public final String value;
        public final String str;

        Type(String value, String str) {
            this.value = value;
            this.str = str;
        }

        public String getValue() {
            return value;
        }

        public String getStr() {
            return str;
        }
    }

    /**
     * strVal is the action string, e.g. INTERACTION_DEL is delete; desc is the Chinese label.
     */
    public enum Menu {
        INTERACTION_EDIT("edit", "编辑"),
        INTERACTION_DEL("delete", "删除"),
        INTERACTION_SHARE("share", "分享");

        public final String strVal;
        public final String desc;

        Menu(String strVal, String desc) {
            this.strVal = strVal;
            this.desc = desc;
        }

        public String getStrVal() {
            return strVal;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Visibility scopes; only all and org are defined.
     */
    public enum VisualRange {
        all("all"),
        org("org");

        public final String value;

        VisualRange(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * id is an Integer and stays null until the item has one.
     */
    public Integer id;
    public List<Attachment> attachments;
    public String content;
    /**
     * Plain action strings, in the form that Menu.strVal uses.
     */
    public List<String> menu;
    public Boolean submit_online;
    public String assignment_type;
    public String deadline;
    public Lesson lesson;
    public Student student;
    public String create_time;
    /** One of {@link Type}'s values. */
    public String type;
    public String title;
    /** The staff member who wrote it. */
    public Teacher user;
    /**
     * Both lists stay null unless the data supplies them, so readers must expect null as well as
     * empty.
     */
    public List<Comment> comments;
    public List<Praisy> praises;
    /** Whether the parents read it. */
    public Boolean read;
    /** Whether the homework was corrected. */
    public Boolean corrected;
    /** One of {@link VisualRange}'s values. */
    public String visual_range;
    public String format_class_name;
    /** A check-in assignment's days (0 = Monday) and its span and first sending, in seconds. */
    public List<Integer> byweekday;
    public Long start_date;
    public Long end_date;
    public Long send_time;

    /**
     * Plain getters for three of the fields; the other fields are read directly.
     */
    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}

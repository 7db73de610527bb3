/*
 * Bean for a leave request, made parcelable by Parceler through public fields. It holds the
 * student, lesson, attachments, signing and operator objects, along with request and reply times,
 * reasons and ids. Boxed Integer and Long fields let each number be absent.
 */
package com.telrera.manban.api.bean.base;

import com.telrera.manban.R;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class AskForLeave {

    public List<Attachment> attachments;
    public String ask_for_leave_result;
    public Long reply_time;
    public Sign sign;
    public OperateUser op_user;
    public Student student;
    public Integer ask_for_leave_count;
    public String result;
    public Lesson lesson;
    public Integer student_id;
    public String ask_for_leave_reason;
    public Long reply_create_time;
    public Long lesson_start_time;
    public Integer id;
    public Integer lesson_id;
    public Integer ask_for_leave_id;
    public String student_name;
    public String op_user_name;
    public String class_name;
    public String ask_for_reason;
    public Long lesson_end_time;
    public Long end_time;
    public String avatar_uri;
    public Long start_time;
    public Long ask_create_time;
    public Long create_time;
    public String refuse_reason;


    /**
     * Status values for a leave request, each pairing a key string with a display label and a
     * color resource; empty has a blank key and label.
     */
    public enum AskForLeaveEnum {

        waitin("waiting", "待处理", R.color.colorF99A3F),
        agree("agreed", "已同意", R.color.color4789F1),
        refuse("refused", "已拒绝", R.color.colorFF5722),

        empty("", "", R.color.transparent);
        public String key;
        public String val;
        public int colorId;

        AskForLeaveEnum(String key, String val, int colorId) {
            this.key = key;
            this.val = val;
            this.colorId = colorId;
        }
    }
}

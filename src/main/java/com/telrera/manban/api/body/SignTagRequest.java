/*
 * Request body naming a lesson record, a student and a sign-in tag, with optional consume counts
 * set by the longer constructors.
 */
package com.telrera.manban.api.body;

public class SignTagRequest {
    public int lesson_id; // 上课记录的id
    public int student_id; //锁定的 学员id
    /**
     * 签到状态  all学员的所有状态  fix_class 补课  ask_for_leave 请假
     */
    public String tag;

    public Integer consume;
    public Integer consume_free_ask_for_leave_count;

    public SignTagRequest(int lesson_id, int student_id, String tag) {
        this.lesson_id = lesson_id;
        this.student_id = student_id;
        this.tag = tag;
    }

    /**
     * A primitive argument picks this overload and is boxed into consume, so consume is never null
     * here.
     */
    public SignTagRequest(int set_id, int student_id,String tag, int lastUsed) {
        this(set_id, student_id,tag);
        this.consume = lastUsed;
    }

    public SignTagRequest(int set_id, int student_id,String tag, Integer lastUsed) {
        this(set_id, student_id,tag);
        this.consume = lastUsed;
    }

    /**
     * Chains through the Integer overload, then sets the free leave count, which the shorter
     * constructors leave null.
     */
    public SignTagRequest(int set_id, int student_id,String tag, Integer lastUsed, Integer consume_free_ask_for_leave_count) {
        this(set_id, student_id,tag,lastUsed);
        this.consume_free_ask_for_leave_count = consume_free_ask_for_leave_count;
    }
}

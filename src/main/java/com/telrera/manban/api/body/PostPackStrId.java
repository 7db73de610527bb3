/*
 * Holds string ids and a result string for a leave request decision, filled in one step by its
 * static factory.
 */
package com.telrera.manban.api.body;

public class PostPackStrId {

    public String lesson_id;
    public String student_id;
    public String ask_for_leave_id;

    /**
     * 学员请假 结果
     */
    public String result;
    public String refuse_reason;
    public Integer consume;
    public Integer consume_free_ask_for_leave_count;

    /**
     * Copies each argument into the matching field, with setID filling lesson_id and deny_reason
     * filling refuse_reason. Null arguments are stored as given.
     */
    public static PostPackStrId askForLeaveResultResult(String setID,String stuID,String askForLeveID,String result,String deny_reason,Integer consume,Integer consume_free_ask_for_leave_count){
        PostPackStrId pack_str_id =new PostPackStrId();
        pack_str_id.lesson_id = setID;
        pack_str_id.student_id= stuID;
        pack_str_id.ask_for_leave_id = askForLeveID;
        pack_str_id.result = result;
        pack_str_id.refuse_reason = deny_reason;
        pack_str_id.consume = consume;
        pack_str_id.consume_free_ask_for_leave_count=consume_free_ask_for_leave_count;
        return pack_str_id;
    }
}

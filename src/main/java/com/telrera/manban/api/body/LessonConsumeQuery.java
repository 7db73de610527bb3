/*
 * Carries an org id, a class id and two consume values kept as strings, and the constructor sets
 * only org_id.
 */
package com.telrera.manban.api.body;

public class LessonConsumeQuery {

    public int org_id;
    public int class_id;

    // 缺勤扣课时的数值
    public String absent_consume;
    // 请假扣课时的数值
    public String ask_for_leave_consume;

    public LessonConsumeQuery(int org_id) {
        this.org_id = org_id;
    }
}

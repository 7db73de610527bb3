/*
 * Wraps one nullable integer id, fixed at construction, with no accessor.
 */
package com.telrera.manban.ui.me.activity.student_info.body;

public class DeleteUpRecordBody {
    Integer student_activity_id;

    public DeleteUpRecordBody(Integer student_activity_id) {
        this.student_activity_id = student_activity_id;
    }
}

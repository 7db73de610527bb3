/*
 * Holds a class id, a student card id and a join timestamp. Only the timestamp is boxed, so it
 * alone can be null.
 */
package com.telrera.manban.api.body;

public class ClassID_StuCardID {
    public int class_id;
    public int student_card_id;
    public Long join_timestamp;

    public ClassID_StuCardID(int class_id, int student_card_id, Long join_timestamp) {
        this.class_id = class_id;
        this.student_card_id = student_card_id;
        this.join_timestamp = join_timestamp;
    }
}

/*
 * Wraps a single primitive student card id, so it cannot be null.
 */
package com.telrera.manban.api.body;

public class StudentCardId {
    public int student_card_id;

    public StudentCardId(int student_card_id) {
        this.student_card_id = student_card_id;
    }
}

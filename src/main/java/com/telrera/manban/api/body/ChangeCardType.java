/*
 * Pairs a student card id with a card type id, both given to the constructor.
 */
package com.telrera.manban.api.body;

public class ChangeCardType {

    public int student_card_id;
    public int card_type_id;

    public ChangeCardType(int student_card_id, int card_type_id) {
        this.student_card_id = student_card_id;
        this.card_type_id = card_type_id;
    }
}

/*
 * Holds a student card ID as its only field.
 */
package com.telrera.manban.api.bean.base;

public class StuCardId {
    public int student_card_id;//学员课卡的ID

}

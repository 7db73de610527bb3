/*
 * Holds a student card id plus two nullable flags, and each factory sets one flag while leaving
 * the other null.
 */
package com.telrera.manban.api.body;

public class ChangeCardProperty {

    public int student_card_id;
    public Boolean terminated;
    public Boolean renew_notify;

    public ChangeCardProperty(int student_card_id, Boolean terminated, Boolean renew_notify) {
        this.student_card_id = student_card_id;
        this.renew_notify = renew_notify;
        this.terminated = terminated;
    }

    /**
     * For example, getTerminate(7, true) gives terminated true and renew_notify null.
     */
    public static ChangeCardProperty getTerminate(int student_card_id, boolean terminated) {
        return new ChangeCardProperty(student_card_id, terminated, null);
    }

    /**
     * Mirror of getTerminate: only renew_notify is set.
     */
    public static ChangeCardProperty getRenewNotify(int student_card_id, boolean renew_notify) {
        return new ChangeCardProperty(student_card_id, null, renew_notify);
    }
}

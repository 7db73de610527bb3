package com.telrera.manban.api.bean;

/**
 * The org's birthday-notice switch as the server has it after an update.
 */
public class BirthdayNotifyState {
    public Boolean birthday_notify;

    public Boolean getBirthday_notify() {
        return birthday_notify;
    }
}

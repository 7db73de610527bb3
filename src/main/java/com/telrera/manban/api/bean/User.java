/*
 * Pairs an Admin in user with four nullable Boolean flags, any of which may be null.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Admin;

public class User {
    public Admin user;
    public Boolean admin_scope_available;

    public Boolean appointment_system;
    public Boolean finance_system;
    public Boolean teacher_course_arrangement;
}

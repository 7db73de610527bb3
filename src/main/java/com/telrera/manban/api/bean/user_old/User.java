/*
 * Wraps an Admin user with four boxed Boolean flags, so any flag left unset reads as null.
 */
package com.telrera.manban.api.bean.user_old;

public class User {
    public Admin user;
    public Boolean admin_scope_available;

    public Boolean appointment_system;
    public Boolean finance_system;
    public Boolean teacher_course_arrangement;
}

/*
 * Holds a list of contact method strings. The getter returns the stored list itself, which is null
 * until set.
 */
package com.telrera.manban.ui.me.activity.student_info.bean;

import java.util.ArrayList;

public class ContactBean {

    private ArrayList<String> contact_method;

    public ArrayList<String> getContact_method() {
        return contact_method;
    }

    public void setContact_method(ArrayList<String> contact_method) {
        this.contact_method = contact_method;
    }
}

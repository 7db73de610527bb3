package com.telrera.manban.ui.me.activity.manage_org.bean;

import org.parceler.Parcel;

/**
 * One form field: its key and the name shown for it.
 */
@Parcel
public class FormField {
    String field_key;
    String field_name;

    public String getField_key() {
        return field_key;
    }

    public String getField_name() {
        return field_name;
    }
}

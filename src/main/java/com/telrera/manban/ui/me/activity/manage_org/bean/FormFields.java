package com.telrera.manban.ui.me.activity.manage_org.bean;

import java.util.List;
import org.parceler.Parcel;

/**
 * The form fields the server enables for a form (classroom, card type).
 */
@Parcel
public class FormFields {
    List<FormField> fields;

    public List<FormField> getFields() {
        return fields;
    }
}

/*
 * Parceler-annotated attribute value with id, title, edit and delete flags and an error message.
 */
package com.telrera.manban.api.bean.sundry;

import org.parceler.Parcel;

@Parcel
public class SundryAttributeValue {
    public Boolean can_edit;
    public Boolean can_delete;
    public String error_msg;
    public Integer id;
    public String title;

    public String getTitle() {
        return title;
    }
}

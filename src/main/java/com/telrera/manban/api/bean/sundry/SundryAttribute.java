/*
 * Parcel bean for one sundry attribute: its values, title, id, a can_delete flag and an error
 * message; only the values and title have getters.
 */
package com.telrera.manban.api.bean.sundry;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class SundryAttribute {
    public List<SundryAttributeValue> sundry_attribute_values;
    public String title;
    public Integer id;
    public Boolean can_delete;
    public String error_msg;

    public List<SundryAttributeValue> getSundry_attribute_values() {
        return sundry_attribute_values;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Parceler-annotated sundry instance with id, two stock counts and two description strings, all
 * nullable.
 */
package com.telrera.manban.api.bean.sundry;

import org.parceler.Parcel;

@Parcel
public class SundryInstance {
    public Integer stock_count;
    public Integer id;
    public String sundry_instance_attribute_value_desc;
    public String sundry_instance_desc;
    public Integer instance_input_stock_count;

    public Integer getId() {
        return id;
    }
}

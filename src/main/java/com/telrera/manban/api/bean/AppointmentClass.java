/*
 * Parcelable holder for a class entry, a float used count and an organisation name; the JSON key
 * "class" maps to mClass because class is reserved in Java.
 */
package com.telrera.manban.api.bean;

import com.google.gson.annotations.SerializedName;
import com.telrera.manban.api.bean.base.MClass;

import org.parceler.Parcel;

@Parcel
public class AppointmentClass {
    @SerializedName("class")
    public MClass mClass;
    public Float total_used_count;
    public String org_name;
}

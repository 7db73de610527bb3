/*
 * Data holder that Parceler can parcel and Gson can fill from JSON.
 */
package com.telrera.manban.api.bean;

import com.google.gson.annotations.SerializedName;
import com.telrera.manban.api.bean.base.MClass;

import org.parceler.Parcel;

@Parcel
public class ForTempBindClass {
    public String remain_desc;
    /**
     * Gson maps the JSON key "class", a Java keyword, onto mClass.
     */
    @SerializedName("class")
    public MClass mClass;
    public String org_name;

}

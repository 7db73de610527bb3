/*
 * Holds one MClass together with its ViewConfig; Gson fills mclass from the JSON key class, which
 * is a reserved word in Java.
 */
package com.telrera.manban.api.bean;

import com.google.gson.annotations.SerializedName;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.api.bean.base.ViewConfig;

public class MClassResult {

    @SerializedName("class")
    public MClass mclass;

    public ViewConfig view_config;

}

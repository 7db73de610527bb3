/*
 * Gson-mapped set of string fields and a Long timestamp; toString prints each as label:value on
 * its own line.
 */
package com.telrera.manban.api.bean.base;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class WeChatPaySign {
    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * package is a Java keyword, so Gson maps that JSON key onto pack.
     */
    @SerializedName("package")
    public String pack;
    public String noncestr;
    public Long timestamp;
    public String sign;

    @NonNull
    @Override
    public String toString() {
        return "appid:" + appid + "\n"
                + "noncestr:" + noncestr +"\n"
                + "pack:" + pack +"\n"
                + "partnerid:" + partnerid +"\n"
                + "prepayid:" + prepayid +"\n"
                + "sign:" + sign +"\n"
                + "timestamp:" + timestamp;
    }
}

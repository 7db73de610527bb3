/*
 * Parceler bean for an action record whose string type is checked against the Type enum's names.
 */
package com.telrera.manban.api.bean.base;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Action {
    public String                  note;
    public String                  action_time;
    public int                  id;
    public String          type;
    public BuyInfo buy_info;
    /**
     * class is a Java keyword, so Gson maps the JSON key "class" onto mClass.
     */
    @SerializedName("class")
    public MClass mClass;
    //操作者人名
    public String op_user_name;
    public long                    time;
    public String                  title;

    public OperateUser op_user;

    public enum Type {
        pause, resume, renew, quit, add
    }

    /**
     * Calling equals on the enum name makes a null type return false. Example: type "add" with
     * buy_info null returns true.
     */
    public boolean isAddWithNoBuyInfo() {
        return (Type.add.name().equals(type) && buy_info == null);
    }

    public boolean isQuit() {
        return Type.quit.name().equals(type);
    }

    public boolean isRenew() {
        return Type.renew.name().equals(type);
    }

}

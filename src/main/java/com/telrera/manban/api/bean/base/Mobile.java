/*
 * Pairs a phone number with a relation label and a list of WeChat entries, and can check itself
 * against a default number and relation. Its fields travel through Mobile$$Parcelable.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Mobile {
    public String mobile;
    public List<WeChat> wechat;
    public String relation;

    /**
     * Because the field is transient, Mobile$$Parcelable does not carry it and Gson skips it by
     * default.
     */
    public transient boolean isDef;//是否是默认mobile
    /**
     * Returns true only when all four strings are non-null and both mobile and relation equal the
     * given defaults. A matching number under a different relation returns false.
     */
    public boolean checkDef(String def_relation, String def_mobile) {
        if (def_mobile != null && mobile != null && def_mobile.equals(mobile)) {
            if (def_relation != null && relation != null && def_relation.equals(relation)) {
                return true;
            }
        }
        return false;
    }

    public String toString(String def_mobile) {
        // Compares only the number, not the relation. Relation Mother, mobile 123 and def_mobile
        // 123 give Mother：123（默认）. A null relation prints as null.
        String relationAndMobile = relation + "：" + mobile;
        if (mobile != null && def_mobile != null && mobile.equals(def_mobile)) {
            return relationAndMobile + "（默认）";
        }
        return relationAndMobile;
    }

    public Mobile(String relation, String mobile) {
        this.mobile = mobile;
        this.relation = relation;
    }

    public Mobile(String relation) {
        this.relation = relation;
    }

    /**
     * Needed by Mobile$$Parcelable.read, which builds an empty instance and then fills its fields.
     */
    public Mobile(){}


}

/*
 * Holds a teacher's fields for Parceler, builds a display name, and compares teachers by id alone.
 */
package com.telrera.manban.api.bean.base;

import android.text.TextUtils;

import java.math.BigDecimal;

import org.parceler.Parcel;

@Parcel
public class Teacher {
    public int gender;
    public int id;
    public String name;
    public String avatar;
    public String gender_str;
    public String mobile;
    public String avatar_uri;
    public BigDecimal percent;

    public boolean checked;
    public boolean isSelect;


    public Teacher() {

    }

    public Teacher(int id_,String name_,BigDecimal percent_){
        id=id_;
        name=name_;
        percent=percent_;
    }

    /**
     * A teacher counts as registered when name is neither null nor empty.
     */
    public boolean isRegister() {
        return !TextUtils.isEmpty(name);
    }

    /**
     * Without avatar_uri, name, or mobile when name is empty, gets the suffix (未激活) appended; with
     * avatar_uri, name is returned unchanged, even when it is null.
     */
    public String getName() {
        return TextUtils.isEmpty(avatar_uri)?(TextUtils.isEmpty(name) ? mobile+"(未激活)" :name+"(未激活)"):name;
    }

    /**
     * Equality uses only the runtime class and id, which agrees with hashCode returning id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Teacher teacher = (Teacher) o;

        if (id != teacher.id) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }
}

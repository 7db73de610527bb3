/*
 * Holds a teacher's profile, selection flags and scheduling state, builds a display name, and
 * compares instances by id alone. The class is both Serializable and marked for Parceler.
 */
package com.telrera.manban.api.bean.user_old;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

import org.parceler.Parcel;

@Parcel
public class Teacher implements Serializable {
    public static final String Main="main";
    public static final String Assistant="assistant";

    public int gender;
    public String mobile;
    public String avatar;
    public boolean isChecked;
    public BigDecimal percent; //点名用的页面的业绩
    public String name;
    public boolean isSelected;
    public String gender_str;
    public String teacher_type; //老师类型：main主课老师 ， assistant助教
    public int id;
    /** the teacher's staff id in the org (an admin's scope is looked up by it) */
    public Integer staff_id;
    public String avatar_uri;
    public Boolean resign; //老师是否离职 false 在职 true 已离职
    public Boolean unactivated; //老师是否激活 false ，已激活 true 未激活

    public Boolean conflict; //老师是否在该时段有课


    /**
     * Falls back to mobile when name is empty, and adds (未激活) only when unactivated is TRUE; a
     * null flag counts as activated.
     */
    public String getNameStr() {
        if (unactivated != null && unactivated) {
            if (TextUtils.isEmpty(name)) {
                return mobile + "(未激活)";
            } else {
                return name + "(未激活)";
            }
        } else {
            if (TextUtils.isEmpty(name)) {
                return mobile;
            } else {
                return name;
            }
        }
    }

    /**
     * True whenever name is non-empty, so a teacher known only by mobile counts as unregistered.
     */
    public boolean isRegister() {
        return !TextUtils.isEmpty(name);
    }

    public Teacher() {
    }

    public Teacher(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Teacher(int id, String name, BigDecimal percent) {
        this.id = id;
        this.name = name;
        this.percent = percent;
    }

    @Override
    public int hashCode() {
        // Hashing by id alone matches equals, so sets and maps treat teachers with the same id as
        // one entry whatever their other fields hold.
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison means a subclass instance never equals a Teacher.
        if (o == null || Teacher.class != o.getClass()) return false;
        Teacher teacher = (Teacher) o;
        return id == teacher.id;
    }
}

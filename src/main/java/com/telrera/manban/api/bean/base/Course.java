/*
 * A course record with a nullable shared flag and two selection flags, wrapped for parcels;
 * isChecked is transient.
 */
package com.telrera.manban.api.bean.base;

import java.util.Locale;

import org.parceler.Parcel;

@Parcel
public class Course {
    public int id;
    public String note;
    public Boolean shared;
    public String name;
    public String pinyin_name;
    public int class_count;
    public String teacher_name;

    public boolean isSelect;
    public boolean selected;

    public transient boolean isChecked;

    public String classCount(){
        // The format uses Locale.CHINA, so the digits do not depend on the device locale.
        return String.format(Locale.CHINA,"%d个班级",class_count);
    }
}

/*
 * Parcel bean with a class name, a selection flag and a lesson-count text, which
 * usedLessonCountDesc returns unchanged.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class Seq {
    public String class_name;
    public Boolean isSelected;

    public String used_lesson_count_desc;

    public String usedLessonCountDesc() {
        return used_lesson_count_desc;
    }
}

/*
 * Parceler-annotated settings result holding two nullable flags, a default card category and a
 * list of card categories, an area type and a nested consumption setting.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.LessonUseSetting;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class LessonUseSettingResult {
    public String default_card_category;
    public String area_type;
    public ArrayList<String> support_card_categories;
    public LessonUseSetting lesson_consume_setting;
    public Boolean show_teacher_assistant;          //是否开放老师助教
    public Boolean appointment_system;              //是否开启约课
}

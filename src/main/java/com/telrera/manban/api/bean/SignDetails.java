/*
 * Sign-in detail bean holding nullable Boolean flags, nested configuration objects and a list of
 * student activities, parceled through SignDetails$$Parcelable.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.AskForLeave;
import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.api.bean.base.ViewConfig;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.me.activity.student_info.adapter.StuActDetailEntry;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class SignDetails {
    public String need_more_info;
    public boolean can_add_student_activity;
    public ViewConfig view_config;
    public Sign sign;
    public ArrayList<ActivityBean> student_activities;
    public Boolean view_student_detail;
    public Boolean view_student_mobiles;
    public Boolean view_lesson_detail;
    public AskForLeave ask_for_leave;
    public String org_name;
    public MenuStr menu;

    /**
     * Wraps each ActivityBean in a StuActDetailEntry with a null first argument, keeping list
     * order. When CollectionUtils.isEmpty reports the list empty, the result is a new empty list
     * rather than null.
     */
    public ArrayList<StuActDetailEntry> getStuActEntry() {
        ArrayList<StuActDetailEntry> stuActDetailEntries = new ArrayList<>();
        if (!CollectionUtils.isEmpty(student_activities)) {
            for (ActivityBean activityBean : student_activities) {
                stuActDetailEntries.add(new StuActDetailEntry(null, activityBean));
            }
        }
        return stuActDetailEntries;
    }
}

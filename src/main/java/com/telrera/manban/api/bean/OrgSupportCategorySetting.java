/*
 * Parceler-parcelable setting holding three CategoryType values for class hours, fees and
 * duration, with a plain getter for each.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class OrgSupportCategorySetting {
    public CategoryType class_hour;
    public CategoryType fee;
    public CategoryType duration;

    public CategoryType getFee() {
        return fee;
    }

    public CategoryType getClass_hour() {
        return class_hour;
    }

    public CategoryType getDuration() {
        return duration;
    }
}

/*
 * Extends AppointmentSetting with class_id and with setters that return this. A post can be
 * assembled by chaining, through the all-field constructor, or by copying a fetched setting and
 * then setting class_id.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class AppointmentSettingPost extends AppointmentSetting {
    public Integer class_id;

    public AppointmentSettingPost setClass_id(Integer class_id) {
        this.class_id = class_id;
        return this;
    }

    public AppointmentSettingPost setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AppointmentSettingPost setMax_count(Integer max_count) {
        this.max_count = max_count;
        return this;
    }

    public AppointmentSettingPost setMin_count(Integer min_count) {
        this.min_count = min_count;
        return this;
    }

    public AppointmentSettingPost setStart_before(String start_before) {
        this.start_before = start_before;
        return this;
    }

    public AppointmentSettingPost setEnd_before(String end_before) {
        this.end_before = end_before;
        return this;
    }

    /**
     * The no-arg constructor is the one AppointmentSettingPost$$Parcelable uses when reading.
     */
    public AppointmentSettingPost() {
    }

    public AppointmentSettingPost(Integer class_id, Boolean enabled, Integer max_count, Integer min_count,
                                  String start_before, String end_before) {
        this.class_id = class_id;
        this.enabled = enabled;
        this.max_count = max_count;
        this.min_count = min_count;
        this.start_before = start_before;
        this.end_before = end_before;
    }

    /**
     * Only class_id is set; every inherited field stays null.
     */
    public AppointmentSettingPost(Integer class_id) {
        this.class_id = class_id;
    }

    /**
     * Copies the five inherited fields but not class_id, and a null argument leaves the post
     * unchanged; e.g. new AppointmentSettingPost(7).setAppointmentSetting(s) keeps class 7 and
     * takes the rest from s.
     */
    public AppointmentSettingPost setAppointmentSetting(AppointmentSetting appointmentSetting) {
        if (appointmentSetting != null) {
            this.enabled = appointmentSetting.enabled;
            this.max_count = appointmentSetting.max_count;
            this.min_count = appointmentSetting.min_count;
            this.start_before = appointmentSetting.start_before;
            this.end_before = appointmentSetting.end_before;
        }
        return this;
    }
}

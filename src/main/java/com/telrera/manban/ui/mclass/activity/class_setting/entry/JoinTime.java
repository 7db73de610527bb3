package com.telrera.manban.ui.mclass.activity.class_setting.entry;

/**
 * A time a student may join or leave a class at: its label and its Unix timestamp.
 */
public class JoinTime {
    public String desc;
    public Long join_timestamp;

    public String getDesc() {
        return desc;
    }

    public Long getJoin_timestamp() {
        return join_timestamp;
    }
}

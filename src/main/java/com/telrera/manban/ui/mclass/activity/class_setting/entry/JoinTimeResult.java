package com.telrera.manban.ui.mclass.activity.class_setting.entry;

import java.util.List;

/**
 * The times offered for joining or leaving a class, and which of them to preselect.
 */
public class JoinTimeResult {
    public Integer default_index;
    public List<JoinTime> time_list;

    public Integer getDefault_index() {
        return default_index;
    }

    public List<JoinTime> getTime_list() {
        return time_list;
    }
}

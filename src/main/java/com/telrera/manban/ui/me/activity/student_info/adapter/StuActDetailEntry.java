package com.telrera.manban.ui.me.activity.student_info.adapter;

import com.telrera.manban.api.bean.ActivityBean;

/**
 * One row of a student's activity list: the activity, and the object it was shown under (null
 * when there is none).
 */
public class StuActDetailEntry {
    public Object bean;
    public ActivityBean actBean;

    public StuActDetailEntry(Object bean, ActivityBean actBean) {
        this.bean = bean;
        this.actBean = actBean;
    }

    public ActivityBean getActBean() {
        return actBean;
    }
}

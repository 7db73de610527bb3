package com.telrera.manban.ui.me.activity.student_info.adapter;

import com.telrera.manban.R;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.api.bean.ActivityBean;
import com.telrera.manban.api.bean.StuActivityCommon;

/**
 * One row of a student's activity list: the activity, and the object it was shown under (null
 * when there is none).
 */
public class StuActDetailEntry implements MultiItemEntity {
    public StuActivityCommon.StudentActivity bean;
    public ActivityBean actBean;

    public StuActDetailEntry(StuActivityCommon.StudentActivity bean, ActivityBean actBean) {
        this.bean = bean;
        this.actBean = actBean;
    }

    public ActivityBean getActBean() {
        return actBean;
    }

    /** A leads row when the entry carries leads and no activity; every other entry is an activity row. */
    @Override
    public int getItemType() {
        if (bean != null && bean.leads != null && bean.student_activity == null) {
            return R.layout.item_followuprecord_leads_new; // StudentActAdapter.itemStuLeads
        }
        return R.layout.item_followuprecord_new; // StudentActAdapter.itemStuActivity
    }
}

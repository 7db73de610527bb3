package com.telrera.manban.ui.me.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.api.bean.base.Course;

import java.util.List;

/**
 * The courses to pick for a staff member: the course rows, checked by the course's selected flag
 * (the one SelCourseActivity toggles and submits) rather than isSelect.
 */
public class SelCourseAdapter extends CourseAdapter {

    public SelCourseAdapter(@Nullable List<Course> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Course item) {
        super.convert(helper, item);
        helper.setVisible(com.telrera.manban.R.id.iv_selected, item.selected);
    }
}

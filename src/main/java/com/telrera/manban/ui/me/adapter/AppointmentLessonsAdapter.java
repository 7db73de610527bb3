package com.telrera.manban.ui.me.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Sign;

import java.util.List;

/**
 * The sign records of one card's appointments or leaves: the student sign-record rows, with the
 * card's category (class_hour, fee, duration ...) standing for the use type of a record that
 * carries none, so the used amount shows the card's way.
 */
public class AppointmentLessonsAdapter extends StudentSignRecordAdapter {

    private String category;

    public AppointmentLessonsAdapter(List<Sign> data) {
        super(R.layout.item_lv_student_sign_record, data);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Sign item) {
        if (item.use_type == null) {
            item.use_type = category;
        }
        super.convert(helper, item);
    }
}

/*
 * Shows courses with a checkbox each. The name line hides when empty, and every row except the
 * first shows a total class count such as "共有3个班" (3 classes in total).
 */
package com.telrera.manban.ui.mclass.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Course;

import java.util.List;
import java.util.Locale;

public class MultipleClassAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {
    public MultipleClassAdapter(@Nullable List<Course> data) {
        super(R.layout.item_lv_sel_class, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Course item) {
        // Position comes from indexOf, which returns the first equal entry, so any course equal to
        // the first one also hides its count line.
        int position = mData.indexOf(item);
        if (position != 0) {
            helper.setText(R.id.tv_bottom, String.format(Locale.getDefault(),"共有%d个班", item.class_count)).setGone(R.id.tv_bottom, true);
        } else {
            helper.setGone(R.id.tv_bottom, false);
        }
        helper.setText(R.id.tv_top, item.name).setGone(R.id.tv_top, !TextUtils.isEmpty(item.name)).setChecked(R.id.cb_check, item.isChecked);
    }



}

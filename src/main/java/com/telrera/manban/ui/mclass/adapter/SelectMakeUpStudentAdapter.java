/*
 * Binds a student's lessons into selectable rows showing student and class names, a dated time
 * range and a tag-plus-count summary. A check control mirrors each lesson's isSelected, and taps
 * on it go to the adapter's item-child click listener. Dividers are chosen by row position.
 */
package com.telrera.manban.ui.mclass.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.ext.utils.DateUtils;

import java.util.List;

public class SelectMakeUpStudentAdapter extends BaseQuickAdapter<Lesson, BaseViewHolder> {

    public SelectMakeUpStudentAdapter(int layoutResId, @Nullable List<Lesson> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Lesson item) {
        // student and mclass are dereferenced unchecked, so every lesson here needs both set.
        String studentName = item.student.name;
        String className = item.mclass.name;

        String time = DateUtils.formatSeconds(item.start_time, "yyyy年MM月dd日(EEE)")
                + DateUtils.formatSeconds(item.start_time, "HH:mm") + "-" + DateUtils.formatSeconds(item.end_time, "HH:mm");
        String course = item.tag;

        // For used_count 2 this gives "-2", and statistics becomes the tag, a line break, then
        // "-2".
        String count = (item.used_count == 0) ? "-0" : ("-" + (item.used_count));

        String statistics = course + "\n" + count;

        helper.setText(R.id.tv_student_name, studentName)
                .setText(R.id.tv_class_name, className)
                .setText(R.id.tv_start_end_time, time)
                .setText(R.id.tv_statistics, statistics)
                .addOnClickListener(R.id.tv_select_check);
        // Selection is redrawn from isSelected on each bind, so a click handler must change the
        // item and refresh the row.
        helper.getView(R.id.tv_select_check).setSelected(item.isSelected);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (mData.size() <= position) { // 指定position的数据不存在, 直接return
            return;
        }

        boolean isFirst = position == 0;
        boolean isLast = (position == mData.size() - 1);

        // First of several hides all, last shows short top and bottom, middle shows short top
        // only, a single row shows long top and bottom.
        if (isFirst && !isLast) {
            holder.setVisible(R.id.view_top_divider_long, false);
            holder.setVisible(R.id.view_top_divider_short, false);
            holder.setVisible(R.id.view_bottom_divider, false);
        } else if (!isFirst && isLast) {
            holder.setVisible(R.id.view_top_divider_long, false);
            holder.setVisible(R.id.view_top_divider_short, true);
            holder.setVisible(R.id.view_bottom_divider, true);
        } else if (!isFirst && !isLast) {  // 既不是最后一条也不是第一条, 就放在中间
            holder.setVisible(R.id.view_top_divider_long, false);
            holder.setVisible(R.id.view_top_divider_short, true);
            holder.setVisible(R.id.view_bottom_divider, false);
        } else if (isFirst && isLast) {
            holder.setVisible(R.id.view_top_divider_long, true);
            holder.setVisible(R.id.view_top_divider_short, false);
            holder.setVisible(R.id.view_bottom_divider, true);
        }
    }
}

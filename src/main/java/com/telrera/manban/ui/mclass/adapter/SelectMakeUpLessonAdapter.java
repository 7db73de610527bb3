/*
 * Binds make-up lesson choices into rows that show a fixed class name, a date and time range, and
 * one info line. That line joins teacher, course and classroom, with an icon in front of each
 * part. convert builds it as spanned text. onBindViewHolder then picks the divider views by
 * whether the row is first, last, both or neither.
 */
package com.telrera.manban.ui.mclass.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ui.common.span.CenteredImageSpan;

import java.util.List;

public class SelectMakeUpLessonAdapter extends BaseQuickAdapter<Lesson, BaseViewHolder> {
    String className;

    public SelectMakeUpLessonAdapter(int layoutResId, @Nullable List<Lesson> data, String className) {
        super(layoutResId, data);
        this.className = className;
    }

    @Override
    protected void convert(BaseViewHolder helper, Lesson item) {
        helper.setText(R.id.tv_make_up_lesson_name, className);
        // Produces text of the form MM月dd日(weekday)HH:mm-HH:mm; the date and weekday come only
        // from start_time.
        helper.setText(R.id.tv_start_end_time,
                DateUtils.formatSeconds(item.start_time, "MM月dd日") + "(" + DateUtils.getWeekdayStr(item.start_time) + ")"
                        + DateUtils.formatSeconds(item.start_time, "HH:mm") + "-" + DateUtils.formatSeconds(item.end_time, "HH:mm"));

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // Each index pair marks a two-character label that a CenteredImageSpan later draws as an
        // icon; -1 means that part was skipped.
        int teacherIndex = -1;
        int teacherEndIndex = -1;

        if (!TextUtils.isEmpty(item.teacher_name)) {
            ssb.append("老师 ").append(item.teacher_name);
            teacherIndex = 0;
            teacherEndIndex = 2;
        }

        int courseIndex = -1;
        int courseEndIndex = -1;
        if (item.mclass != null && !TextUtils.isEmpty(item.mclass.course_name)) {
            // A full-width space goes in only when a part already precedes. With teacher "Li", "老师
            // Li" has length 5 and the space makes it 6, so courseIndex is 6 and the icon covers 6
            // to 8.
            if (ssb.length() > 0) {
                ssb.append("　");
            }
            courseIndex = ssb.length();
            ssb.append("课程 ").append(item.mclass.course_name);
            courseEndIndex = courseIndex + 2;
        }

        int roomIndex = -1;
        int roomEndIndex = -1;
        if (item.classroom != null && !TextUtils.isEmpty(item.classroom.name)) {
            if (ssb.length() > 0) {
                ssb.append("　");
            }
            roomIndex = ssb.length();
            ssb.append("教室 ").append(item.classroom.name);
            roomEndIndex = roomIndex + 2;
        }

        // Spans are set only after the whole text is built; with SPAN_EXCLUSIVE_INCLUSIVE, text
        // appended right at a span's end would be pulled into it.
        if (teacherIndex != -1) {
            ssb.setSpan(new CenteredImageSpan(mContext, R.drawable.ic_teacher_w13_h14_c0c0c0)
                    , teacherIndex, teacherEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        if (courseIndex != -1) {
            ssb.setSpan(new CenteredImageSpan(mContext, R.drawable.ic_course_w13_h15)
                    , courseIndex, courseEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        if (roomIndex != -1) {
            ssb.setSpan(new CenteredImageSpan(mContext, R.drawable.icon_class_room)
                    , roomIndex, roomEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        TextView tv_make_up_teacher_name = helper.getView(R.id.tv_make_up_teacher_name);
        // 清空 tv_make_up_teacher_name 原有的 compound drawables
        tv_make_up_teacher_name.setCompoundDrawables(null, null, null, null);
        helper.setText(R.id.tv_make_up_teacher_name, ssb);
        // With no teacher, course or classroom the builder is empty and the view is gone.
        helper.setGone(R.id.tv_make_up_teacher_name, !TextUtils.isEmpty(ssb));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Rows past the data list, such as ones the base adapter appends, have no lesson, so the
        // divider logic skips them.
        if (mData.size() <= position) { // 指定position的数据不存在, 直接return
            return;
        }

        boolean isFirst = position == 0;
        boolean isLast = (position == mData.size() - 1);

        // First of several hides all three; last shows short top and bottom; middle shows short
        // top only; a lone row shows long top and bottom.
        if (isFirst && !isLast) {
            holder.setVisible(R.id.view_top_divider_long, false);
            holder.setVisible(R.id.view_top_divider_short, false);
            holder.setVisible(R.id.view_bottom_divider, false);
        } else if (!isFirst && isLast) {
            holder.setVisible(R.id.view_top_divider_long, false);
            holder.setVisible(R.id.view_top_divider_short, true);
            holder.setVisible(R.id.view_bottom_divider, true);
        } else if (!isFirst) {  // 既不是最后一条也不是第一条, 就放在中间
            holder.setVisible(R.id.view_top_divider_long, false);
            holder.setVisible(R.id.view_top_divider_short, true);
            holder.setVisible(R.id.view_bottom_divider, false);
        } else {  // 只有一条的情况
            holder.setVisible(R.id.view_top_divider_long, true);
            holder.setVisible(R.id.view_top_divider_short, false);
            holder.setVisible(R.id.view_bottom_divider, true);
        }
    }
}

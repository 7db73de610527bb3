/*
 * Binds each lesson to a row showing its month-day date, weekday and lesson number, and marks the
 * row's background selected when the lesson is selected. The first and last rows get a spacer on
 * their outer side, sized from the screen width, so the end lessons sit away from the list edges.
 */
package com.telrera.manban.ui.mclass.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.DeviceUtils;

import java.util.List;
import java.util.Locale;

public class ClassLessonAdapter extends BaseQuickAdapter<Lesson, BaseViewHolder> {
    public ClassLessonAdapter(@Nullable List<Lesson> data) {
        super(R.layout.item_lv_class_lesson, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Lesson item) {
        // The layout position decides the spacers: left_space shows only on the first row and
        // right_space only on the last.
        int position = helper.getLayoutPosition();

        helper.setText(R.id.tv_date_md, DateUtils.formatMonthDay(item.start_time))
                .setText(R.id.tv_week, DateUtils.getWeekdayStr(item.start_time))
                .setText(R.id.tv_lesson_no, String.format(Locale.CHINA, "第%s节", item.lesson_no))
                .setGone(R.id.left_space, position == 0)
                .setGone(R.id.right_space, position == mData.size() - 1);

        helper.getView(R.id.ll_bg).setSelected(item.isSelected);
        if (position == 0 || position == mData.size() - 1) {
            // Spacer width is half the screen minus 45dp. For example, 1080px at 3x density gives
            // 540 - 135 = 405px. With a single lesson both spacers show and both get this width.
            int expectWidth = DeviceUtils.getScreenWidth(mContext) / 2 - DeviceUtils.dpToPx(mContext,45);
            // New params are made on each bind and replace whatever size the recycled spacer had.
            ViewGroup.LayoutParams params =  new LinearLayout.LayoutParams(expectWidth,  ViewGroup.LayoutParams.MATCH_PARENT);
            helper.getView(position == 0 ? R.id.left_space : R.id.right_space).setLayoutParams(params);
            if (position == 0 && position == mData.size() - 1) {
                helper.getView(R.id.right_space).setLayoutParams(new LinearLayout.LayoutParams(expectWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }
}

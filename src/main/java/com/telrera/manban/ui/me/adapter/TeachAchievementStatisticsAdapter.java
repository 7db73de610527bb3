/*
 * Renders per-teacher statistics in which each row shows name, avatar, a formatted value and a bar
 * whose width is proportional to that value. The constructor maps the screen title to a unit and a
 * printf pattern, and convert reads the matching XClassHour field for that title. Binding the row
 * at list index 0 sets the full bar width and maxValue, which later rows reuse, so row 0 must be
 * bound before the rest for their widths to be right.
 */
package com.telrera.manban.ui.me.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.XClassHour;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

public class TeachAchievementStatisticsAdapter extends BaseQuickAdapter<XClassHour, BaseViewHolder> {
    private String curTitle;
    private String unit;
    /**
     * The scale for bar widths; binding row 0 resets it to that row's value, never below 5.
     */
    private float maxValue = 5;
    /**
     * The pixel width of a bar at maxValue, set when row 0 is bound; it is -1 until then.
     */
    private volatile int progressBarMaxWidth = -1;
    private volatile int progressBarCurWidth = -1;
    public static final long animDuration = 500;
    /**
     * Used only to pre-size row 0's text for measuring; the displayed text comes from
     * DecimalFormatUtils.
     */
    private String formatStr;

    public TeachAchievementStatisticsAdapter(@Nullable List<XClassHour> data, String curTitle) {
        super(R.layout.item_lv_teach_class_hour_achievement, data);
        this.curTitle = curTitle;
        // A title that matches no case leaves unit and formatStr null, and convert then logs and
        // returns early for every row.
        switch (curTitle) {
            case "老师授课时长业绩统计":
                unit = "小时";
                formatStr = "%.2f" + unit;
                break;
            case "老师授课节次业绩统计":
                unit = "节次";
                formatStr = "%.0f" + unit;
                break;
            case "老师课耗金额统计":
                unit = "元";
                formatStr = "%.2f" + unit;
                break;
            case "老师授课学员人次统计":
                unit = "人次";
                formatStr = "%.0f" + unit;
                break;
            case "老师课消业绩统计":
                unit = "课时";
                formatStr = "%.1f" + unit;
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, XClassHour item) {
        helper.setText(R.id.tvTeacherName, item.teacher.name)
                .setGone(R.id.tvTeacherName, !TextUtils.isEmpty(item.teacher.name));
        ImageView mIvHeader = helper.getView(R.id.iv_header);
        if (item.teacher.avatar_uri != null) {
            ImageLoader2.loadSizedImage(mIvHeader, item.teacher.avatar_uri, DeviceUtils.dpToPx(mContext, 40));
        } else {
            ImageLoader2.loadResImageDefault(mIvHeader, R.drawable.ic_def_teacher_header);
        }

        float value;
        String resultStr;
        switch (curTitle) {
            case "老师授课时长业绩统计":
                value = item.hour;
                resultStr = DecimalFormatUtils.formatDoubleRoundedHalfUp(2, item.hour) + unit;
                break;
            case "老师授课节次业绩统计":
            case "老师授课学员人次统计":
                value = item.count;
                resultStr = DecimalFormatUtils.formatDoubleRoundedHalfUp(0, item.count) + unit;
                break;
            case "老师课耗金额统计":
                // The bar value keeps amount's scale while dividing by 100 and truncates, so 12345
                // gives 123, while the text below divides exactly to 123.45.
                value = item.amount.divide(new BigDecimal(100), RoundingMode.DOWN).floatValue();
                resultStr = DecimalFormatUtils.formatDecimalFixed(2, item.amount.divide(new BigDecimal(100))) + unit;
                break;
            case "老师课消业绩统计":
                value = item.class_hour;
                resultStr = DecimalFormatUtils.formatDoubleRoundedHalfUp(1, item.class_hour) + unit;
                break;
            default:
                Logger.e(mContext.getString(R.string.string_unexpected_exception));
                return;
        }
        TextView tvLessonClassHour = helper.getView(R.id.tv_class_hour);
        ProgressBar progressBar = helper.getView(R.id.progress_bar);
        if (getData().indexOf(item) == 0) {
            //1. 求得第一个 element 的progress bar 自增长范围
            int expectScreenWidth = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 123);
            //计算设置完给view以后的宽度值
            tvLessonClassHour.setText(String.format(Locale.CHINA, formatStr, value));
            // measure(0, 0) asks for the unconstrained text width so that the bar takes the
            // remaining space.
            tvLessonClassHour.measure(0, 0);
            int realTextViewWidth = tvLessonClassHour.getMeasuredWidth();
            progressBarMaxWidth = expectScreenWidth - realTextViewWidth;
            progressBarCurWidth = progressBarMaxWidth;

            // A first value of 3 gives maxValue 5, so that row's bar is 60% of full width.
            maxValue = value < 5 ? 5 : value;
        }
        // With a full width of 600px and maxValue 40, a value of 10 gives a 150px bar.
        progressBarCurWidth = (int) ((value / maxValue) * progressBarMaxWidth);
        tvLessonClassHour.setText(resultStr);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(progressBarCurWidth, DeviceUtils.dpToPx(mContext, 5));
        layoutParams.setMargins(0, DeviceUtils.dpToPx(mContext, 7), DeviceUtils.dpToPx(mContext, 8), 0);
        progressBar.setLayoutParams(layoutParams);

        // The bar is always drawn full; its length, not its progress, shows the value.
        progressBar.setProgress(progressBar.getMax());

        // A zero value removes the bar and makes the ranking icon invisible while keeping its
        // space.
        helper.setGone(R.id.progress_bar, value != 0).setVisible(R.id.iv_staff_ranking, value != 0);
    }
}

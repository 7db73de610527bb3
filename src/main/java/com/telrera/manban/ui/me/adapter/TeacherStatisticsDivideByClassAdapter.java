/*
 * Renders per-class teacher statistics as rows of class name, formatted value and a bar sized in
 * proportion to the value. The title given to the constructor chooses the unit and the printf
 * pattern, and convert reads the matching XClassHourByClass field. The row at list index 0 sets
 * the full bar width and the scale for all rows, so it must be bound before the others.
 */
package com.telrera.manban.ui.me.adapter;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.XClassHourByClass;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DeviceUtils;

import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class TeacherStatisticsDivideByClassAdapter extends BaseQuickAdapter<XClassHourByClass, BaseViewHolder> {
    private String curTitle;
    private String unit;
    /**
     * Stays -1 until row 0 is bound; after that it holds row 0's value, floored at 5.
     */
    private float maxValue = -1;
    private volatile int progressBarMaxWidth = -1;
    private volatile int progressBarCurWidth = -1;
    private String formatStr;

    public TeacherStatisticsDivideByClassAdapter(List<XClassHourByClass> data, String curTitle) {
        super(R.layout.item_lv_class_hour_divide_class_statistics, data);
        this.curTitle = curTitle;
        switch (curTitle) {
            case "授课时长分班统计":
                unit = "小时";
                formatStr = "%.2f" + unit;
                break;
            case "授课节次分班统计":
                unit = "节次";
                formatStr = "%.0f" + unit;
                break;
            case "老师课耗金额分班统计":
                unit = "元";
                formatStr = "%.2f" + unit;
                break;
            case "授课人次分班统计":
                unit = "人次";
                formatStr = "%.0f" + unit;
                break;
            case "课消分班统计":
                unit = "课时";
                formatStr = "%.1f" + unit;
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, XClassHourByClass item) {
        // A null class name hides the label, while an empty one still shows it.
        helper.setText(R.id.tv_class_name, item.aClass.name)
                .setGone(R.id.tv_class_name, item.aClass.name != null);
        float value;
        String resultStr;
        switch (curTitle) {
            case "授课时长分班统计":
                value = item.hour;
                resultStr = DecimalFormatUtils.formatDoubleRoundedHalfUp(2, item.hour) + unit;
                break;
            case "授课节次分班统计":
            case "授课人次分班统计":
                value = item.count;
                resultStr = DecimalFormatUtils.formatDoubleRoundedHalfUp(0, item.count) + unit;
                break;
            case "老师课耗金额分班统计":
                // Unlike the per-teacher adapter, this divides exactly: 12345 becomes 123.45 for
                // both the bar and the text.
                value = item.amount.divide(new BigDecimal(100)).floatValue();
                resultStr = DecimalFormatUtils.formatDecimalFixed(2, item.amount.divide(new BigDecimal(100))) + unit;
                break;
            case "课消分班统计":
                value = item.class_hour;
                resultStr = DecimalFormatUtils.formatDoubleRoundedHalfUp(1, item.class_hour) + unit;
                break;
            default:
                Logger.e(mContext.getString(R.string.string_unexpected_exception));
                return;
        }

        ProgressBar progressBar = helper.getView(R.id.progress_bar);
        // Only row 0 computes the width budget: the screen width less 48dp, less its own text
        // width.
        if (getData().indexOf(item) == 0) {
            //1. 求得第一个 element 的progress bar 自增长范围
            int expectScreenWidth = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 48);
            //计算设置完给view以后的宽度值
            TextView tvLessonClassHour = helper.getView(R.id.tv_lesson_class_hour);
            // This pre-formatted text exists only for measuring and is replaced by resultStr
            // below.
            tvLessonClassHour.setText(String.format(Locale.CHINA, formatStr, value));
            tvLessonClassHour.measure(0, 0);
            int realTextViewWidth = tvLessonClassHour.getMeasuredWidth();
            progressBarMaxWidth = expectScreenWidth - realTextViewWidth;
            progressBarCurWidth = progressBarMaxWidth;

            // A first value of 2 still scales bars against 5, while a first value of 80 scales
            // them against 80.
            maxValue = value < 5 ? 5 : value;
        }
        // A full width of 500px, maxValue 80 and value 20 give a 125px bar.
        progressBarCurWidth = (int) ((value / maxValue) * progressBarMaxWidth);

        helper.setText(R.id.tv_lesson_class_hour, resultStr);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(progressBarCurWidth, DeviceUtils.dpToPx(mContext, 5));
        layoutParams.setMargins(0, DeviceUtils.dpToPx(mContext, 7), DeviceUtils.dpToPx(mContext, 8), 0);
        progressBar.setLayoutParams(layoutParams);
        // The bar is kept full, and its width carries the value.
        progressBar.setProgress(progressBar.getMax());
        // A zero value removes the bar from the layout rather than drawing a zero-width one.
        helper.setGone(R.id.progress_bar, value != 0);
    }
}

/*
 * Renders dashboard rows of Consume values as a label, a formatted amount and a horizontal bar
 * whose width is proportional to the amount. Binding position 0 fixes the scale that all rows
 * share: the pixel width available to a bar and the value that fills it. Other rows size their bar
 * from those stored fields, so they depend on position 0 having been bound; rows bound before that
 * use the initial values.
 */
package com.telrera.manban.ui.workbench.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ui.workbench.entry.Consume;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class DashBoardClassHourAdapter extends BaseQuickAdapter<Consume, BaseViewHolder> {
    private String unit;
    /**
     * Value that fills a bar completely; never set below 5, so small amounts don't fill the bar.
     */
    private float maxValue = 5.0f;
    /**
     * Pixel width a bar gets at maxValue; it is set when position 0 is bound and is -1 before
     * that.
     */
    private volatile int progressBarMaxWidth = -1;
    private volatile int progressBarCurWidth = -1;

        public DashBoardClassHourAdapter(ArrayList<Consume> data, String unit) {
        super(R.layout.item_lv_bash_board, data);
        this.unit = unit;
    }

        @Override
        protected void convert(BaseViewHolder holder, Consume item) {
        // The label shows only when y is non-empty and is gone otherwise.
        holder.setText(R.id.tv_lv, item.getY()).setGone(R.id.tv_lv, !TextUtils.isEmpty(item.getY()));
        String unitText;
        float tvXFloat;
        // With the unit "元", x is treated as hundredths: x "12345" shows "123.45元", truncated
        // toward zero and not rounded, and scales the bar as 123.45. x must parse both as
        // BigDecimal and as float, or the bind throws NumberFormatException.
        if (this.unit.equals("元")) {
            BigDecimal yuan = new BigDecimal(item.getX());
            String text = yuan.divide(new BigDecimal("100"), 2, RoundingMode.DOWN).toEngineeringString();
            unitText = text + this.unit;
            tvXFloat = Float.parseFloat(item.getX()) / 100.0f;
        } else {
            unitText = new BigDecimal(item.getX()).toEngineeringString() + this.unit;
            tvXFloat = Float.parseFloat(item.getX());
        }
        TextView tvClassHour = (TextView) holder.getView(R.id.tv_class_hour);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progress_bar);
        // indexOf compares with equals, so an item equal to the first one also takes this branch.
        int curPos = getData().indexOf(item);
        if (curPos == 0) {
            // Room left for the bar: screen width minus 123 dp minus the width of the first
            // value's text. That text is measured unconstrained as String.valueOf of the float,
            // for example "123.45".
            this.progressBarMaxWidth = DeviceUtils.getScreenWidth(this.mContext) - DeviceUtils.dpToPx(this.mContext, 123);
            tvClassHour.setText(String.valueOf(tvXFloat));
            tvClassHour.measure(0, 0);
            int measuredWidth = tvClassHour.getMeasuredWidth();
            this.progressBarMaxWidth -= measuredWidth;
            this.progressBarCurWidth = this.progressBarMaxWidth;
            this.maxValue = tvXFloat < 5.0f ? 5.0f : tvXFloat;
        }
        // Example: maxValue 20, value 10 and a max width of 600 px give a 300 px bar; a value
        // above maxValue gives a bar wider than the max width.
        this.progressBarCurWidth = (int) ((tvXFloat / this.maxValue) * this.progressBarMaxWidth);
        tvClassHour.setText(unitText);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.progressBarCurWidth, DeviceUtils.dpToPx(this.mContext, 5));
        layoutParams.setMargins(0, DeviceUtils.dpToPx(this.mContext, 7), DeviceUtils.dpToPx(this.mContext, 8), 0);
        progressBar.setLayoutParams(layoutParams);
        // The bar is always drawn full; its length comes from the width set just above.
        progressBar.setProgress(progressBar.getMax());
        // Rows whose value is 0 hide the bar entirely.
        holder.setGone(R.id.progress_bar, tvXFloat != 0.0f);
    }
}

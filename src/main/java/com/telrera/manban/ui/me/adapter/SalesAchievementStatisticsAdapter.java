/*
 * Draws one horizontal bar per SalesAchievement, scaled against the first row. Binding row 0 sets
 * shared fields: the widest bar width from the screen width, and maxValue from that row's amount.
 * Later rows size their bars from these fields, so row 0 must be bound before any other row.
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
import com.telrera.manban.api.bean.SalesAchievement;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/*销售业绩统计*/
public class SalesAchievementStatisticsAdapter extends BaseQuickAdapter<SalesAchievement, BaseViewHolder> {

	public SalesAchievementStatisticsAdapter(@Nullable List<SalesAchievement> data) {
		super(R.layout.item_lv_teach_class_hour_achievement, data);
	}

	private volatile int progressBarMaxWidth = -1;
	private volatile int progressBarCurWidth = -1;
	public final static long animDuration = 500;
	/**
	 * Lower bound for the scale: when the first amount is below 5, later amounts are still divided
	 * by 5.
	 */
	private BigDecimal maxValue = new BigDecimal(5);
	private String formatStr = "%.2f元";

	@Override
	protected void convert(BaseViewHolder helper, SalesAchievement item) {
		helper.setText(R.id.tv_user_name, item.user.name)
				.setGone(R.id.tv_user_name, !TextUtils.isEmpty(item.user.name));
		ImageView ivHead = helper.getView(R.id.iv_header);
		String avatarUri = item.user.avatar_uri;
		//用户头像
		if (avatarUri != null) {
			ImageLoader2.loadSizedImage(ivHead, avatarUri, DeviceUtils.dpToPx(mContext, 40));
		} else {
			ImageLoader2.loadResImageDefault(ivHead, R.drawable.ic_def_teacher_header);
		}

		// 数字
		TextView tvClassHour = helper.getView(R.id.tv_class_hour);
		ProgressBar progressBar = helper.getView(R.id.progress_bar);

		//设置current
		if (getData().indexOf(item) == 0) {
			// The full bar width is the screen width minus 123dp minus the measured width of this
			// row's amount label; measure(0, 0) uses UNSPECIFIED specs, so the label's natural
			// width is used.
			progressBarMaxWidth = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 123);
			tvClassHour.setText(DecimalFormatUtils.formatDecimalFixed(2, item.amount == null ? BigDecimal.ZERO : item.amount.divide(new BigDecimal(100))) + "元");
			tvClassHour.measure(0, 0);
			int measuredWidth = tvClassHour.getMeasuredWidth();
			progressBarMaxWidth -= measuredWidth;
			progressBarCurWidth = progressBarMaxWidth;
			if (item.amount == null || item.amount.compareTo(new BigDecimal(5)) < 0) {
				maxValue = new BigDecimal(5);
			} else {
				maxValue = item.amount;
			}
		} else {
			if (item.amount == null) {
				progressBarCurWidth = 0;
			} else if (item.amount.compareTo(BigDecimal.ZERO) <= 0) {
				progressBarCurWidth = 0;
			} else {
				// The width is amount / maxValue rounded to two places, times the full width, e.g.
				// 500 / 2000 = 0.25 of 600px gives 150px; zero, negative and null amounts get
				// width 0.
				float aFloat = item.amount.divide(maxValue, 2, RoundingMode.HALF_DOWN).floatValue();
				progressBarCurWidth = (int) (aFloat * progressBarMaxWidth);
			}
		}

		tvClassHour.setText(DecimalFormatUtils.formatDecimalFixed(2, item.amount == null ? BigDecimal.ZERO : item.amount.divide(new BigDecimal(100))) + "元");

		LinearLayout.LayoutParams progressParam = new LinearLayout.LayoutParams(progressBarCurWidth, DeviceUtils.dpToPx(mContext, 5));
		progressParam.setMargins(0, DeviceUtils.dpToPx(mContext, 7), DeviceUtils.dpToPx(mContext, 8), 0);
		progressBar.setLayoutParams(progressParam);
		// The bar is always full; its length comes only from the layout width.
		progressBar.setProgress(progressBar.getMax()); // 设置当前进度

		//设置意外逻辑
		helper.setGone(R.id.progress_bar, item.amount != null && item.amount.compareTo(BigDecimal.ZERO) > 0);
		// setVisible makes a zero or null row INVISIBLE, so it keeps its space; a negative amount
		// keeps the row visible but hides the bar.
		helper.setVisible(R.id.ll_achievement, item.amount == null || item.amount.compareTo(BigDecimal.ZERO) == 0 ? false : true);
	}

}

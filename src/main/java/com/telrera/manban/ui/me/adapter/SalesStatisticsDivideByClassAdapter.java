/*
 * Lists AchievementOrder rows with the period's achievement figure, the order's card type,
 * student, creation date and avatar, plus an assignment button whose clicks are reported as child
 * clicks.
 */
package com.telrera.manban.ui.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.AchievementOrder;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.body.student_order.StudentOrder;
import com.telrera.manban.ext.event.QuickAdapterUtil;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.math.BigDecimal;
import java.util.List;

public class SalesStatisticsDivideByClassAdapter extends BaseQuickAdapter<AchievementOrder, BaseViewHolder> {
	public SalesStatisticsDivideByClassAdapter(List<AchievementOrder> data) {
		super(R.layout.item_lv_sales_statistics, data);
	}

	protected void setPrice(BaseViewHolder helper, AchievementOrder item) {
		BigDecimal price = item.achievement_amount;
		if (price != null) {
			// Dividing by 100 always terminates, so the divide without a scale cannot throw; e.g.
			// 12345 becomes 123.45 before it is formatted to two decimals.
			String yuan = DecimalFormatUtils.formatDecimalFixed(2, price.divide(new BigDecimal(100)));
			QuickAdapterUtil.setTextHintOrVisible(helper, R.id.tv_price, "期间业绩" + yuan + "元");
		} else {
			QuickAdapterUtil.setTextHintOrVisible(helper, R.id.tv_price, null);
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, AchievementOrder item) {
		if (item == null) {
			return;
		}
		setPrice(helper, item);
		StudentOrder studentOrder = item.student_order;
		// Without a student order, every other view this adapter writes is cleared or hidden, so a
		// recycled row shows nothing stale.
		if (studentOrder == null) {
			helper.setText(R.id.tv_order_name, "");
			helper.setText(R.id.tv_opt, "");
			helper.setText(R.id.tv_time, "");
			helper.setGone(R.id.fl_assignment, false);
			helper.setImageDrawable(R.id.iv_header, null);
			return;
		}
		CardType cardType = studentOrder.card_type;
		// A null card type or student leaves the name or student view untouched.
		if (cardType != null) {
			QuickAdapterUtil.setTextOrVisible(helper, R.id.tv_order_name, cardType.name);
		}

		if (null != studentOrder.student) {
			QuickAdapterUtil.setTextOrVisible(helper, R.id.tv_opt, studentOrder.student.name);
		}
		helper.setText(R.id.tv_time, DateUtils.formatSeconds(studentOrder.create_time, "yyyy年MM月dd日"));

		// 设置是否有要分配的图标
		helper.setGone(R.id.fl_assignment, studentOrder.need_allocation);
		// Both the icon frame and the button inside it are registered, so the host's child click
		// listener receives either id.
		helper.addOnClickListener(R.id.fl_assignment,R.id.tv_btn_assignment);

		// The avatar is bound last; an order without a student clears the recycled avatar.
		if (studentOrder.student == null) {
			helper.setImageDrawable(R.id.iv_header, null);
			return;
		}
		ImageLoader2.loadAvatarSmall(helper.getView(R.id.iv_header), studentOrder.student.avatar());
	}
}

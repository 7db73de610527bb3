/*
 * Binds a sectioned finance flow list with two row types. Order rows show a StudentOrder; header
 * rows show a period with its income and expense totals. The order type is keyed by the
 * item_lv_trading_flow id but inflates item_lv_finance_flow, and convert dispatches on that key to
 * one of the two covertOrderItem overloads.
 */
package com.telrera.manban.ui.me.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.body.student_order.StudentOrder;
import com.telrera.manban.ext.event.QuickAdapterUtil;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.me.sectionEntries.FinanceFlowEntry;

import java.util.List;

public class FinanceFlowAdapter extends BaseMultiItemQuickAdapter<FinanceFlowEntry, BaseViewHolder> {
	public FinanceFlowAdapter(List<FinanceFlowEntry> data) {
		super(data);
		addItemType(R.layout.item_lv_trading_flow, R.layout.item_lv_finance_flow);
		addItemType(R.layout.item_lv_trading_flow_header,R.layout.item_lv_trading_flow_header);
	}

	private void covertOrderItem(BaseViewHolder helper, StudentOrder item) {
		if (item == null) return;
		helper.setText(R.id.tv_order_desc,item.subject);
		helper.setText(R.id.tv_pay_way,item.method);
		helper.setText(R.id.tv_order_price,item.amount.toPriceFormatStrFromCent2Yuan(true,true)+"元");
		helper.setText(R.id.tv_order_time,DateUtils.formatSeconds(item.finish_time, "yyyy-MM-dd HH:mm:ss"));
		// When the student is null, the method returns before the avatar is loaded and before the
		// ll_item_flow child click is registered.
		if (item.student == null) return;
		ImageLoader2.loadAvatar(helper.getView(R.id.iv_header), item.student.avatar(), 30);

		helper.addOnClickListener(R.id.ll_item_flow);
	}

	@Override
	protected void convert(BaseViewHolder helper, FinanceFlowEntry item) {
		// This holder is never returned to the recycle pool.
		helper.setIsRecyclable(false); // 禁止复用

		switch (item.getItemType()) {
			case R.layout.item_lv_trading_flow: //item
				covertOrderItem(helper, item.getStuOrder());
				break;
			case R.layout.item_lv_trading_flow_header: //头
				covertOrderItem(helper, item);
				break;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void covertOrderItem(BaseViewHolder helper,  FinanceFlowEntry item) {
		helper.setText(R.id.tv_filter_time, item.period_str);
		// The income figure is appended only when non-empty, e.g. income "100" and expense "20"
		// give "收入￥100\n支出￥20"; without an expense only the first line is shown.
		String statistics = "收入￥";
		if (!TextUtils.isEmpty(item.total_income))
			statistics += item.total_income;
		if (!TextUtils.isEmpty(item.total_expense)) {
			QuickAdapterUtil.setTextOrGone(helper, R.id.tv_statistics, statistics+"\n支出￥"+item.total_expense);
		} else {
			QuickAdapterUtil.setTextOrGone(helper, R.id.tv_statistics, statistics);
		}
		helper.addOnClickListener(R.id.tv_filter_time);
	}

}

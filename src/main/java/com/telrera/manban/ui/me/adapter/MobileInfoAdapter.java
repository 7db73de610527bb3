/*
 * Shows a read-only phone row with a WeChat tip when wechat is not empty, a default tip when isDef
 * is set, and the number.
 */
package com.telrera.manban.ui.me.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Mobile;
import com.telrera.manban.ext.utils.CollectionUtils3;

import java.util.List;

public class MobileInfoAdapter extends BaseQuickAdapter<Mobile, BaseViewHolder> {
	public MobileInfoAdapter(@Nullable List<Mobile> data) {
		super(R.layout.item_lv_mobile_info, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, Mobile item) {
		if (item == null)
			return;
		helper.setGone(R.id.iv_wechat_tip, CollectionUtils3.isNotEmpty(item.wechat))
				.setGone(R.id.tv_def_tip, item.isDef)
				.setText(R.id.tv_mobile, item.mobile);

		TextView tvRel = helper.getView(R.id.tv_relation);
		// The relation goes into the hint, not the text, so it appears only while the view has no
		// text.
		tvRel.setHint(item.relation);
	}

}

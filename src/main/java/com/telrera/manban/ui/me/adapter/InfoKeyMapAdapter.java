/*
 * Shows InfoKeyMap entries as key and value rows, with a default-phone icon that is shown for
 * entries flagged isDefaultPhone and GONE otherwise.
 */
package com.telrera.manban.ui.me.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.InfoKeyMap;

import java.util.List;

public class InfoKeyMapAdapter extends BaseQuickAdapter<InfoKeyMap, BaseViewHolder> {
	public InfoKeyMapAdapter(@Nullable List<InfoKeyMap> data) {
		super(R.layout.item_lv_info_keymap, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, InfoKeyMap item) {
		helper.setText(R.id.tv_key, item.key)
				.setText(R.id.tv_value, item.value)
				.setGone(R.id.iv_default_phone, item.isDefaultPhone);
	}
}

/*
 * Lists MClass entries for the usage-rules screen, writing each class name into the left text of a
 * CommonListItem row; nothing else from the class is bound.
 */
package com.telrera.manban.ui.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.ui.common.view.CommonListItem;

import java.util.List;

public class MClassAdapter extends BaseQuickAdapter<MClass, BaseViewHolder> {
	public MClassAdapter(List<MClass> data) {
		super(R.layout.item_lv_use_rules_class, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, MClass item) {  // 使用规则界面
		CommonListItem cliClass = helper.getView(R.id.cli_class);
		cliClass.setLeftText(item.name);
	}
}

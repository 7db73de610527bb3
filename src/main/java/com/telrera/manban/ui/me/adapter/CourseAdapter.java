/*
 * Binds each Course to an item_lv_course row with its name, class count, selection mark, optional
 * note and share tip.
 */
package com.telrera.manban.ui.me.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Course;
import com.telrera.manban.ext.utils.ViewTextUtils;

import java.util.List;

// 课程item
public class CourseAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {
	public CourseAdapter(@Nullable List<Course> data) {
		super(R.layout.item_lv_course, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, Course item) {
		// setVisible switches between VISIBLE and INVISIBLE, so an unselected row keeps the space
		// of the selection mark.
		helper.setText(R.id.tv_name, item.name)
				.setVisible(R.id.iv_selected, item.isSelect)
				.setText(R.id.tv_class_num, item.classCount());

		ViewTextUtils.setTextOrHide(helper.getView(R.id.tv_note), item.note);

		// 被人分享的
		Boolean shared = item.shared;
		// A null shared flag counts as not shared, so the tip is GONE unless the flag is TRUE.
		helper.setGone(R.id.tvShareTip, shared != null && shared);

	}
}

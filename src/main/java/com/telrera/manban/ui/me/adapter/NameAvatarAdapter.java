/*
 * Shows a student name beside an avatar loaded at 40dp, converted to pixels for the current
 * display.
 */
package com.telrera.manban.ui.me.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.util.List;

// 40dp的头像+名字
public class NameAvatarAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {
	public NameAvatarAdapter( @Nullable List<Student> data) {
		super(R.layout.item_lv_name_avatar_40dp, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, Student item) {
		helper.setText(R.id.tv_name, item.name);
		// Concatenating with "" turns a null avatar_uri into the string "null" instead of passing
		// null to the loader.
		ImageLoader2.loadSizedImage(helper.getView(R.id.iv_avatar), item.avatar_uri + "", DeviceUtils.dpToPx(mContext, 40));
	}
}

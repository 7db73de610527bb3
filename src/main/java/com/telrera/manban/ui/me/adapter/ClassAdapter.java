/*
 * Lists classes with their name, used lesson count and remaining lesson count. The remaining-count
 * text is drawn larger when it has content.
 */
package com.telrera.manban.ui.me.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;

import java.util.List;

public class ClassAdapter extends BaseQuickAdapter<MClass, BaseViewHolder> {

    public ClassAdapter(@Nullable List<MClass> data) {
        super(R.layout.item_lv_class_used_count, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MClass item) {
        helper.setText(R.id.tv_left, item.name)
                .setText(R.id.tv_center, item.getUsed_lesson_count());

        TextView tv_reset = helper.getView(R.id.tv_reset);
        ViewTextUtils.setTextIfNotEmpty(tv_reset, item.getRemain_lesson_count());
        boolean isEmpty = TextUtils.isEmpty(item.getRemain_lesson_count());
        // The size is set on the paint in pixels, converted from sp by DeviceUtils. An empty
        // remaining count gets 13sp and any non-empty one, such as "5", gets 16sp.
        tv_reset.getPaint().setTextSize(DeviceUtils.spToPx(mContext, isEmpty ? 13.0F : 16.0F));
    }
}

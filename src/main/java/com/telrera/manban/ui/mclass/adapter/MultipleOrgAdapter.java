/*
 * Binds Org entries into checkable rows that show a name and, for every row except the first, a
 * logo. It keeps no selection state of its own and reads it from each Org.
 */
package com.telrera.manban.ui.mclass.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.util.List;

public class MultipleOrgAdapter extends BaseQuickAdapter<Org, BaseViewHolder> {

    public MultipleOrgAdapter(@Nullable List<Org> data) {
        super(R.layout.item_lv_sel_limited_org, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, Org item) {
        // indexOf matches by equals and returns the first match, so the logo rule follows an
        // item's first occurrence in mData.
        int position = mData.indexOf(item);
        if (position != 0) {
            // In BaseViewHolder, setGone(id, true) makes the view visible and false makes it gone.
            holder.setGone(R.id.iv_logo, true);
            AppCompatImageView view = holder.getView(R.id.iv_logo);
            ImageLoader2.loadWhiteRoundedImage(item.logo(), 45, view, 2);
        } else {
            holder.setGone(R.id.iv_logo, false);
        }
        holder.setText(R.id.tv_top, item.name)
                .setGone(R.id.tv_top, !TextUtils.isEmpty(item.name))
                .setChecked(R.id.cb_check, item.isChecked);
    }
}

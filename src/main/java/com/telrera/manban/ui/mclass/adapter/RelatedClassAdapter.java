/*
 * Shows each registration's title and summary and marks the selected one with an icon. Selection
 * lives in each Register's selected field, which the picker activity sets and clears.
 */
package com.telrera.manban.ui.mclass.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.Register;

import java.util.List;

/**
 * @describe 关联报名
 */
public class RelatedClassAdapter extends BaseQuickAdapter<Register, BaseViewHolder> {


    public RelatedClassAdapter(@Nullable List data) {
        super(R.layout.item_lv_related_class, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Register item) {
        // setVisible hides the icon but keeps its space, so the row layout does not shift when the
        // selection changes.
        helper.setText(R.id.tv_title, item.full_title)
                .setText(R.id.tv_total_left_count, item.general_desc)
                .setVisible(R.id.iv_selected, item.selected);
    }
}

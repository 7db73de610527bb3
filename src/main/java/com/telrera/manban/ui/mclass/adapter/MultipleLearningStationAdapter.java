/*
 * Shows learning stations with a checkbox each. The name hides when empty, and the address line
 * shows on every row except the first.
 */
package com.telrera.manban.ui.mclass.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation;

import java.util.List;

public class MultipleLearningStationAdapter extends BaseQuickAdapter<LearningStation, BaseViewHolder> {
    public MultipleLearningStationAdapter(@Nullable List<LearningStation> data) {
        super(R.layout.item_lv_sel_limited_learing_station, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LearningStation item) {
        // indexOf uses equals and returns the first match, so any entry equal to the first item
        // also hides its address.
        int position = mData.indexOf(item);
        if (position != 0) {
            helper.setText(R.id.tv_bottom, item.getAddress()).setGone(R.id.tv_bottom, true);
        } else {
            helper.setGone(R.id.tv_bottom, false);
        }
        helper.setText(R.id.tv_top, item.getName()).setGone(R.id.tv_top, !TextUtils.isEmpty(item.getName())).setChecked(R.id.cb_check, item.isChecked());
    }



}

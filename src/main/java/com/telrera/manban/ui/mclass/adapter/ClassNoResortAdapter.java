/*
 * Lists reset times, each shown as a year-month-day date with Chinese unit characters, formatted
 * from the item's reset_time in seconds.
 */
package com.telrera.manban.ui.mclass.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.ResetTime;
import com.telrera.manban.ext.utils.DateUtils;

import java.util.List;

public class ClassNoResortAdapter extends BaseQuickAdapter<ResetTime, BaseViewHolder> {
    public ClassNoResortAdapter(@Nullable List<ResetTime> data) {
        super(R.layout.item_lv_class_no_resort, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResetTime item) {
        // A null item sets nothing, so a reused row keeps its earlier text.
        if (item != null) {
            helper.setText(R.id.tv_time, DateUtils.formatSeconds(item.reset_time, "yyyy年MM月dd日"));
        }
    }


}

/*
 * Binds LessonTimeBefore items into item_lv_notify_rules_time rows, putting the item's title in
 * tv_text and driving the iv_sel marker from its selected flag.
 */
package com.telrera.manban.ui.me.activity.orgsetting.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.LessonTimeBefore;

import java.util.List;

public class NotifyRulesTimeAdapter extends BaseQuickAdapter<LessonTimeBefore, BaseViewHolder> {

    public NotifyRulesTimeAdapter(@Nullable List<LessonTimeBefore> data) {
        super(R.layout.item_lv_notify_rules_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LessonTimeBefore item) {

        // A null item leaves the row's views as they were, which on a recycled view means the
        // previous item's text and marker.
        if(item != null){

            // Chained setters on the same holder; selected is passed to setGone for the iv_sel
            // marker.
            helper.setText(R.id.tv_text, item.title)
              .setGone(R.id.iv_sel, item.selected);

        }

    }
}

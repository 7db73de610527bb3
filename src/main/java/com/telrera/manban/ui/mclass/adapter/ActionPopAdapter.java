/*
 * Adapts a list of Action items to rows inflated from item_lv_pop_actions, with BaseQuickAdapter
 * handling inflation and the item list.
 */
package com.telrera.manban.ui.mclass.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Action;

import java.util.List;

public class ActionPopAdapter extends BaseQuickAdapter<Action, BaseViewHolder> {

    public ActionPopAdapter(List<Action> data) {
        super(R.layout.item_lv_pop_actions, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Action item) {

    }

}

/*
 * Binds each InfoKeyMap to an item_lv_info_keymap row, filling the key and value texts and setting
 * the default-phone icon's visibility from isDefaultPhone.
 */
package com.telrera.manban.api.bean;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;

import java.util.List;

public class InfoKeyMapAdapter extends BaseQuickAdapter<InfoKeyMap, BaseViewHolder> {

    public InfoKeyMapAdapter(@Nullable List<InfoKeyMap> data) {
        super(R.layout.item_lv_info_keymap, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoKeyMap item) {
        helper.setText(R.id.tv_key, item.key)
                .setText(R.id.tv_value, item.value)
                .setGone(R.id.iv_default_phone, item.isDefaultPhone);
    }
}

/*
 * A static screen whose layout the base class inflates from layoutId; tapping the back icon just
 * finishes the activity.
 */
package com.telrera.manban.ui.me.activity;

import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity;

/**
 * A simple {@link BaseBackActivity}.
 */
public class AddFromMacActivity extends BaseBackActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_add_from_mac;
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}

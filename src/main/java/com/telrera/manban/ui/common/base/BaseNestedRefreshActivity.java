package com.telrera.manban.ui.common.base;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.telrera.manban.R;

/**
 * A BaseBackActivity2 screen whose content (lists nested in a scroll view) sits in a
 * pull-to-refresh layout, which reports to onRefresh(). Its init order is initStatusBar(),
 * getData() (intent extras), the title, initView(), initData() and getDataFromNet(); the back
 * arrows close the screen.
 */
public abstract class BaseNestedRefreshActivity extends BaseBackActivity2 implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_layout) @Nullable public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.iv_back)        @Nullable protected ImageView          ivBack;

    /** Reads what the previous screen passed. */
    protected void getData() {
    }

    protected void initView() {
    }

    @Override
    protected void getDataFromLastContext() {
        getData();
    }

    @Override
    protected void initOtherView() {
        initView();
    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        if (ivBack != null) ivBack.setOnClickListener(v -> finish());
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        SwipeRefreshLayout refresh = findViewById(R.id.refresh_layout);
        if (refresh != null) refresh.setOnRefreshListener(this);
    }
}

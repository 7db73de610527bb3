package com.telrera.manban.ui.common.base;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.telrera.manban.R;

/**
 * A BaseBackActivity2 screen in a pull-to-refresh layout, which reports to onRefresh() unless a
 * subclass sets its own listener. Its init order names the title step initTitleView().
 */
public abstract class BaseSwipeRefreshFragActivity extends BaseBackActivity2 implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_layout) @Nullable protected SwipeRefreshLayout refreshLayout;

    @Override
    protected void initOtherView() {
    }

    /** Sets up the title bar: the left controls close the screen. */
    protected void initTitleView() {
        initTitleGroup();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        SwipeRefreshLayout refresh = findViewById(R.id.refresh_layout);
        if (refresh != null) refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initDefCallOrder() {
        initStatusBar();
        getDataFromLastContext();
        initTitleView();
        initOtherView();
        initData();
        getDataFromNet();
    }
}

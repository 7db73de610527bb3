package com.telrera.manban.ui.common.base;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.telrera.manban.R;

/**
 * A BaseBackActivity2 screen in a pull-to-refresh layout whose init order is initCallOrder().
 * A pull reloads through getDataFromNet() unless the subclass overrides onRefresh() or sets its
 * own listener.
 */
public abstract class BaseSwipeRefreshActivity extends BaseBackActivity2 implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_layout) @Nullable protected SwipeRefreshLayout refreshLayout;

    @Override
    protected void initOtherView() {
    }

    protected void initCallOrder() {
        initStatusBar();
        getDataFromLastContext();
        initTitleGroup();
        initTitle();
        initOtherView();
        initData();
        setupListeners();
        getDataFromNet();
    }

    // The older hooks (OrderDetailActivity): each runs at its place in initCallOrder() unless a
    // subclass overrides layoutId(), getDataFromLastContext() or getDataFromNet() itself.
    @Override
    protected int layoutId() { return getLayoutId(); }
    protected int getLayoutId() { return 0; }
    @Override
    protected void getDataFromLastContext() { setupExtras(); }
    protected void setupExtras() {}
    protected void initTitle() {}
    protected void setupListeners() {}
    @Override
    protected void getDataFromNet() { loadDetail(); }
    protected void loadDetail() {}

    @Override
    protected void initDefCallOrder() {
        initCallOrder();
    }

    @Override
    public void onRefresh() {
        getDataFromNet();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        SwipeRefreshLayout refresh = findViewById(R.id.refresh_layout);
        if (refresh != null) refresh.setOnRefreshListener(this);
    }
}

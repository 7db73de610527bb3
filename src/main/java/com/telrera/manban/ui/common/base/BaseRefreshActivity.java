package com.telrera.manban.ui.common.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseBackActivity2 screen around one pull-to-refresh list. Its init order is initStatusBar(),
 * getData() (intent extras, API objects), initTitle() (getTitleStr()), initView(), initRecycler()
 * (adapter() around list), initData() and getDataFromNet(). A pull reloads through
 * getDataFromNet() unless the subclass overrides onRefresh().
 */
public abstract class BaseRefreshActivity<T> extends BaseBackActivity2 implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)   @Nullable protected RecyclerView       recyclerView;
    @BindView(R.id.refresh_layout) @Nullable protected SwipeRefreshLayout refreshLayout;

    protected ArrayList<T>        list          = new ArrayList<>();
    protected BaseQuickAdapter    adapter;
    protected LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

    protected abstract BaseQuickAdapter adapter();

    /** The plain refresh-list layout with a status bar, back arrow and right text. */
    @Override
    protected int layoutId() {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider;
    }

    /** Reads what the previous screen passed. */
    protected void getData() {
    }

    /** Title text, or null to keep the layout's. */
    protected String getTitleStr() {
        return null;
    }

    protected void initTitle() {
        initTitleGroup();
        String title = getTitleStr();
        if (tvTitle != null && title != null) tvTitle.setText(title);
    }

    protected void initView() {
    }

    protected void initRecycler() {
        if (adapter == null) adapter = adapter();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        if (adapter != null && addDefaultFooter()) addFooterView(null);
    }

    /** Whether initRecycler adds the footer; false for a screen that adds it itself after loading. */
    protected boolean addDefaultFooter() {
        return true;
    }

    /** Adds a footer row showing msg (the layout's own tip for null), as the end-of-list tip. */
    protected void addFooterView(String msg) {
        if (adapter == null) return;
        View footer = DeviceUtils.inflateView(this, R.layout.item_lv_load_more);
        TextView tip = footer.findViewById(R.id.tv_lode_more_tip);
        if (tip != null && msg != null) tip.setText(msg);
        adapter.addFooterView(footer);
    }

    /** Scrolls the list smoothly until row index stands at the top (nothing for null). */
    protected void smoothScrollerToTop(Integer index) {
        if (index == null || recyclerView == null) return;
        LinearSmoothScroller scroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(index);
        layoutManager.startSmoothScroll(scroller);
    }

    /** Replaces the list's items with data (none when null) and redraws. */
    protected void refreshData(List<T> data) {
        list.clear();
        if (data != null) list.addAll(data);
        if (adapter != null) adapter.notifyDataSetChanged();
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

    @Override
    protected void getDataFromLastContext() {
        getData();
    }

    @Override
    protected void initOtherView() {
        initView();
    }

    @Override
    protected void getDataFromNet() {
    }

    @Override
    protected void initDefCallOrder() {
        initStatusBar();
        getData();
        initTitle();
        initView();
        initRecycler();
        initData();
        getDataFromNet();
    }
}

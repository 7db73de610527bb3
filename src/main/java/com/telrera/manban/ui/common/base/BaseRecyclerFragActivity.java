package com.telrera.manban.ui.common.base;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseBackActivity2 screen around one list. initRecyclerView() builds the adapter() once (around
 * list) and puts it with the vertical layoutManager on recyclerView, when the layout has one.
 */
public abstract class BaseRecyclerFragActivity<T> extends BaseBackActivity2 {

    @BindView(R.id.recyclerView) @Nullable protected RecyclerView recyclerView;

    protected ArrayList<T>        list          = new ArrayList<>();
    protected BaseQuickAdapter    adapter;
    protected LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

    /** The list's adapter, built once by initRecyclerView(). */
    protected abstract BaseQuickAdapter adapter();

    @Override
    protected void getDataFromLastContext() {
    }

    @Override
    protected void getDataFromNet() {
    }

    @Override
    protected void initOtherView() {
    }

    @Override
    protected void initDefCallOrder() {
        initStatusBar();
        getDataFromLastContext();
        initTitleGroup();
        initRecyclerView();
        initOtherView();
        initData();
        getDataFromNet();
    }

    protected void initRecyclerView() {
        if (adapter == null) adapter = adapter();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /** Replaces the list's items with data (none when null) and redraws. */
    protected void refreshData(List<T> data) {
        list.clear();
        if (data != null) list.addAll(data);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    protected LinearLayoutManager verticalLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    protected LinearLayoutManager horizontalLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
    }
}

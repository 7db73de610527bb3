package com.telrera.manban.ui.common.base;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseBackActivity2 screen around one list. Its init order is initStatusBar(), getData()
 * (intent extras, API objects), initTitle() (getTitleStr() and rightText(), whose button calls
 * onTitleRightClick()), initView(), initRecyclerView() (adapter() around list), initData() and
 * getDataFromNet().
 */
public abstract class BaseRecyclerActivity<T> extends BaseBackActivity2 {

    @BindView(R.id.recyclerView) @Nullable protected RecyclerView recyclerView;

    protected ArrayList<T>        list          = new ArrayList<>();
    protected BaseQuickAdapter    adapter;
    protected LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

    protected abstract BaseQuickAdapter adapter();

    /** Reads what the previous screen passed. */
    protected void getData() {
    }

    /** Title text, or null to keep the layout's. */
    protected String getTitleStr() {
        return null;
    }

    /** Text of the right title button, or null for none. */
    protected String rightText() {
        return null;
    }

    protected void onTitleRightClick() {
    }

    protected void initTitle() {
        initTitleGroup();
        String title = getTitleStr();
        if (tvTitle != null && title != null) tvTitle.setText(title);
        String right = rightText();
        if (tvRight != null && right != null) {
            tvRight.setText(right);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(v -> onTitleRightClick());
        }
    }

    protected void initView() {
    }

    protected void initRecyclerView() {
        if (adapter == null) adapter = adapter();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        if (adapter != null && addDefaultFooter()) addFooterView(null);
    }

    /** Whether initRecyclerView adds the footer; false for a screen that adds it itself after loading. */
    protected boolean addDefaultFooter() {
        return true;
    }

    /** Adds the list's footer, with msg as its tip (null: none); the screens that show one override it. */
    protected void addFooterView(String msg) {
    }

    /** Replaces the list's items with data (none when null) and redraws. */
    protected void refreshData(List<T> data) {
        list.clear();
        if (data != null) list.addAll(data);
        if (adapter != null) adapter.notifyDataSetChanged();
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
        initRecyclerView();
        initData();
        getDataFromNet();
    }

    protected LinearLayoutManager verticalLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    protected LinearLayoutManager horizontalLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
    }
}

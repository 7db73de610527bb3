/*
 * Template for list screens. onCreate inflates getLayoutId, binds views, calls initData and
 * initViews, sets the title, installs the layout manager and adapter, and finally calls
 * initListeners. Subclasses supply the adapter and the two init hooks, and may override the
 * layout, manager, title and right-button text. The header views are optional, so each is wired
 * only when the layout has it. Rows are kept in items, which setItems refills before refreshing
 * the adapter, and scrollToPosition animates the list to a row.
 */
package com.telrera.manban.ui.common.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.CollectionUtils3;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSysRecyclerActivity<T> extends BaseActivity {

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @Nullable
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @Nullable
    @BindView(R.id.iv_back)
    protected ImageView ivBack;
    @Nullable
    @BindView(R.id.tv_right)
    protected TextView tvRight;

    @Nullable
    @BindView(R.id.ivLeft)
    protected ImageView ivLeft;


    protected LinearLayoutManager layoutManager;

    protected RecyclerView.Adapter adapter;

    /**
     * setItems changes this list in place rather than replacing it, so any reference to it stays
     * current.
     */
    protected ArrayList<T> items = new ArrayList<>();

    /**
     * Created on the first scrollToPosition call and reused after that.
     */
    RecyclerView.SmoothScroller smoothScroller;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // initData and initViews run before createLayoutManager and createAdapter, so neither may
        // use layoutManager, adapter or setItems.
        initData();
        initViews();
        if (tvTitle != null) tvTitle.setText(getTitleText());

        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        // Runs after the adapter exists, so subclasses can attach item handlers to it here.
        initListeners();

        if (ivBack != null) {
            ivBack.setOnClickListener(this::onBackClicked);
        }
        if (ivLeft != null) {
            ivLeft.setOnClickListener(this::onLeftClicked);
        }
        if (tvRight != null) {
            tvRight.setOnClickListener(this::onRightClicked);
            // The right text is set only when the layout has a tv_right view.
            tvRight.setText(getRightText());
        }
    }


    private void onBackClicked(View view) {
        finish();
    }

    private void onLeftClicked(View view) {
        finish();
    }

    private void onRightClicked(View view) {
        onRightClick();
    }

    /**
     * Hook for the right-hand header view; it does nothing unless a subclass overrides it.
     */
    protected void onRightClick() {
    }

    protected String getTitleText() {
        return "";
    }

    protected void initViews() {
    }

    protected int getLayoutId() {
        return R.layout.activity_base_recycler;
    }

    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    protected abstract void initListeners();

    protected abstract BaseQuickAdapter createAdapter();

    protected abstract void initData();

    protected String getRightText() {
        return "";
    }

    /**
     * Clearing first means a null or empty list leaves no rows; notifyDataSetChanged then redraws
     * every visible item.
     */
    protected void setItems(List<T> items) {
        this.items.clear();
        if (!CollectionUtils3.isEmpty(items)) {
            this.items.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    public void scrollToPosition(int index) {
        if (smoothScroller == null) {
            // SNAP_TO_START lines the target row up with the top edge of the list instead of
            // scrolling only until it becomes visible.
            smoothScroller = new LinearSmoothScroller(this) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
        }
        // The same scroller is pointed at the new index on each call.
        smoothScroller.setTargetPosition(index);
        layoutManager.startSmoothScroll(smoothScroller);
    }
}

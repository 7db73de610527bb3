/*
 * Base screen for managing a list of staff records of type T, with a title, an add button and a
 * RecyclerView over the shared items list. onCreate fixes the order of setup: bind the views,
 * style the status bar, read the extras, build the adapter and footer, build the delete dialogs,
 * call initListeners, then loadData. Because of this order, subclasses can rely on the adapter and
 * orgId existing in their listeners and loader. Deleting goes through two bottom menus; the second
 * runs the subclass's createDeleteCall and reloads on success. setItems replaces the list contents
 * in place and refreshes the adapter.
 */
package com.telrera.manban.ui.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.DrawableUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.dialog.BottomMenuDialog;

import d.a0.c.a.i_2;

import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.progress.AppConstants;

import h.b.b0;
import h.b.e1.b;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员工的基类
 * @param <T> 模型
 */
public abstract class BaseManagerActivity<T> extends BaseBackActivity {

    /**
     * Read from the "id" extra; -1 when the extra is missing.
     */
    protected int orgId;
    /**
     * The adapter made by createAdapter holds this list, so setItems changes it in place instead
     * of assigning a new list.
     */
    protected List<T> items = new ArrayList<>();
    protected BaseQuickAdapter adapter;

    protected View footerView;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.tv_add)
    protected TextView tvAdd;
    @BindView(R.id.statusBarPlaceholder)
    @Nullable
    protected View statusBarPlaceholder;

    protected BottomMenuDialog deleteMenuDialog;
    protected BottomMenuDialog confirmDeleteDialog;

    /**
     * Index into items of the entry to delete, read by the subclasses' createDeleteCall.
     */
    protected int position;

    /**
     * Subclass hooks. createAdapter, getAddTitle and getFooterLayoutId run in setupRecyclerView;
     * onAddClick runs from the add button; createDeleteCall runs from the confirm dialog;
     * initListeners and loadData run at the end of onCreate.
     */
    protected abstract BaseQuickAdapter createAdapter();
    protected abstract String getAddTitle();
    protected abstract int getFooterLayoutId();
    protected abstract void onAddClick();
    protected abstract b0<EmptyResult> createDeleteCall();
    protected abstract void loadData();
    protected abstract void initListeners();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_base_manage;
    }

    @Override
    protected void initStatusBar() {
        // The placeholder is optional in the layout, so styling is skipped when it is absent.
        if (statusBarPlaceholder != null) {
            StatusBarUtils.applyStatusBarStyle(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
        }
    }

    protected void readIntentExtras() {
        orgId = getIntent().getIntExtra("id", -1);
    }

    protected void setupMenuDialogs() {
        deleteMenuDialog = new BottomMenuDialog();
        deleteMenuDialog.setSingleItem("删除", "删除");

        confirmDeleteDialog = new BottomMenuDialog();
        confirmDeleteDialog.setSingleItem("确认删除", getString(R.string.can_not_view_org_after_del), "确认删除");

        deleteMenuDialog.setListener((pos, text, itemTag) -> {
            // When AppConstants.isDebugEnabled() is true, deleting stops at a toast and the
            // confirm dialog never opens.
            if (AppConstants.isDebugEnabled()) {
                ToastUtils2.showToast(R.string.experience_org_tip, BaseManagerActivity.this);
                return;
            }

            // The isAdded check stops the same dialog fragment from being shown twice on repeated
            // taps.
            if (!confirmDeleteDialog.isAdded()) {
                confirmDeleteDialog.show(getFragmentManager(), "comfirmDelete");
            }
        });

        confirmDeleteDialog.setListener((pos, text, itemTag) -> {
            // On success the list reloads through loadData; errors go to
            // RequestUiUtils.postErrorEvent, and addDisposable keeps track of the request.
            addDisposable(createDeleteCall()
                    .c(b.b())
                    .a(h.b.s0.d.a.a())
                    .b(result -> {
                        ToastUtils2.showToast("刪除成功！", this);
                        loadData();
                    }, RequestUiUtils::postErrorEvent));
        });
    }

    protected void setupRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter must exist before the footer is added to it and before initListeners
        // attaches listeners.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        tvAdd.setText(getAddTitle());

        footerView = ViewUtils.inflateView(this, getFooterLayoutId());
        adapter.addFooterView(footerView);

        // 体验机构下，新增按钮显示为不可用样式
        if (AppConstants.isDebugEnabled()) {
            i_2 disabledIcon = DrawableUtils.getDrawable(this, R.drawable.ic_plus_bold_804688f1_16dp);
            tvAdd.setCompoundDrawablesWithIntrinsicBounds(disabledIcon,null, null, null);
            tvAdd.setTextColor(getResources().getColor(R.color.color80222222));
        } else {
            i_2 disabledIcon = DrawableUtils.getDrawable(this, R.drawable.ic_plus_bold_4688f1_16dp);
            tvAdd.setCompoundDrawablesWithIntrinsicBounds(disabledIcon,null, null, null);
            tvAdd.setTextColor(getResources().getColor(R.color.color222222));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before every step below, because each of them reads bound views.
        ButterKnife.bind(this);
        initStatusBar();
        readIntentExtras();
        setupRecyclerView();
        setupMenuDialogs();
        initListeners();
        // Runs last, after initListeners, so any API clients that subclasses create there are
        // ready.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an activity destroyed before setupMenuDialogs ran.
        if (deleteMenuDialog != null) {
            deleteMenuDialog.release();
        }
        if (confirmDeleteDialog != null) {
            confirmDeleteDialog.release();
        }
    }

    // 处理返回与新增按钮的点击
    @OnClick({R.id.iv_back, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                // Uses the same condition under which setupRecyclerView styles the button as
                // unavailable.
                if (AppConstants.isDebugEnabled()) {
                    ToastUtils2.showToast(R.string.experience_org_tip, this);
                } else {
                    onAddClick();
                }
                break;
        }
    }

    protected void setItems(List<T> newItems) {
        items.clear();
        // Null or empty input leaves the list empty instead of failing.
        if (!CollectionUtils3.isEmpty(newItems)) {
            items.addAll(newItems);
        }
        adapter.notifyDataSetChanged();
    }

}

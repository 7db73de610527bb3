/*
 * Abstract base for screens that list items of type T, with an add button and a two-step delete
 * flow. onCreate runs a fixed order: bind views, style the status bar, read the org id from the
 * intent, build the list, adapter and footer, build the dialogs, then call the subclass hooks
 * initData and getDataFromNet. Subclasses supply the adapter, add label, footer layout, add action
 * and delete request, and feed rows through refreshData. A delete goes from the menu dialog to the
 * confirm dialog to delete(), then removes the row at selectedPos and reloads. When isSimulated is
 * true, add and delete show a tip toast instead of acting.
 */
package com.telrera.manban.ui.me.activity.manage_activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.progress.AppConstants;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.DrawableUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseManagerActivity<T> extends BaseBackActivity {
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.tv_add)
    protected TextView tvAdd;
    @BindView(R.id.progressRoot)
    ViewGroup progressRoot;
    @Nullable
    @BindView(R.id.statusBarPlaceholder)
    protected View statusBarPlaceholder;

    /**
     * Created by adapter() in initView and null before it. refreshData only changes what is shown
     * if this adapter reads from the same list instance.
     */
    protected BaseQuickAdapter adapter;
    protected List<T> list = new ArrayList<>();  //列表数据
    /**
     * Both this and orgId take the "org_id" intent extra, or -1 when the extra is absent.
     */
    protected int extraOrgId = -1;
    protected BottomMenuDialog menuDialog;  //弹出的菜单
    protected BottomMenuDialog comfirmDialog;  //确认对话框
    protected int orgId;
    /**
     * Row removed after a successful delete. Subclasses must set it before the confirm dialog
     * fires, because List.remove throws IndexOutOfBoundsException for an index outside the list.
     */
    protected int selectedPos;
    protected View footer;

    @Override
    protected int layoutId() {
        return R.layout.activity_base_manage;
    }

    /**
     * getData runs before initView so overrides can use orgId. Network loading runs last, after
     * the adapter and dialogs exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initStatusBar();
        getData();
        initView();
        initMenu();
        initData();
        getDataFromNet();
    }

    @Override
    protected void initStatusBar() {
        // The placeholder binding is optional, so layouts without it skip the status bar setup.
        if (null != statusBarPlaceholder) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
        }
    }

    protected void getData() {
        extraOrgId = orgId = getIntent().getIntExtra("org_id", -1);
    }

    protected void initView() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = adapter();
        recyclerView.setAdapter(adapter);
        tvAdd.setText(setAddText());
        // The footer comes from the subclass layout id and is added once the adapter is attached.
        footer = DeviceUtils.inflateView(this, footerId());
        adapter.addFooterView(footer);
        initAddBtnStatus(isSimulated());
    }

    /**
     * Only the icon and text color differ between the branches. The button stays clickable, and
     * onViewClicked handles the simulated case.
     */
    protected void initAddBtnStatus(boolean simulated) {
        if (simulated) {
            DrawableUtils drawableUtils = DrawableUtils.INSTANCE;
            VectorDrawableCompat addImg = DrawableUtils.getVectorDrawable(this, R.drawable.ic_plus_bold_804688f1_16dp);
            tvAdd.setCompoundDrawablesWithIntrinsicBounds(addImg, null, null, null);
            tvAdd.setTextColor(getResources().getColor(R.color.color80222222));
        } else {
            DrawableUtils drawableUtils = DrawableUtils.INSTANCE;
            VectorDrawableCompat addImg = DrawableUtils.getVectorDrawable(this, R.drawable.ic_plus_bold_4688f1_16dp);
            tvAdd.setCompoundDrawablesWithIntrinsicBounds(addImg, null, null, null);
            tvAdd.setTextColor(getResources().getColor(R.color.color222222));
        }
    }

    /**
     * Subclasses may override this. It gates the add button's look, the add click and the delete
     * menu.
     */
    protected boolean isSimulated() {
        return AppConstants.isDebugEnabled();
    }

    protected abstract void initData();

    protected abstract void getDataFromNet();

    protected abstract BaseQuickAdapter adapter();

    protected abstract String setAddText();

    protected abstract int footerId();

    protected void initMenu() {
        menuDialog = new BottomMenuDialog();
        menuDialog.setArguments("删除", "删除");
        comfirmDialog = new BottomMenuDialog();
        comfirmDialog.setArguments("确认删除", getConfirmDialogTitle(), "确认删除");
        // The index and title are ignored, so any menu entry leads to the confirm dialog.
        menuDialog.setOnMenuCheckedListener((index, title, extra) -> {
            if (isSimulated()) {
                ToastUtils3.showToast(R.string.experience_org_tip);
                return;
            }
            // Showing a fragment that is already added throws IllegalStateException, so repeated
            // taps are ignored while it is open.
            if (!comfirmDialog.isAdded()) {
                comfirmDialog.show(getFragmentManager(), "comfirmDelete");
            }
        });
        comfirmDialog.setOnMenuCheckedListener((index, title, extra) -> {
            // The loading overlay covers progressRoot during the request. Both terminal callbacks
            // pass progressRoot to RequestUiUtils.handleRequestError.
            io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
            // The request runs on the io scheduler and the callbacks run on the main thread,
            // because they touch the adapter and views.
            addDisposable(delete()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<EmptyResult>() {
                        @Override
                        public void onNext(@org.jetbrains.annotations.Nullable EmptyResult t) {
                            // The row is removed locally with an item animation, then
                            // getDataFromNet reloads the list from the server.
                            list.remove(selectedPos);
                            adapter.notifyItemRemoved(selectedPos);
                            ToastUtils3.showToast("删除成功！");
                            getDataFromNet();
                        }

                        @Override
                        public void onError(@org.jetbrains.annotations.Nullable Throwable e) {
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        }

                        @Override
                        public void onComplete() {
                            RequestUiUtils.handleRequestError(null, null, progressRoot);
                        }
                    }));
        });
    }

    protected abstract Observable<EmptyResult> delete();

    protected String getConfirmDialogTitle() {
        return getString(R.string.can_not_view_org_after_del);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover subclasses that override initMenu without creating the dialogs.
        if (null != menuDialog)
            menuDialog.dispose();
        if (null != comfirmDialog)
            comfirmDialog.dispose();
    }

    @OnClick({R.id.iv_back, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                if (isSimulated()) {
                    ToastUtils3.showToast(R.string.experience_org_tip);
                    return;
                }
                add();
                break;
        }
    }

    protected abstract void add();

    /**
     * Replaces the contents in place rather than swapping the reference, so an adapter holding
     * list keeps seeing it. When CollectionUtils3.isEmpty reports the input empty, the list is
     * left cleared.
     */
    protected void refreshData(List<T> list) {
        this.list.clear();
        if (!CollectionUtils3.isEmpty(list)) {
            this.list.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}

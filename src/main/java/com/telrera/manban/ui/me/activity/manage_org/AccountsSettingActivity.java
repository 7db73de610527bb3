/*
 * Shows the organisation's income and expense accounts in a list. onCreate shows a loading overlay
 * and requests the accounts. A swipe refresh reloads them, and onResume reloads on every resume
 * after the first, tracked by mLastCount. Each response refills the shared accounts list, switches
 * between the empty tip and the list, and installs a new adapter whose item clicks open the
 * account's detail screen by id. The add button opens AddOrUpdateAccountActivity.
 */
package com.telrera.manban.ui.me.activity.manage_org;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.DecorationUtils;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.me.activity.manage_org.adapter.AccountsRlvAdapter;
import com.telrera.manban.ui.me.activity.manage_org.bean.AccountsBean;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 账户管理
 */
@SuppressLint("AutoDispose")
public class AccountsSettingActivity extends BaseSwipeRefreshFragActivity {
    /**
     * Found by id in initOtherView rather than through a binding.
     */
    private RecyclerView rlv;
    private AccountsRlvAdapter adapter;
    /**
     * Backing list handed to each new adapter. It is cleared and refilled on every response.
     */
    private ArrayList<AccountsBean.Account> accounts;
    private OrgApi orgApi;

    @BindView(R.id.ivLeft)
    AppCompatImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.progressRoot)
    ViewGroup progressRoot;
    @BindView(R.id.tv_empty_tip)
    TextView tv_empty_tip;
    /**
     * Counts resumes. The first resume follows onCreate, which already requested data, so it skips
     * the reload. For example, after onCreate the first onResume sees 0 and only increments to 1.
     * Returning from the detail screen sees 1, so it reloads and increments to 2.
     */
    private int mLastCount = 0;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AccountsSettingActivity.class));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_accounts_setting;
    }

    @Override
    protected void initOtherView() {
        // Creates the list and adds a horizontal divider decoration matching the layout manager's
        // orientation.
        accounts = new ArrayList<>();
        rlv = findViewById(R.id.rlv_classRoom);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rlv.setLayoutManager(lm);
        rlv.addItemDecoration(
                DecorationUtils.getDividerDecoration(
                        this,
                        lm.getOrientation(),
                        R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
    }

    @Override
    protected void initStatusBar() {
        if (null != statusBarPlaceholder) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void getDataFromNet() {
    }

    @Override
    protected void getDataFromLastContext() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initStatusBar();
        // orgApi must exist before getData, which uses it. retrofit is an inherited field.
        orgApi = retrofit.create(OrgApi.class);
        tvTitle.setText("收支账户");
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        getData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the count so the first-resume skip applies again to a new instance.
        mLastCount = 0;
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLastCount != 0){
            getData();
        }
        mLastCount++;
    }

    /**
     * 获取数据
     */
    private void getData() {
        addDisposable(orgApi
                .getAccountsList(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<AccountsBean>() {
                    @Override
                    public void onNext(AccountsBean accountsBean) {
                        // Clearing first means an empty response leaves no stale rows behind the
                        // empty tip.
                        accounts.clear();
                        if (accountsBean.accounts.size() == 0) {
                            tv_empty_tip.setVisibility(View.VISIBLE);
                            rlv.setVisibility(View.GONE);
                        } else {
                            tv_empty_tip.setVisibility(View.GONE);
                            rlv.setVisibility(View.VISIBLE);
                            accounts.addAll(accountsBean.accounts);
                            // Each response builds a fresh adapter over the same accounts list and
                            // attaches it.
                            adapter = new AccountsRlvAdapter(AccountsSettingActivity.this, AccountsSettingActivity.this, accounts);
                            rlv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // The listener is attached in a posted runnable, after the current
                            // main-thread message finishes. isEdit is ignored, and a null entry at
                            // pos opens nothing.
                            rlv.post(() -> adapter.setMyItemOnclickLisener((pos, isEdit) -> {
                                AccountsBean.Account account = accounts.get(pos);
                                if (account == null) {
                                    return;
                                }
                                AccountDetailActivity.Companion.start(AccountsSettingActivity.this,account.id);
                            }));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors and completion both pass refreshLayout and progressRoot to
                        // RequestUiUtils.
                        RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot);
                    }

                    @Override
                    public void onComplete() {
                        RequestUiUtils.stopRefreshing(refreshLayout, progressRoot);
                    }
                }));
    }

    @OnClick({R.id.ivLeft, R.id.tv_btn_add_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivLeft:
                finish();
                break;
            case R.id.tv_btn_add_account:
                // Opens the add screen with an add-account title and null as the third argument.
                AddOrUpdateAccountActivity.Companion.start(this, "新增自有账户", null);
                break;
        }
    }
}

/*
 * Shows whether the organisation's cashier account is open. The screen fetches the account once
 * from onCreate under a loading overlay. The response picks the opened or not-opened panel, and in
 * the opened case copies nullable Boolean payment flags onto read-only-looking checkboxes, leaving
 * a checkbox untouched when its flag is null. A customer-service button opens support, and two
 * start overloads launch the screen from an Activity or from any Context.
 */
package com.telrera.manban.ui.me.activity.manage_org;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.me.activity.manage_org.bean.ManbanAccount;
import com.telrera.manban.wxapi.WXEntryActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

public class ManbanAccountDetailActivity extends BaseSwipeRefreshFragActivity {

    /**
     * Created in onCreate from the inherited retrofit instance. getData needs it.
     */
    private OrgApi orgApi;
    @BindView(R.id.cl_not_open_manban_account)
    ConstraintLayout cl_not_open_manban_account;
    @BindView(R.id.cl_open_manban_account)
    ConstraintLayout cl_open_manban_account;
    @BindView(R.id.cbUnifiedCollectionCodeCheck)
    CheckBox cbUnifiedCollectionCodeCheck;
    @BindView(R.id.cbWechatCheck)
    CheckBox cbWechatCheck;
    @BindView(R.id.cbOrgStoreCheck)
    CheckBox cbOrgStoreCheck;
    @BindView(R.id.cbPosCheck)
    CheckBox cbPosCheck;
    @BindView(R.id.cbShowQRCheck)
    CheckBox cbShowQRCheck;
    @BindView(R.id.cbScanQRCheck)
    CheckBox cbScanQRCheck;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ManbanAccountDetailActivity.class));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_manbanaccount_detail;
    }

    /**
     * The fields are bound in onCreate with ButterKnife.bind, not here.
     */
    @Override
    protected void initOtherView() {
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
        // tvTitle and progressRoot are not declared in this class, so they come from the
        // superclass.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        orgApi = retrofit.create(OrgApi.class);
        tvTitle.setText("满班收银账户");
        getData();
    }

    private void getData() {
        // The overlay is shown at the start of each fetch and handed to RequestUiUtils in both
        // terminal callbacks.
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        addDisposable(orgApi
                .getOrgManbanAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ManbanAccount>() {
                    @Override
                    public void onNext(@Nullable ManbanAccount accounts) {
                        // A null or false opened flag counts as not opened. For example,
                        // manban_account_opened null shows cl_not_open_manban_account and skips
                        // initUiByInternet.
                        if (accounts.getManban_account_opened() != null && accounts.getManban_account_opened()) {
                            cl_open_manban_account.setVisibility(View.VISIBLE);
                            cl_not_open_manban_account.setVisibility(View.GONE);
                            initUiByInternet(accounts);
                        } else {
                            cl_open_manban_account.setVisibility(View.GONE);
                            cl_not_open_manban_account.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(@Nullable Throwable e) {
                        RequestUiUtils.handleRequestError(e, null, progressRoot);
                    }

                    @Override
                    public void onComplete() {
                        RequestUiUtils.handleRequestError(null, null, progressRoot);
                    }
                }));
    }


    /**
     * Every flag is a nullable Boolean, and a checkbox is set only when its flag is non-null, so
     * null keeps the layout's default state.
     */
    private void initUiByInternet(ManbanAccount accounts) {
        if (accounts.getMerchant_open() != null){
            // One merchant_open flag drives three checkboxes together: show QR, scan QR and
            // unified collection code.
            cbShowQRCheck.setChecked(accounts.getMerchant_open());
            cbScanQRCheck.setChecked(accounts.getMerchant_open());
            cbUnifiedCollectionCodeCheck.setChecked(accounts.getMerchant_open());
        }
        if (accounts.getWechat_pay_open() != null){
            cbWechatCheck.setChecked(accounts.getWechat_pay_open());
        }
        if (accounts.getPos_pay() != null){
            cbPosCheck.setChecked(accounts.getPos_pay());
        }
        if (accounts.getOrg_store_pay() != null){
            cbOrgStoreCheck.setChecked(accounts.getOrg_store_pay());
        }

    }

    @Override
    public void onRefresh() {

    }


    /**
     * This screen's back button id is iv_left, unlike ivLeft in the accounts list screen.
     */
    @OnClick({R.id.iv_left, R.id.tv_btn_ask_kefu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_btn_ask_kefu:
                // Opens customer service with a null argument.
                WXEntryActivity.Companion.openCustomerService(null);
                break;
        }
    }

    /**
     * Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK, which the
     * Activity overload does not set.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ManbanAccountDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Screen for the Tencent TBS browsing service. onCreate binds the views, styles the status bar,
 * builds a DownloadApi from the inherited retrofit instance, sets the title, and then calls the
 * view and network setup steps in that order. The only click handled is the back icon, which
 * finishes the activity.
 */
package com.telrera.manban.ui.me.activity.manage_org;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.DownloadApi;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;

public class TecentTbsActivity extends BaseSwipeRefreshFragActivity {
    @BindView(R.id.iv_left)
    AppCompatImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.progressRoot)
    ViewGroup progressRoot;

    @BindView(R.id.cl_tbs_group)
    ConstraintLayout cl_tbs_group;
    private DownloadApi downloadApi;

    /**
     * Launched from an existing activity, so no extra intent flags are needed.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TecentTbsActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initStatusBar() {
        // The field is copied to a local so the null check and the call see the same value; status
        // bar setup is skipped when the layout has no placeholder view.
        View statusBarPlaceholder = this.statusBarPlaceholder;
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this,
                    StatusBarStyle.LIGHT,
                    statusBarPlaceholder,
                    R.color.colorffffff,
                    R.color.color2D000000);
        }
    }


    /**
     * The binding looks up its ids in this layout, and a missing id makes binding throw.
     */
    @Override
    protected int layoutId() {
        return R.layout.activity_tecent_tbs;
    }


    @Override
    protected void getDataFromLastContext() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any use of tvTitle or the other bound fields below.
        ButterKnife.bind(this);
        initStatusBar();
        // retrofit comes from the base class and is used here only after super.onCreate has run.
        downloadApi = retrofit.create(DownloadApi.class);
        tvTitle.setText("腾讯tbs浏览服务");
        initView();

        getDataForNet();

    }

    private void initView() {


    }


    private void getDataForNet() {

    }





    @Override
    protected void initOtherView() {



    }


    @Override
    protected void initData() {


    }


    @Override
    public void onRefresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void getDataFromNet() {

    }

    @OnClick({R.id.iv_left})
    public void onViewClicked(View view) {
        // Dispatches on view id; any id without a case is ignored.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}

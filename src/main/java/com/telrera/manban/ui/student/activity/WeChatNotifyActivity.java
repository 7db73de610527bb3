/*
 * Shows one organisation's WeChat binding list in a pull-to-refresh RecyclerView and opens student
 * info or a help page from it. initDefCallOrder fixes the setup order: getData creates the
 * StudentApi before loadData runs the first request, so an earlier call to getDataFromNet would
 * find studentApi null. Every request, first or from a swipe, goes through getDataFromNet. It
 * replaces the shared list, stores student_count and help_url in fields, and switches between the
 * list with its count line and the empty tip. onViewClicked reads help_url later, so the help
 * links only open a page after a response has set it.
 */
package com.telrera.manban.ui.student.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.base.WeChatNotify;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRefreshActivity;
import com.telrera.manban.ui.common.web_view_activity.WebActivity;
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity;
import com.telrera.manban.ui.student.adapter.WeChatNotifyAdapter;

import com.telrera.manban.progress.RequestUiUtils;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class WeChatNotifyActivity extends BaseRefreshActivity<WeChatNotify> {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.progress_root)
    ViewGroup progressRoot;
    @BindView(R.id.tv_tip_number)
    TextView tvTipNumber;
    @BindView(R.id.tv_empty_tip)
    TextView tvEmptyTip;
    /**
     * Set from student_count on each response and used only as the first number in the tip text.
     */
    private int studentTotalNum;
    /**
     * Help page address from the last response; while it is null or empty, onViewClicked shows an
     * error toast instead of opening WebActivity.
     */
    private String help_url;

    /**
     * The API client is built here from the inherited retrofit; initDefCallOrder runs this before
     * any request.
     */
    @Override
    protected void getData() {
        studentApi = retrofit.create(StudentApi.class);
    }

    private StudentApi studentApi;

    @Override
    protected void getDataFromNet() {
        addDisposable(studentApi.getWeChatNotify(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(weChatNotifyList -> {
                    if (weChatNotifyList == null) return;
                    studentTotalNum = weChatNotifyList.student_count;
                    help_url = weChatNotifyList.help_url;
                    // A response without a list keeps the old items, but the count and help_url
                    // above are still replaced.
                    if (weChatNotifyList.list != null) {
                        list.clear();
                        list.addAll(weChatNotifyList.list);
                    }
                    adapter.notifyDataSetChanged();
                    // Ends a swipe-started spinner as soon as the data is shown rather than
                    // waiting for the completion callback.
                    if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                    // An empty list hides both the RecyclerView and the count line and shows
                    // tvEmptyTip. Otherwise the count line is formatted with studentTotalNum and
                    // the list size, so 30 students and 4 items give the text with 30 and 4.
                    if (list.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        tvTipNumber.setVisibility(View.GONE);
                        tvEmptyTip.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvEmptyTip.setVisibility(View.GONE);
                        String fmtText;
                        if (list.size() > 0) {
                            fmtText = "共%d名学员,%d人未绑定";
                            fmtText = String.format(Locale.CHINA, fmtText, studentTotalNum, list.size());
                        } else {
                            fmtText = "共%d名学员,全部绑定";
                            fmtText = String.format(Locale.CHINA, fmtText, studentTotalNum);
                        }
                        tvTipNumber.setText(fmtText);
                        tvTipNumber.setVisibility(View.VISIBLE);
                    }
                    io.github.dalbeno.libprogresslayout.ProgressLayoutKt.hideLoading(progressRoot);
                }, throwable -> {
                    // Both the refresh layout and the progress root go to RequestUiUtils, so
                    // whichever loading state is active can be ended.
                    RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot);
                }, () -> {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot);
                }));
    }

    @Override
    protected void initView() {
        super.initView();
        ivLeft.setOnClickListener(v -> finish());
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new WeChatNotifyAdapter(list);
    }

    /**
     * Ignores its argument and adds spacer views of size 12 as header and 50 as footer; each call
     * adds another pair.
     */
    @Override
    protected void addFooterView(String s) {
        View footer = ViewUtils.createSpaceView(this, 50, R.color.transparent);
        View header = ViewUtils.createSpaceView(this, 12, R.color.transparent);
        adapter.addHeaderView(header);
        adapter.addFooterView(footer);
    }

    @Override
    protected void initData() {
        // The guard covers an empty list and a null item or student, showing a reopen toast
        // instead of opening StudentInfoActivity.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (CollectionUtils3.isEmpty(list) || list.get(position) == null || list.get(position).student == null) {
                ToastUtils2.showRes(R.string.string_data_err_please_reopen, this);
                return;
            }
            StudentInfoActivity.Companion.start(this, list.get(position).student.id);
        });
        DividerDecorationFactory dfactory = new DividerDecorationFactory(this, layoutManager.getOrientation());
        dfactory.setDrawable(getResources().getDrawable(R.drawable.divider_hor_h05dp_e5e5e5_l70dp_r20dp));
        // Dividers are drawn between rows but not after the last one.
        dfactory.setShowLastDivider(false);
        recyclerView.addItemDecoration(dfactory);

    }

    @Override
    public void onRefresh() {
        // Shows the spinner before requesting, because getDataFromNet only ever hides it.
        refreshLayout.setRefreshing(true);
        getDataFromNet();
    }

    @Override
    protected String getTitleStr() {
        return "微信绑定情况";
    }

    /**
     * getData must come before loadData so studentApi exists. initData attaches to adapter,
     * layoutManager and recyclerView, so it follows initRecycler.
     */
    @Override
    protected void initDefCallOrder() {
        initStatusBar();
        getData();
        initTitle();
        initView();
        initRecycler();
        initData();
        loadData();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_wechat_notify;
    }


    /**
     * Shows the loading layout inside progressRoot, keyed to the divider view id, then requests;
     * swipes skip this and go through onRefresh.
     */
    public void loadData() {
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental);
        getDataFromNet();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WeChatNotifyActivity.class));
    }

    /**
     * Both tip views share one handler, which opens the help page from help_url.
     */
    @OnClick({R.id.tv_data_not_empty_tip, R.id.tv_look_detial_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_data_not_empty_tip:
            case R.id.tv_look_detial_info:
                if (TextUtils.isEmpty(help_url)) {
                    ToastUtils2.showText("数据错误,请稍后重试",this);
                    return;
                }
                WebActivity.Companion.start(this, help_url, R.string.string_about_wechat_notify);
                break;
        }
    }
}

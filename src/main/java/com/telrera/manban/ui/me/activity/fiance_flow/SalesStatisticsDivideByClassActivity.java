/*
 * Lists the enrolment orders credited to one salesperson within a date range and optional type,
 * and opens an order's detail when its row is tapped. start passes the range, type and user id as
 * extras, and getData reads them back, finishing the activity when the id or a date is missing.
 * initData adds the row dividers and the click handler, shows the loading layout and fetches. Each
 * fetch replaces the list with the server's orders. onResume fetches again unless the loading
 * layout is still visible, so the list refreshes after returning from a detail screen.
 */
package com.telrera.manban.ui.me.activity.fiance_flow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.FinanceApi;
import com.telrera.manban.api.bean.base.AchievementOrder;
import com.telrera.manban.api.body.student_order.StudentOrder;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity;
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity;
import com.telrera.manban.ui.me.adapter.SalesStatisticsDivideByClassAdapter;

import com.orhanobut.logger.Logger;
import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

public class SalesStatisticsDivideByClassActivity extends BaseRecyclerActivity<AchievementOrder> {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.progress_root)
    ViewGroup progressRoot;

    protected FinanceApi financeApi;

    public String title;
    /**
     * -1 is the default when the extra is absent, and any negative value ends the activity in
     * getData.
     */
    protected int userId;//按销售的人员查询
    /**
     * Both bounds use -1 as the "not supplied" value; they are sent to the server unchanged.
     */
    protected long startDate = -1;//查询左区间
    protected long endData = -1;//查询右区间
    private String type = null;//查询类型

    public static void start(Context context, Long startDate, Long endDate, String userType, int userId) {
        Intent intent = new Intent(context, SalesStatisticsDivideByClassActivity.class);
        // The extra keys, including the one with a space, must match the keys read in getData.
        intent.putExtra("start_time", startDate)
                .putExtra("end_time", endDate)
                .putExtra("type", userType)
                .putExtra("user id", userId);
        context.startActivity(intent);
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new SalesStatisticsDivideByClassAdapter(list);
    }

    @Override
    protected void addFooterView(String hint) {
        // The hint is not used; a 50dp footer and a 12dp header of the page background colour pad
        // the list instead.
        View footerView = DeviceUtils.inflateView(this, R.layout.layout_space_50dp_without_divider);
        footerView.setBackgroundColor(getResources().getColor(R.color.colorF7F7F7));
        View headerView = DeviceUtils.inflateView(this, R.layout.layout_space_12dp_without_divider);
        headerView.setBackgroundColor(getResources().getColor(R.color.colorF7F7F7));
        adapter.addFooterView(footerView);
        adapter.addHeaderView(headerView);
    }

    @Override
    protected void getData() {
        // getDataFromNet calls financeApi, so it depends on this being created first.
        financeApi = retrofit.create(FinanceApi.class);
        Intent intent = getIntent();
        title = "归属销售的报名记录";
        userId = intent.getIntExtra("user id", -1);
        startDate = intent.getLongExtra("start_time", -1);
        endData = intent.getLongExtra("end_time", -1);
        type = intent.getStringExtra("type");
        // finish() only schedules the close; the method still returns normally and later setup
        // steps can still run.
        if (userId < 0 || startDate == -1 || endData == -1) {
            Logger.e(getString(R.string.string_unexpected_exception));
            finish();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_class_hour_divide_class_statistics;
    }

    @Override
    protected String getTitleStr() {
        return title;
    }

    @Override
    protected void initData() {
        DividerDecorationFactory spaceItemDecoration = new DividerDecorationFactory(this, layoutManager.getOrientation());
        spaceItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp));
        spaceItemDecoration.setShowLastDivider(false);
        recyclerView.addItemDecoration(spaceItemDecoration);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Rejects positions past the end of the list before indexing into it.
            if (position >= list.size()) return;
            AchievementOrder s = list.get(position);
            if (s == null) return;
            StudentOrder o = s.student_order;
            // Rows without an attached student order cannot open a detail screen and are ignored.
            if (o == null) return;
            ReportCardOrderDetailActivity.Companion.start(SalesStatisticsDivideByClassActivity.this, o.id);

        });
        // The loading layout stays visible until the first fetch completes, and onResume uses its
        // visibility to skip a duplicate fetch.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental);

        getDataFromNet();
    }

    @Override
    protected void initView() {
        ivLeft.setOnClickListener(v -> {
            finish();
        });
    }

    public void getDataFromNet() {

        addDisposable(financeApi.financeChar_achievements_by_sale(orgId, startDate, endData, userId, type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(achievementOrders -> {
                    // A null response or a null order list leaves the current rows on screen.
                    if (achievementOrders == null) return;
                    if (achievementOrders.achievement_orders == null) return;
                    list.clear();
                    list.addAll(achievementOrders.achievement_orders);
                    adapter.notifyDataSetChanged();
                }, throwable -> RequestUiUtils.handleRequestError(throwable, null, progressRoot), () -> ProgressLayoutKt.hideLoading(progressRoot)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the first load is still showing, the resume that follows initData does not start a
        // second request.
        if (!ProgressLayoutKt.isLoadingVisible(progressRoot)) getDataFromNet();
    }


}

/*
 * Shows the enrolment records credited to one salesperson within a time range, filtered by a type
 * string. start packs the range, type and user id into the Intent, and initData unpacks them and
 * closes the screen if a required one is missing. initRecyclerView sets up the divider and row
 * clicks, shows the loading layout and makes the first request. loadAchievements replaces the
 * items list with each response and redraws the adapter. onResume repeats the request whenever the
 * loading layout is not showing.
 */
package com.telrera.manban.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.FinanceApi;
import com.telrera.manban.api.bean.AchievementOrders;
import com.telrera.manban.api.bean.base.AchievementOrder;
import com.telrera.manban.api.body.StudentOrder;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity;
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity;
import com.telrera.manban.ui.me.adapter.SalesStatisticsDivideByClassAdapter;

import f.n.a.j_2;
import com.telrera.manban.progress.RequestUiUtils;
import h.b.x0.g_2;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

/**
 * 归属销售的报名记录
 */
public class SalesStatisticsDivideByClassActivity extends BaseRecyclerActivity<AchievementOrder> {

    private FinanceApi financeApi;
    private int userId;

    /**
     * -1 marks an unset time; initData treats either bound still at -1 as missing.
     */
    private long startTime = -1;
    private long endTime = -1;
    private String type = null;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.progress_root)
    ViewGroup progressRoot;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_class_hour_divide_class_statistics;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new SalesStatisticsDivideByClassAdapter(items);
    }

    /**
     * The extra keys, including "user id" with its space, must match the keys initData reads.
     * Otherwise the values fall back to -1 and the screen closes at once.
     */
    public static void start(Context context, Long startTime, Long endTime, String type, int user_id) {
        Intent intent = new Intent(context, SalesStatisticsDivideByClassActivity.class);
        intent.putExtra("start_time", startTime).putExtra("end_time", endTime).putExtra("type", type).putExtra("user id", user_id);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        financeApi = retrofit.a(FinanceApi.class);
        Intent intent = getIntent();
        // getTitleText returns whatever is stored here, so the title is the same for every launch.
        orderTitle = "归属销售的报名记录";
        userId = intent.getIntExtra("user id", -1);
        startTime = intent.getLongExtra("start_time", -1);
        endTime = intent.getLongExtra("end_time", -1);
        type = intent.getStringExtra("type");
        // Absent extras come back as -1, so a user id of 0 still passes and only negative ids
        // fail. type is not checked and may be null.
        if (userId < 0 || startTime == -1 || endTime == -1) {
            j_2.b(getString(R.string.string_unexpected_exception));
            finish();
        }
    }

    public String orderTitle;

    @Override
    protected String getTitleText() {
        return orderTitle;
    }

    @Override
    protected void initTitleBar() {
        ivLeft.setOnClickListener(view->finish());
    }

    @Override
    protected void initRecyclerView() {
        // The divider follows the layout manager's orientation, and the last divider is hidden so
        // no line is drawn under the final row.
        DividerDecorationFactory divider = new DividerDecorationFactory(this, layoutManager.getOrientation());
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp));
        divider.setShowLastDivider(false);
        recyclerView.addItemDecoration(divider);
        // 点击条目查看订单详情
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Skips a position outside items, a null order and an order without a student order.
            // Only a complete record opens the detail screen, keyed by the student order's id.
            if (position >= items.size()) return;
            AchievementOrder orderItem = items.get(position);
            if (orderItem == null ) return;
            StudentOrder studentOrderItem = orderItem.student_order;
            if (studentOrderItem == null) return;
            ReportCardOrderDetailActivity.Companion.start(this, studentOrderItem.id);
        });
        // The loading layout must be visible before the first request, because onResume reads this
        // visibility to decide whether to load again.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental);
        loadAchievements();
    }

    @Override
    protected void initOtherViews(String title) {
        // Both spacers use the page background colour and are attached through the adapter, so
        // they never enter items and never shift item positions.
        View footer = ViewUtils.inflate(this, R.layout.layout_space_50dp_without_divider);
        footer.setBackgroundColor(getResources().getColor(R.color.colorF7F7F7));
        View header = ViewUtils.inflate(this, R.layout.layout_space_12dp_without_divider);
        header.setBackgroundColor(getResources().getColor(R.color.colorF7F7F7));
        adapter.addFooterView(footer);
        adapter.addHeaderView(header);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the loading layout is still up, a request is already in flight, so a second one is
        // not sent. Once the first load completes and hides it, each return to the screen reloads
        // the list.
        if (!ProgressLayoutKt.isLoadingVisible(progressRoot)) {
            loadAchievements();
        }
    }

    public void loadAchievements() {
        // Uses currentOrgId together with the range, user id and type from initData. The
        // subscription is registered through addDisposable.
        addDisposable(financeApi.financeChar_achievements_by_sale(currentOrgId, startTime, endTime, userId, type)
                .c(h.b.e1.b.b())
                .a(h.b.s0.d.a.a())
                .b((g_2<AchievementOrders>) orders -> {
                    // A null response or a null list leaves the current rows in place. Otherwise
                    // the list is cleared and refilled, so repeated loads never duplicate rows.
                    if (orders == null) return;
                    if (orders.achievement_orders == null) return;
                    items.clear();
                    items.addAll(orders.achievement_orders);
                    adapter.notifyDataSetChanged();
                }, (g_2<Throwable>) throwable -> {
                    // Failures are passed to RequestUiUtils together with progressRoot, so the
                    // error is shown inside the same progress layout.
                    RequestUiUtils.handleRequestError(throwable, null, progressRoot);
                }, () -> {
                    // Hiding the loading layout here is what lets later onResume calls start a
                    // reload.
                    ProgressLayoutKt.hideLoading(progressRoot);
                })
        );
    }
}

/*
 * Shows a student's orders in a paged list grouped under period header rows, with a month picker
 * and two toggle filters. loadData refetches from page 0 with a size that covers every page loaded
 * so far, then rebuilds items, periodIndexMap and periodList together. The load-more listener
 * installed by enableLoadMore appends the next page to the same three structures. A scroll
 * listener slides the filter bar up as the next header reaches it and fills the bar through
 * updateHeader. loadGeneration lets a full reload discard a load-more response still in flight.
 */
package com.telrera.manban.ui.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.TradingFlow;
import com.telrera.manban.api.bean.base.Period;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.body.student_order.StudentOrder;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity;
import com.telrera.manban.ui.me.activity.sel_class_by_stu.SelClassByStuActivity;
import com.telrera.manban.ui.me.adapter.TradingFlowAdapter;
import com.telrera.manban.ui.me.item.TradingFlowItem;

import com.telrera.manban.progress.RequestUiUtils;
import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <pre>
 * desc  : 报名记录
 * </pre>
 */
public class TradingFlowActivity extends BaseRefreshActivity2<TradingFlowItem> {


    /**
     * Its selected state is sent as 1 or 0 in every request; a click flips it and reloads.
     */
    @BindView(R.id.tv_allocation)
    TextView tvAllocation;
    /**
     * Shows the current period label; its tag holds the "yyyy-MM" month used to preset the picker.
     */
    @BindView(R.id.tv_filter_time)
    TextView tvFilterTime;
    /**
     * Filled by updateHeader with registration and renewal counts; cleared when a new month is
     * picked.
     */
    @BindView(R.id.tv_statistics)
    TextView tvStatistics;
    /**
     * Moved upward by the scroll listener so the next header row appears to push it out of view.
     */
    @BindView(R.id.ll_time_filter_group)
    LinearLayout llTimeFilterGroup;
    /**
     * Same toggle-and-reload behaviour as tvAllocation, sent as the last request flag.
     */
    @BindView(R.id.tv_in_arrear)
    TextView tvInArrear;

    /**
     * 分页状态, -1 表示尚未加载
     */
    private String month;
    /**
     * pageNum, pageSize and totalCount are reset to -1 together when a month is picked, so the
     * next loadData falls back to a size of 20 and adopts the server's paging values.
     */
    private int pageNum = -1;
    private int pageSize = -1;
    private int totalCount = -1;
    /**
     * Counts loadData calls, so a load-more response started before the latest one is dropped.
     */
    private int loadGeneration;
    /**
     * key 为 period_str, value 为该 period 的 header 在 items 中的下标
     */
    private Map<String, Integer> periodIndexMap = new d.f.a<>();
    /**
     * Period labels in order of first appearance; the scroll listener steps back one entry here to
     * find the previous period's header.
     */
    private List<String> periodList = new ArrayList<>();

    /**
     * Built on first use and reused; each call only resets its shown date.
     */
    private TimePickerView monthPicker;

    /**
     * Set in initApi, which must run before any request is made.
     */
    private StudentApi api;
    /**
     * Spacer added as a footer once all orders are loaded, so the last group can scroll past the
     * floating filter bar.
     */
    private View footerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trading_flow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and click handlers through TradingFlowActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, such as returning from order detail or class selection; paging
        // fields are kept, so the reload covers every page already loaded.
        loadData();
    }

    @OnClick({R.id.ll_time_filter_group, R.id.tv_filter_time, R.id.tv_allocation, R.id.tv_in_arrear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_time_filter_group:
            case R.id.tv_filter_time:
                Object tag = tvFilterTime.getTag();
                // An empty string is passed when no month tag has been set yet.
                createMonthPicker(tag == null ? "" : ((String) tag))
                        .show();
                break;
            case R.id.tv_allocation:
            case R.id.tv_in_arrear:
                // Paging state is kept when a filter flips, so the reload asks for as many rows as
                // were already loaded.
                view.setSelected(!view.isSelected());
                refreshLayout.setRefreshing(true);
                loadData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the same full reload.
        loadData();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new TradingFlowAdapter(items);
    }

    @Override
    protected void initAll() {
        // Views are set up before initApi, so the adapter and recycler exist before any load can
        // fill them.
        beforeInit();
        initProgress();
        initTitle();
        initViews();
        afterInitViews();
        initApi();
    }

    @Override
    protected void initViews() {
        super.initViews();
        footerView = ViewUtils.createSpaceView(this, 50, R.color.transparent);
        //这个监听专门用于 更改上面看上去 不变 实则是变的 header
        if (recyclerView != null) {
            // Divider follows the layout manager's orientation.
            recyclerView.addItemDecoration(DividerDecorationFactory.createDivider(this, layoutManager.getOrientation(),
                    R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                 @Override
                                                 public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                                     super.onScrolled(recyclerView, dx, dy);
                                                     // Position of the row just below the first visible
                                                     // row; it is compared with the row above it.
                                                     int newPos = layoutManager.findFirstVisibleItemPosition() + 1;
                                                     // At the end of the list there is no row below, so
                                                     // nothing changes.
                                                     if (newPos >= items.size()) {
                                                         return;
                                                     }
                                                     TradingFlowItem item = items.get(newPos);
                                                     TradingFlowItem oldItem = items.get(newPos - 1);
                                                     if (item != null && oldItem != null) {

                                                         // 当前顶部的是  新的 是  header, 旧的是订单
                                                         if (item.getItemType() == R.layout.item_lv_trading_flow_header) {
                                                             View itemView = layoutManager.findViewByPosition(newPos);
                                                             if (itemView != null) {
                                                                 // 当下一个层标签 顶上group时 主动移过去一点距离
                                                                 if (itemView.getTop() <= llTimeFilterGroup.getHeight()) {
                                                                     llTimeFilterGroup.setY(-(llTimeFilterGroup.getHeight() - itemView.getTop()));
                                                                 } else {
                                                                     llTimeFilterGroup.setY(0f);
                                                                 }
                                                             }
                                                             // While the new header is still below the bar, the
                                                             // bar keeps showing the previous period; e.g.
                                                             // periodList [A, B, C] with B's header here gives
                                                             // index 0 and A's header. The first period gives -1
                                                             // and is skipped.
                                                             int oldIndex = periodList.indexOf(item.periodStr) - 1;
                                                             if (oldIndex >= 0 &&
                                                                     oldIndex < periodList.size()) {
                                                                 Integer headerIndex = periodIndexMap.get(periodList.get(oldIndex));
                                                                 if (headerIndex != null) {
                                                                     TradingFlowItem header = items.get(headerIndex);
                                                                     updateHeader(header);
                                                                 }

                                                             }
                                                         } else if (oldItem.getItemType() == R.layout.item_lv_trading_flow_header) {
                                                             // The header has just moved to the top, so its
                                                             // period is shown and the bar is reset.
                                                             updateHeader(oldItem);
                                                             llTimeFilterGroup.setY(0f);
                                                         }
                                                     }

                                                 }
                                             }
            );
        }

        // 详情
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a position beyond items, such as a footer row.
            if (position >= items.size()) {
                return;
            }
            TradingFlowItem item = items.get(position);
            if (item == null) {
                return;
            }
            switch (item.getItemType()) {
                case R.layout.item_lv_trading_flow:
                    StudentOrder order = item.getOrder();
                    if (order == null) {
                        return;
                    }
                    // Order rows open the order detail by order id.
                    ReportCardOrderDetailActivity.Companion.start(TradingFlowActivity.this, order.id);
                    break;
                case R.layout.item_lv_trading_flow_header:
                    // -- 选择月历
                    TimePickerView timePickerView = createMonthPicker(item.month);
                    timePickerView.show();
                    break;
            }
        });
        // 转班卡
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (position >= items.size()) {
                return;
            }
            TradingFlowItem item = items.get(position);
            if (item == null) {
                return;
            }
            // Order rows go to class selection only when the order, its student_card and its
            // student are all present; otherwise the click is ignored.
            switch (item.getItemType()) {
                case R.layout.item_lv_trading_flow:
                    StudentOrder order = item.getOrder();
                    if (order == null) {
                        return;
                    }
                    StudentCard studentCard = order.student_card;
                    if (studentCard == null) {
                        return;
                    }
                    Student student = order.student;
                    if (student == null) {
                        return;
                    }
                    SelClassByStuActivity.start(this, studentCard, student, 39);
                    break;
                case R.layout.item_lv_trading_flow_header:
                    // -- 选择月历
                    TimePickerView timePickerView = createMonthPicker(item.month);
                    timePickerView.show();
                    break;
            }
        });
        // The empty view is registered but switched off here; loadData turns it on only when no
        // rows came back, so it does not show during the first load.
        adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, recyclerView);
        adapter.isUseEmpty(false);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        if (tvTitle != null) {
            tvTitle.setText("报名记录");
        }
    }

    @Override
    protected void initProgress() {
        // The loading layout stays until the first successful response hides it.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental);
    }

    @Override
    protected void initApi() {
        api = apiFactory.create(StudentApi.class);
    }

    /**
     * <pre>
     * desc  : 从第一页重新获取, 已翻页时一次取回已加载的全部条目
     * </pre>
     */
    @Override
    protected void loadData() {
        // Any load-more request started before this point sees a different generation and drops
        // its response.
        loadGeneration++;
        int limit = 20;
        if (this.pageNum != -1 && this.pageSize != -1 && this.totalCount != -1) {
            // Example: pageNum 2 and pageSize 20 give a size of 60, so all three loaded pages come
            // back in one request for page 0.
            limit = (pageNum + 1) * pageSize;
        }
        // Effectively final copy of limit for use inside the lambda.
        int finalLimit = limit;
        addDisposable(api.getTradingFlow(studentId, month, 0, limit, (tvAllocation.isSelected() ? 1 : 0), (tvInArrear.isSelected() ? 1 : 0))
                .c(h.b.e1.b.b()).a(h.b.s0.d.a.a()).b(tradingFlow -> {
                    if (tradingFlow == null) {
                        return;
                    }
                    // On the first load, after a month reset, or while month is still null, the
                    // server's paging values and month are adopted.
                    if (!(this.pageNum != -1 && this.pageSize != -1 && this.totalCount != -1 && this.month != null)) {
                        this.pageNum = tradingFlow.pn;
                        this.pageSize = tradingFlow.cpp;
                        this.totalCount = tradingFlow.total_count;
                        this.month = tradingFlow.month;
                    } else {
                        // 保险机制: 获取到的数据偏少时, 校准一下最后一页
                        if (tradingFlow.total_count < finalLimit) {
                            // Example: pageSize 20 and size 60, but total_count now 45: 45/20-1
                            // gives 1, remainder 5 raises it to 2, the index of the last partial
                            // page; with 40 it stays at 1.
                            this.pageNum = tradingFlow.total_count / this.pageSize - 1;
                            if (tradingFlow.total_count % this.pageSize > 0) {
                                this.pageNum++;
                            }
                        }
                        this.totalCount = tradingFlow.total_count;
                    }

                    // All three structures are rebuilt together so the header indices match the
                    // new rows.
                    this.items.clear();
                    this.periodIndexMap.clear();
                    this.periodList.clear();
                    if (!CollectionUtils3.isEmpty(tradingFlow.periods)) {
                        for (int i = 0; i < tradingFlow.periods.size(); i++) {
                            Period period = tradingFlow.periods.get(i);
                            // A period label already seen in this response gets no second header,
                            // but its orders are still appended.
                            if (!this.periodIndexMap.keySet().contains(period.period_str)) {
                                // items.size() is read before the header is added, so it is the
                                // header's own position.
                                this.periodIndexMap.put(period.period_str, this.items.size());  // label在items里的定位
                                this.periodList.add(period.period_str); // 已经加入的label
                                this.items.add(new TradingFlowItem(period.month, period.period_str,
                                        period.total_price, period.total_reg, period.total_renew));
                            }
                            for (StudentOrder order : period.list) {
                                this.items.add(new TradingFlowItem(order));
                            }
                        }
                    }
                    this.adapter.notifyDataSetChanged();
                    ProgressLayoutKt.hideLoading(progressRoot);
                    // 滑到底后, 顶上会出现最上面的时间段层级_header, 故在下面加一个占位_footer
                    if (this.items.size() - this.periodIndexMap.size() >= this.totalCount) {
                        enableLoadMore(adapter, false);
                        this.adapter.removeFooterView(footerView);
                        this.adapter.addFooterView(footerView);
                    } else {
                        enableLoadMore(adapter, true);
                    }
                    // The empty view shows only when no rows at all came back.
                    this.adapter.isUseEmpty(CollectionUtils3.isEmpty(this.items));
                }, error -> {
                    // Stops both the load-more indicator and the refresh spinner, then hands the
                    // error to RequestUiUtils.
                    adapter.loadMoreFail();
                    refreshLayout.setRefreshing(false);
                    RequestUiUtils.postErrorEvent(error);
                }, () -> {
                    // On completion both indicators are stopped.
                    adapter.loadMoreComplete();
                    refreshLayout.setRefreshing(false);
                })
        );
    }

    // 筛选月
    private TimePickerView createMonthPicker(String month) {
        if (this.monthPicker == null) {
            Calendar selectedDate = Calendar.getInstance(Locale.getDefault());//系统当前时间
            Calendar startDate = (Calendar) selectedDate.clone();
            startDate.set(1900, 0, 1);
            //时间选择器
            this.monthPicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Formatted as "yyyy-MM", the same pattern parsed back when presetting the
                    // picker.
                    TradingFlowActivity.this.month = DateUtils.formatMillis(date.getTime(), "yyyy-MM");
                    TradingFlowActivity.this.pageNum = -1;
                    TradingFlowActivity.this.pageSize = -1;
                    TradingFlowActivity.this.totalCount = -1;
                    TradingFlowActivity.this.tvFilterTime.setText(TradingFlowActivity.this.month);
                    TradingFlowActivity.this.tvFilterTime.setTag(TradingFlowActivity.this.month);
                    // updateHeader refills this from a header as the list scrolls.
                    TradingFlowActivity.this.tvStatistics.setText(null);
                    TradingFlowActivity.this.refreshLayout.setRefreshing(true);
                    TradingFlowActivity.this.loadData();
                }
            }).setType(new boolean[]{true, true, false, false, false, false}).isDialog(false).setRangDate(startDate, selectedDate).build();
        }

        try {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(DateUtils.parseToMillis(month, "yyyy-MM"));
            monthPicker.setDate(calendar);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return this.monthPicker;
        }
    }

    /**
     * Plain launcher with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TradingFlowActivity.class);
        context.startActivity(intent);
    }

    /**
     * 开启或关闭加载更多
     *
     * @param enable <br>  {@code true} 打开 <br> {@code false} 关闭
     */
    private void enableLoadMore(@NonNull BaseQuickAdapter adapter, boolean enable) {
        adapter.setEnableLoadMore(enable);
        if (!enable) {
            return;
        }

        adapter.setOnLoadMoreListener(() -> {
            // Snapshot of the generation; the response is dropped if loadData has run since.
            int generation = this.loadGeneration;
            addDisposable(api.getTradingFlow(studentId, this.month,
                    this.pageNum + 1, this.pageSize,
                    (this.tvAllocation.isSelected() ? 1 : 0), (this.tvInArrear.isSelected() ? 1 : 0))
                    .c(h.b.e1.b.b()).a(h.b.s0.d.a.a()).b(tradingFlow -> {
                        if (tradingFlow == null || generation != this.loadGeneration) {
                            return;
                        }
                        // The server's paging values and month replace the local state.
                        this.pageNum = tradingFlow.pn;
                        this.pageSize = tradingFlow.cpp;
                        this.totalCount = tradingFlow.total_count;
                        this.month = tradingFlow.month;
                        if (!CollectionUtils3.isEmpty(tradingFlow.periods)) {
                            int orignSize = this.items.size();
                            int orignlabelSize = this.periodIndexMap.size();
                            for (int i = 0; i < tradingFlow.periods.size(); i++) {
                                Period period = tradingFlow.periods.get(i);
                                // A period continuing from an earlier page keeps its single
                                // header; its further orders are appended at the end of the list.
                                if (!this.periodIndexMap.keySet().contains(period.period_str)) {
                                    this.periodIndexMap.put(period.period_str, this.items.size());  // label在items里的定位
                                    this.periodList.add(period.period_str); // 已经加入的label
                                    this.items.add(new TradingFlowItem(period.month, period.period_str,
                                            period.total_price, period.total_reg, period.total_renew));
                                }
                                for (StudentOrder order : period.list) {
                                    this.items.add(new TradingFlowItem(order));
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // 订单已全部加载
                            if (this.items.size() - this.periodIndexMap.size() >= this.totalCount) {
                                adapter.loadMoreEnd(true);
                                adapter.removeFooterView(footerView);
                                adapter.addFooterView(footerView);
                            } else {
                                this.items.size();
                                this.periodIndexMap.size();
                            }
                        }
                    }, error -> {
                        // Only the load-more indicator is reset; the refresh spinner is left
                        // alone.
                        adapter.loadMoreFail();
                        RequestUiUtils.postErrorEvent(error);
                    }, () -> adapter.loadMoreComplete())
            );
        }, recyclerView);

    }

    /**
     * Non-header and null rows are ignored. The counts become "新报N条" and "续费N条", joined by a
     * newline when both exist; e.g. totalReg 3 with totalRenew null gives "新报3条". The header's
     * month goes into the tag so the picker opens on it.
     */
    private void updateHeader(TradingFlowItem header) {
        if (header == null) {
            return;
        }
        if (header.getItemType() != R.layout.item_lv_trading_flow_header) {
            return;
        }
        this.tvFilterTime.setText(header.periodStr);
        String statistics = "";
        if (header.totalReg != null) {
            statistics = String.format(Locale.getDefault(), "新报%d条", header.totalReg);
        }
        if (header.totalRenew != null) {
            if (!TextUtils.isEmpty(statistics)) {
                statistics = statistics + "\n";
            }
            statistics += String.format(Locale.getDefault(), "续费%d条", header.totalRenew);
        }
        //显示内容
        this.tvStatistics.setText(statistics);
        // 标签为了选择月历
        this.tvFilterTime.setTag(header.month);
    }
}

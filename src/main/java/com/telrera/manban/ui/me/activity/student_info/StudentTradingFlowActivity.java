/*
 * Shows a student's enrollment order records grouped by period in a paged list, with a floating
 * period bar over it. getDataFromNet reloads from page 0 enough rows to cover every page seen so
 * far and rebuilds the list. The load-more listener installed by setEnableLoadMore appends the
 * next page instead. Both paths go through updateListData, which inserts one header entry per
 * distinct period ahead of that period's orders. The paging fields, the list, headerMap and
 * periodStrList are shared by these paths and by the scroll listener that keeps the floating bar
 * showing the period at the top. After a full reload the statistics helpers refresh that bar,
 * scrolling to the top unless the reload came from onResume.
 */
package com.telrera.manban.ui.me.activity.student_info;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.Order;
import com.telrera.manban.api.bean.TradingFlow;
import com.telrera.manban.api.bean.base.Period;
import com.telrera.manban.api.body.student_order.StudentOrder;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity;
import com.telrera.manban.ui.me.adapter.TradingFlowAdapter;
import com.telrera.manban.ui.me.sectionEntries.TradingFlowEntry;
import com.telrera.manban.ui.student.trading_flow.BottomTradingFlowMouthStatisticsPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import q.rorbin.badgeview.Badge;

public class StudentTradingFlowActivity extends BaseRefreshActivity2<TradingFlowEntry> {


    /**
     * Set by onResume so the next full reload fills the floating bar from the current scroll
     * position instead of jumping to the top; cleared once that reload succeeds.
     */
    private boolean isResumeRefresh = false;

    @BindView(R.id.tv_filter_time)
    TextView tvFilterTime;
    @BindView(R.id.tv_statistics)
    TextView tvStatistics;
    @BindView(R.id.ll_time_filter_group)
    LinearLayout llTimeFilterGroup;
    @BindView(R.id.flTimeFilterGroup)
    FrameLayout flTimeFilterGroup;
    @BindView(R.id.tv_total_consume)
    TextView tv_total_consume;
    @BindView(R.id.ll_total_consume)
    LinearLayout ll_total_consume;

    private int student_id;

    /**
     * Paging state from the server: last loaded page, rows per page and total order count. A -1 in
     * any of them means nothing has loaded yet, which makes getDataFromNet request 20 rows and
     * adopt the server's values.
     */
    private int curPN = -1;
    private int curCPP = -1;
    private int curTotalCount = -1;

    private View footer;
    private StudentApi stuApi;
    private Badge badge;
    private String month;

    /**
     * Maps each period_str to the list index of its header entry; the indices hold because headers
     * are only appended and the map is cleared together with the list.
     */
    private Map<String, Integer> headerMap = new ArrayMap<>();
    /**
     * Period strings in the order their headers were added, used by the scroll listener to find
     * the period just before a given header.
     */
    private List<String> periodStrList = new ArrayList<>();

    private TimePickerView pvTime;

    private BottomTradingFlowMouthStatisticsPopup bottomPopup;


    @Override
    protected void getDataFromLastContext() {
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.cl);
    }

    @Override
    protected void getDataFromNet() {
        // A refresh reloads every page loaded so far from page 0 in one request
        int requestSize;
        // Example: after pages 0 to 2 at 20 per page, curPN is 2 and requestSize is (2 + 1) * 20 =
        // 60.
        if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
            requestSize = 20;
        } else {
            requestSize = (curPN + 1) * curCPP;
        }


        addDisposable(stuApi.studentOrders(student_id + "", 0, requestSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tradingFlow -> {
                            if (tradingFlow == null) {
                                return;
                            }

                            if (this.curPN == -1 || this.curCPP == -1 || this.curTotalCount == -1) {
                                this.curPN = tradingFlow.pn;
                                this.curCPP = tradingFlow.cpp;
                                this.curTotalCount = tradingFlow.total_count;
                            } else if (tradingFlow.total_count < requestSize) {
                                // The total has shrunk below what was requested, so curPN becomes
                                // the last page that holds data: with curCPP 20 and total 45, 45 /
                                // 20 - 1 = 1 and the remainder 5 raises it to 2; with total 40 it
                                // stays 1; with total 0 it becomes -1, so the next reload falls
                                // back to the first-load path.
                                this.curPN = tradingFlow.total_count / this.curCPP - 1;
                                if (tradingFlow.total_count % this.curCPP > 0) {
                                    this.curPN++;
                                }
                                this.curTotalCount = tradingFlow.total_count;
                            } else {
                                // The total still covers the requested rows, so the page position
                                // is kept and only the total is refreshed.
                                this.curTotalCount = tradingFlow.total_count;
                            }

                            // A full reload rebuilds from scratch; headerMap and periodStrList
                            // must be cleared with the list or their indices would point at old
                            // positions.
                            this.list.clear();
                            this.headerMap.clear();
                            this.periodStrList.clear();

                            updateListData(tradingFlow);

                            // Order rows equal list size minus headers, since each headerMap key
                            // has exactly one header entry. When they reach the total, load-more
                            // is turned off and the footer is removed before being added so it is
                            // never attached twice.
                            if (this.list.size() - headerMap.size() >= curTotalCount) {  //数据请求完了
                                setEnableLoadMore(adapter, false);
                                adapter.removeFooterView(this.footer);
                                adapter.addFooterView(this.footer);
                            } else {
                                setEnableLoadMore(adapter, true);
                            }

                            // With no order rows at all, the headers of empty periods are dropped
                            // too, so only the empty view is shown.
                            boolean isEmpty = this.list.size() - headerMap.size() > 0 ? false : true;
                            if (isEmpty) {
                                list.clear();
                                headerMap.clear();
                            }

                            adapter.isUseEmpty(isEmpty);
                            adapter.notifyDataSetChanged();

                            // A reload started by onResume keeps the floating bar tied to the
                            // current scroll position; any other reload resets it to the first
                            // entry and scrolls to the top.
                            if (isResumeRefresh) {
                                statisticsUiEnableResume(tradingFlow);
                                isResumeRefresh = false;
                            } else {
                                statisticsUiEnable(tradingFlow);
                            }
                        },
                        e -> {
                            // Both the load-more state and the pull-to-refresh spinner are reset
                            // so neither stays stuck after a failure.
                            adapter.loadMoreFail();
                            refreshLayout.setRefreshing(false);
                            RequestUiUtils.postErrorEvent(e);
                        },
                        () -> {
                            adapter.loadMoreComplete();
                            refreshLayout.setRefreshing(false);
                            RequestUiUtils.stopRefreshing(this.refreshLayout, progressRoot);
                        }
                )
        );
    }


    /**
     * recyclerView数据有变化后，加载更多的设置
     * enable=true 可以加载更多，false不能加载更多
     */
    private void setEnableLoadMore(@NonNull BaseQuickAdapter adapter, boolean enable) {
        adapter.setEnableLoadMore(enable);
        if (!enable) {
            return;
        }
        // A new listener is installed on every enable. It asks for page curPN + 1 of curCPP rows
        // and appends without clearing, so orders for a period that already has a header are added
        // with no new header.
        adapter.setOnLoadMoreListener(() -> {
            addDisposable(stuApi.studentOrders(student_id + "", curPN + 1, curCPP)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            tradingFlow -> {
                                if (tradingFlow == null) {
                                    return;
                                }

                                // Paging state is taken from the response, so curPN advances only
                                // when a page actually arrives.
                                this.curPN = tradingFlow.pn;
                                this.curCPP = tradingFlow.cpp;
                                this.curTotalCount = tradingFlow.total_count;
                                updateListData(tradingFlow);
                                adapter.notifyDataSetChanged();

                                if (this.list.size() - headerMap.size() >= curTotalCount) {  //数据请求完了
                                    // Everything is loaded: loadMoreEnd(true) stops further loads,
                                    // and the spacer footer is re-attached once.
                                    adapter.loadMoreEnd(true);
                                    adapter.removeFooterView(this.footer);
                                    adapter.addFooterView(this.footer);
                                } else {

                                }
                            },
                            e -> {
                                adapter.loadMoreFail();
                                RequestUiUtils.postErrorEvent(e);
                            },
                            () -> {
                                adapter.loadMoreComplete();
                            })
            );
        }, recyclerView);
    }

    /**
     * The id travels as the "student_id" extra, which initRecyclerView reads.
     */
    public static void start(Context context, int studentId) {
        Intent intent = new Intent(context, StudentTradingFlowActivity.class);
        intent.putExtra("student_id", studentId);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        // stuApi is only set here; both getDataFromNet and the load-more listener depend on it.
        stuApi = retrofit.create(StudentApi.class);
    }

    @Override
    protected void initDefCallOrder() {
        // initData runs last, so none of the earlier steps may start a request while stuApi is
        // still null.
        initStatusBar();
        getDataFromLastContext();
        initTitleGroup();
        initRecyclerView();
        initOtherView();
        initData();
    }

    @Override
    protected void initOtherView() {
        super.initOtherView();
    }

    /**
     * RecyclerView的一些设置
     */
    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();

        // Defaults to -1 when the extra is missing; it is sent as a string in every order request.
        student_id = getIntent().getIntExtra("student_id", -1);

        // A 50 dp transparent spacer appended after the last row once every order is loaded.
        footer = DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent);

        if (recyclerView != null) {
            recyclerView.addItemDecoration(DividerDecorationFactory.create(this, layoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);


                    // Sticky-bar logic compares the first visible row with the row right after it;
                    // nothing happens when that next row is past the list end.
                    int nextPosition = layoutManager.findFirstVisibleItemPosition() + 1;
                    if (nextPosition >= list.size()) {
                        return;
                    }

                    TradingFlowEntry nextItem = list.get(nextPosition);
                    TradingFlowEntry currentItem = list.get(nextPosition - 1);

                    if (nextItem == null || currentItem == null) {
                        return;
                    }

                    // When the next row is a header, the floating bar is pushed up by its overlap
                    // with that header: bar height 40 and header top 30 give setY(-10); a header
                    // below the bar resets it to 0.
                    if (nextItem.getItemType() == R.layout.item_lv_trading_flow_header) {

                        View nextView = layoutManager.findViewByPosition(nextPosition);
                        if (nextView != null) {
                            if (nextView.getTop() <= llTimeFilterGroup.getHeight()) {
                                llTimeFilterGroup.setY(-(llTimeFilterGroup.getHeight() - nextView.getTop()));
                            } else {
                                llTimeFilterGroup.setY(0);
                            }
                        }

                        // The bar should show the period above the incoming header, which is the
                        // previous entry in periodStrList; an index out of range (first period or
                        // unknown string) leaves the bar unchanged.
                        int targetPeriodStrIndex = periodStrList.indexOf(nextItem.period_str) - 1;
                        if (targetPeriodStrIndex < 0 || targetPeriodStrIndex >= periodStrList.size()) {
                            return;
                        }
                        String targetStr = periodStrList.get(targetPeriodStrIndex);
                        Integer headerIndex = headerMap.get(targetStr);
                        if (headerIndex != null) {
                            TradingFlowEntry targetItem = list.get(headerIndex);
                            inflateFloatHeader(targetItem);
                        }
                    } else if (currentItem.getItemType() == R.layout.item_lv_trading_flow_header) {
                        inflateFloatHeader(currentItem);
                        llTimeFilterGroup.setY(0);
                    }
                }
            });
        }

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Positions at or past the list end belong to adapter views that are not entries.
            if (position >= list.size()) {
                return;
            }

            TradingFlowEntry entry = list.get(position);
            if (entry == null) {
                return;
            }

            int itemType = entry.getItemType();
            // Only order rows open the order detail screen; header clicks are ignored.
            if (itemType == R.layout.item_lv_many_card_trading_flow) {
                StudentOrder stuOrder = entry.getStuOrder();
                if (stuOrder == null) {
                    return;
                }

                Order order = stuOrder.order;
                if (order == null) {
                    return;
                }

                ReportCardOrderDetailActivity.Companion.start(this, order.id);
            }
        });

        // The empty view is registered here but kept off until a reload finds no orders.
        adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, recyclerView);
        adapter.isUseEmpty(false);
    }

    @Override
    protected void initStatusBar() {
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
        }

        // The floating bar is display only; its frame's touch listener returns true for every
        // event, so touches on the bar are consumed there and never reach the list beneath it.
        tvStatistics.setClickable(false);
        tvFilterTime.setClickable(false);

        flTimeFilterGroup.setOnTouchListener((v, event) -> {
            return true;
        });
        flTimeFilterGroup.setClickable(false);
    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();

        if (tvTitle != null) {
            tvTitle.setText("报名记录");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        getDataFromNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume triggers a full reload that keeps the floating bar relative to the scroll
        // position.
        isResumeRefresh = true;
        getDataFromNet();
    }


    /**
     * 布局id
     */
    @Override
    protected int layoutId() {
        return R.layout.activity_student_trading_flow;
    }


    @Override
    protected TradingFlowAdapter adapter() {
        return new TradingFlowAdapter(list);
    }


    /**
     * Appends only: callers rebuilding the list must clear list, headerMap and periodStrList
     * first. Each non-null period gets a header the first time its period_str is seen, with its
     * index recorded in headerMap, followed by its orders; a null or empty order list leaves just
     * the header.
     */
    private void updateListData(@NonNull TradingFlow tradingFlow) {

        if (tradingFlow.periods == null) {
            return;
        }

        for (Period period : tradingFlow.periods) {
            if (period == null) {
                continue;
            }

            if (!headerMap.containsKey(period.getPeriod_str())) {
                headerMap.put(period.getPeriod_str(), list.size());
                periodStrList.add(period.getPeriod_str());
                TradingFlowEntry headTradingFlowEntry = new TradingFlowEntry(period);
                list.add(headTradingFlowEntry);
            }


            List<StudentOrder> orderList = period.getList();
            if (CollectionUtils3.isNullOrEmpty(orderList)) {
                continue;
            }

            for (StudentOrder stuOrder : orderList) {
                list.add(new TradingFlowEntry(stuOrder));
            }
        }



        // 总记录显示
        if (tradingFlow.total_price != null) {
            // The label is rewritten on every call, so the most recent response decides it; a null
            // total_price hides it.
            tv_total_consume.setVisibility(View.VISIBLE);
            String format = String.format(Locale.getDefault(), "总报名金额：%s元", DecimalFormatUtils.formatDoubleTrimmed(2, tradingFlow.total_price.doubleValue()));
            tv_total_consume.setText(format);
        } else {
            tv_total_consume.setVisibility(View.GONE);
        }
    }


    private void statisticsUiEnable(TradingFlow tradingFlow) {
        // Each count is treated as empty when null or zero; the statistics label ends up enabled
        // only when all four are empty.
        boolean unpaidNotHasValue = tradingFlow.unpaid == null || tradingFlow.unpaid == 0;
        boolean inArrearNotHasValue = tradingFlow.in_arrear == null || tradingFlow.in_arrear == 0;
        boolean needStuInfoNotHasValue = tradingFlow.need_stu_info == null || tradingFlow.need_stu_info == 0;
        boolean needAllocationNotHasValue = tradingFlow.need_allocation == null || tradingFlow.need_allocation == 0;

        boolean overallNotHasValue = unpaidNotHasValue && inArrearNotHasValue && needStuInfoNotHasValue && needAllocationNotHasValue;

        Handler handler = new Handler(Looper.getMainLooper());
        // After a 100 ms delay on the main thread, statistics mode in the adapter is switched off
        // and the label's drawables are cleared before the floating bar is refreshed.
        handler.postDelayed(() -> {
            ((TradingFlowAdapter)adapter).setStatisticsUiEnable(false);

            tvStatistics.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            if (!overallNotHasValue) {
                tvStatistics.setEnabled(false);
            } else {
                tvStatistics.setEnabled(true);
            }

            inflateAbsoluteFirstItem();
        }, 100);
    }


    /**
     * Uses the first entry when it is a header, otherwise passes null, which hides the statistics
     * label; then scrolls back to the top.
     */
    private void inflateAbsoluteFirstItem(){
        TradingFlowEntry tradingFlowEntry = null;
        if (!list.isEmpty()) {
            TradingFlowEntry entity = list.get(0);
            if (entity.getItemType() == R.layout.item_lv_trading_flow_header) {
                tradingFlowEntry = entity;
            }
        }


        inflateFloatHeader(tradingFlowEntry);

        layoutManager.scrollToPosition(0);
    }

    /**
     * Same checks as statisticsUiEnable, but the floating bar follows the current scroll position
     * and nothing scrolls.
     */
    private void statisticsUiEnableResume(TradingFlow tradingFlow) {
        boolean unpaidNotHasValue = tradingFlow.unpaid == null || tradingFlow.unpaid == 0;
        boolean inArrearNotHasValue = tradingFlow.in_arrear == null || tradingFlow.in_arrear == 0;
        boolean needStuInfoNotHasValue = tradingFlow.need_stu_info == null || tradingFlow.need_stu_info == 0;
        boolean needAllocationNotHasValue = tradingFlow.need_allocation == null || tradingFlow.need_allocation == 0;

        boolean overallNotHasValue = unpaidNotHasValue && inArrearNotHasValue && needStuInfoNotHasValue && needAllocationNotHasValue;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            ((TradingFlowAdapter)adapter).setStatisticsUiEnable(false);

            tvStatistics.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            if (!overallNotHasValue) {
                tvStatistics.setEnabled(false);
            } else {
                tvStatistics.setEnabled(true);
            }

            inflateRelativeFirstItem();
        }, 100);
    }

    private void inflateRelativeFirstItem(){
        TradingFlowEntry tradingFlowEntry = null;

        if (!list.isEmpty()) {
            // Walks up from the first visible row to the nearest header above it; when no row is
            // visible the position is -1, the loop is skipped and the label is hidden.
            int position = layoutManager.findFirstVisibleItemPosition();
            while (position >= 0) {
                TradingFlowEntry entity = list.get(position);
                if (entity.getItemType() == R.layout.item_lv_trading_flow_header) {
                    tradingFlowEntry = entity;
                    break;
                }
                position--;
            }
        }

        inflateFloatHeader(tradingFlowEntry);
    }


    /**
     * Null hides the statistics label. A header entry fills the bar with its period text and, when
     * its period has a paid total, an "实收…元" amount, otherwise an empty string; the entry and its
     * month are kept as view tags. Any other entry only makes the label visible, leaving the
     * previous text.
     */
    private void inflateFloatHeader(TradingFlowEntry tradingFlowEntry) {
        if (tradingFlowEntry != null) {

            if (tradingFlowEntry.getItemType() == R.layout.item_lv_trading_flow_header) {
                tvFilterTime.setText(tradingFlowEntry.period_str);

                String string = "";
                Period period = tradingFlowEntry.period;
                if (period != null && period.getTotal_paid_amount() != null) {
                    string = "实收" + period.getTotal_paid_amount().toPriceFormatStrFromCent2Yuan(true, null) + "元";
                }

                tvStatistics.setText(string);
                tvStatistics.setTag(tradingFlowEntry);

                tvFilterTime.setTag(tradingFlowEntry.month);
            }

            tvStatistics.setVisibility(View.VISIBLE);
        } else {
            tvStatistics.setVisibility(View.GONE);
        }
    }
}

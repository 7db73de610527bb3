/*
 * Shows a month's registration orders as a paged list of period headers, each followed by its
 * order rows, with tabs that filter by unpaid, in arrear, missing student info and awaiting
 * allocation. Reloads come from onResume, pull-to-refresh, a tab change or the month picker, and
 * all go through getDataFromNet, which rebuilds list, headerMap and periodStrList through
 * updateListData; load-more appends pages the same way. Both paths share the paging fields curPN,
 * curCPP, curTotalCount and month, and loadGeneration lets a reload discard older load-more
 * replies. A floating header above the list mirrors the period scrolled past and opens the month
 * picker or a monthly statistics popup.
 */
package com.telrera.manban.ui.student.trading_flow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.Order;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.TradingFlow;
import com.telrera.manban.api.bean.base.Period;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.body.student_order.StudentOrder;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.DrawableUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity;
import com.telrera.manban.ui.me.activity.sel_class_by_stu.SelClassByStuActivity;
import com.telrera.manban.ui.me.adapter.TradingFlowAdapter;
import com.telrera.manban.ui.me.sectionEntries.TradingFlowEntry;
import com.telrera.manban.ui.student.activity.StuRegActivity;

import com.telrera.manban.progress.RequestUiUtils;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * list mixes header entries and order entries, so every count compared with the server total
 * subtracts headerMap.size(), one header per period.
 */
@SuppressLint("AutoDispose")
public class TradingFlowActivity extends BaseRefreshActivity2<TradingFlowEntry> {
    @BindView(R.id.tv_filter_time)
    TextView tvFilterTime;
    @BindView(R.id.tv_statistics)
    TextView tvStatistics;
    @BindView(R.id.flTimeFilterGroup)
    FrameLayout flTimeFilterGroup;

    @BindView(R.id.ll_time_filter_group)
    LinearLayout llTimeFilterGroup;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Arrow shown at the end of tvStatistics only while the statistics are enabled.
     */
    private Drawable svg;
    /**
     * Replaced by a newly built popup each time one is shown.
     */
    private BottomTradingFlowMouthStatisticsPopup bottomPopup;
    /**
     * Built on the first getPickerView call and reused after that.
     */
    private TimePickerView pvTime;
    /**
     * 50-unit transparent spacer, added to the adapter only once every order row is loaded.
     */
    private View footer; //添加的底部 view
    /**
     * Created lazily by getBadge.
     */
    private Badge badge;

    //是否由 onResume 触发的刷新
    private boolean isResumeRefresh = false;

    //记录当前页数
    private int curPN = -1;
    //记录当前每页大小
    private int curCPP = -1;
    //记录总数
    private int curTotalCount = -1;
    //记录当前月份
    private String month;
    //Counts getDataFromNet calls, so a load-more response started before the latest one is dropped
    private int loadGeneration;
    //<月账务流水列表>标题以及位置映射
    private Map<String, Integer> headerMap = new ArrayMap<>();
    //与上面一一映射
    private List<String> periodStrList = new ArrayList<>();
    /**
     * Created in initData, the last step of initDefCallOrder; every request on this screen goes
     * through it.
     */
    private StudentApi stuApi;

    //区分某个tabLayout是否选中
    private boolean tabItemSelected(int pos) {
        // Index 0 is the all tab and indexes 1 to 4 are the four filters read by filterCheck,
        // getDataFromNet and the load-more listener; a missing tab counts as not selected.
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        return tab != null && tab.isSelected();
    }

    //合并过滤条件
    private boolean filterCheck(TradingFlow tf) {
        // Comparing the reply's four flags with the tab selected now drops a reply that no longer
        // matches, such as one sent before the user switched tabs. Example: with tab 2 selected, a
        // reply with in_arrear 1 and the rest 0 passes, while a reply with all four at 0 is
        // dropped.
        boolean unpaid = tabItemSelected(1);    //未缴费
        boolean arrear = tabItemSelected(2);    //欠费
        boolean lackNum = tabItemSelected(3);   //缺学员信息
        boolean notAllo = tabItemSelected(4);   //待分配

        // The "all" tab (index 0) passes only when all four flags are 0 or null. Any other tab
        // requires exactly its own flag to be 1.
        return (tf.unpaid == null ? 0 : tf.unpaid.intValue()) == (unpaid ? 1 : 0)
                && (tf.in_arrear == null ? 0 : tf.in_arrear.intValue()) == (arrear ? 1 : 0)
                && (tf.need_stu_info == null ? 0 : tf.need_stu_info.intValue()) == (lackNum ? 1 : 0)
                && (tf.need_allocation == null ? 0 : tf.need_allocation.intValue()) == (notAllo ? 1 : 0);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_trading_flow;
    }

    @Override
    protected void initDefCallOrder() {
        // stuApi is created last, so getDataFromNet must not be reached before initData has run.
        initStatusBar();
        getDataFromLastContext();
        initTitleGroup();
        initRecyclerView();
        initOtherView();
        initData();
    }

    @Override
    protected void initStatusBar() {
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setStatusBar(this,
                    StatusBarStyle.LIGHT,
                    statusBarPlaceholder,
                    R.color.colorffffff,
                    R.color.color2D000000
            );
        }

        // Returning true consumes touches on the group's own area, so they do not pass to the list
        // behind it; its child views still get their clicks first.
        flTimeFilterGroup.setOnTouchListener((v, e) -> true);
    }

    @Override
    protected void initData() {
        stuApi = retrofit.create(StudentApi.class);
    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();

        if (tvTitle != null) tvTitle.setText("报名记录");
        if (ivRight != null) {
            // The click on this icon is set in initOtherView and opens StuRegActivity.
            ivRight.setImageDrawable(getResources().getDrawable(R.drawable.png_plus_000000_24dp));
        }
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();

        footer = ViewUtils.createSpaceView(this, 50, R.color.transparent);

        if (recyclerView != null) {
            recyclerView.addItemDecoration(DividerDecorationFactory.create(this, layoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Despite its name, lastPos is the first visible position; a below is the row
                    // after it and b the row itself.
                    int lastPos = layoutManager.findFirstVisibleItemPosition();

                    // 顶部月账单隐藏
                    if (lastPos + 1 >= list.size()) {
                        return;
                    }
                    TradingFlowEntry a = list.get(lastPos + 1);
                    TradingFlowEntry b = list.get(lastPos);

                    if (a == null || b == null) return;

                    if (a.getItemType() == R.layout.item_lv_trading_flow_header) {
                        View find = layoutManager.findViewByPosition(lastPos + 1);

                        if (find != null) {
                            // The next header pushes the floating group up by the overlap.
                            // Example: group height 40 and header top 25 give setY(-15); once the
                            // top is below 40 the group sits at 0 again.
                            if (find.getTop() <= llTimeFilterGroup.getHeight()) {
                                llTimeFilterGroup.setY(-(llTimeFilterGroup.getHeight() - find.getTop()));
                            } else {
                                llTimeFilterGroup.setY(0);
                            }
                        }

                        //如果遇到新的的 `item_lv_trading_flow_header` 则更新最新头的月份显示
                        TradingFlowEntry curEntry = a;
                        // Rows above this next header still belong to the period before it, so the
                        // floating header shows the previous entry in periodStrList, located in
                        // list through headerMap. When a is the first header, index becomes -1 and
                        // nothing is changed.
                        int index = periodStrList.indexOf(curEntry.period_str);
                        index--;
                        if (index >= 0 && index < periodStrList.size()) {
                            Integer find1 = headerMap.get(periodStrList.get(index));
                            if (find1 == null) return;
                            TradingFlowEntry top = list.get(find1); //上一阶段头
                            inflateFloatHeader(top);
                        }

                    } else if (b.getItemType() == R.layout.item_lv_trading_flow_header) {
                        inflateFloatHeader(b);
                        llTimeFilterGroup.setY(0);
                    }
                }
            });
        }

        // Both order layouts open the order detail by order id; headers and any entry without an
        // order are ignored.
        adapter.setOnItemClickListener((_adapter, view, position) -> {
            if (position >= list.size()) return;

            TradingFlowEntry e = list.get(position);

            if (e == null) return;

            final int itemType = e.getItemType();
            switch (itemType) {
                case R.layout.item_lv_many_card_trading_flow:
                case R.layout.item_lv_trading_flow:
                    StudentOrder stuOrder = e.getStuOrder();
                    if (stuOrder == null) return;
                    Order order = stuOrder.order;
                    if (order == null) return;
                    ReportCardOrderDetailActivity.Companion.start(this, order.id);
                    break;
                default:
                    break;
            }
        });

        // Child clicks on single-card order rows open class selection with request code 39, but
        // only when card and student are both present; header child clicks repeat the floating
        // header's two actions for that header.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (position >= list.size()) return;

            TradingFlowEntry e = list.get(position);
            if (e == null) return;
            switch (e.getItemType()) {
                case R.layout.item_lv_trading_flow:
                    StudentOrder stuOrder = e.getStuOrder();
                    if (stuOrder == null) break;
                    StudentCard student_card = stuOrder.student_card;
                    if (student_card == null) break;
                    Student student = stuOrder.student;
                    if (student == null) break;
                    SelClassByStuActivity.startForResult(this, student_card, student, 39);
                    break;
                case R.layout.item_lv_trading_flow_header:
                    switch (view.getId()) {
                        // 选择月份
                        case R.id.tv_filter_time:
                            getPickerView(e.month).show();
                            break;
                        // 月度统计
                        case R.id.tv_statistics:
                            showBottomMouthStatisticsPopup(e.period);
                            break;
                    }
                default:
                    break;
            }
        });

        // The empty view is set up here but stays off until a reload finds no order rows.
        adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, recyclerView);
        adapter.isUseEmpty(false);
    }

    @Override
    protected void initOtherView() {
        super.initOtherView();

        svg = DrawableUtils.getDrawable(this, R.drawable.ic_right_with_right_border_12_bfbfbf);

        // Selecting a tab reloads without resetting the paging fields, so the request size still
        // follows curPN and curCPP; reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.fl_title_group);
                getDataFromNet();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // Opens registration; onResume reloads the list when the user comes back.
        if (ivRight != null) ivRight.setOnClickListener(
                view -> StuRegActivity.Companion.start(this, StuRegActivity.getClickToReportClassActivity())
        );
    }

    @Override
    protected void getDataFromLastContext() {
        // Only shows the loading layout; nothing is read from the starting Intent.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.fl_title_group);
    }

    //从网络中获取数据
    @Override
    protected void getDataFromNet() {
        // Bumping the counter makes any load-more reply still in flight drop itself when it
        // arrives.
        loadGeneration++;
        int pn = 0;
        int cpp = 20;
        // A reload always starts at page 0 but asks for every page loaded so far in one request,
        // so the list keeps its length. Example: curPN 2 and curCPP 20 give cpp 60; before any
        // reply, or after a month pick, cpp stays 20.
        if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
            cpp = (curPN + 1) * curCPP;
        }
        boolean unpaid = tabItemSelected(1);    //未缴费
        boolean arrear = tabItemSelected(2);    //欠费
        boolean lackNum = tabItemSelected(3);   //缺学员信息
        boolean notAllo = tabItemSelected(4);   //待分配

        // cpp is reassigned above, so the reply handler needs this effectively final copy to
        // compare with total_count.
        int cpp1 = cpp;
        addDisposable(stuApi.studentOrdersByMonth(month, pn, cpp1, unpaid ? 1 : 0, arrear ? 1 : 0, lackNum ? 1 : 0, notAllo ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tf -> {
                    if (tf == null) return;
                    // A dropped reply leaves the list untouched; onComplete below still stops the
                    // refresh spinner.
                    if (!filterCheck(tf)) return;

                    if (curPN != -1
                            && curCPP != -1
                            && curTotalCount != -1
                            && month != null) {
                        // If fewer rows exist than were asked for, curPN becomes the last page
                        // index, ceil(total / curCPP) - 1. Example: total 45 and curCPP 20 give 45
                        // / 20 - 1 = 1, and remainder 5 raises it to 2. A total of 0 gives -1, so
                        // the next reload takes the first-load path again. curCPP keeps the single
                        // page size, not cpp1.
                        if (tf.total_count < cpp1) { //判断结束条件，对curPN进行校正
                            curPN = tf.total_count / curCPP - 1;
                            if (tf.total_count % curCPP > 0) ++curPN;
                        }
                        curTotalCount = tf.total_count;

                    } else {
                        // First load: paging state comes from the reply, including month when the
                        // request sent month as null.
                        curPN = tf.pn;
                        curCPP = tf.cpp;
                        curTotalCount = tf.total_count;
                        month = tf.month;
                    }

                    // All three structures are rebuilt together so header positions in headerMap
                    // stay in step with list.
                    list.clear();
                    headerMap.clear();
                    periodStrList.clear();

                    //插入数据
                    updateListData(tf);

                    //手动判断是否加载所有完毕
                    if (list.size() - headerMap.size() >= curTotalCount) {
                        setEnableLoadMore(adapter, false);
                        adapter.removeFooterView(footer);
                        adapter.addFooterView(footer);
                    } else {
                        setEnableLoadMore(adapter, true);
                    }

                    // Tab 3's badge shows need_stu_info_count from each accepted reload.
                    getBadge().setBadgeNumber(tf.need_stu_info_count);

                    // When no order rows remain, any header-only entries are cleared too, so the
                    // empty view shows on its own.
                    boolean empty = (list.size() - headerMap.size()) <= 0;
                    if (empty) {
                        list.clear();
                        headerMap.clear();
                    }
                    adapter.isUseEmpty(empty);
                    adapter.notifyDataSetChanged();

                    //计算并显示统计
                    if (isResumeRefresh) {
                        statisticsUiEnableResume(tf);
                        isResumeRefresh = false;
                    } else {
                        statisticsUiEnable(tf);
                    }
                }, (throwable) -> {
                    // On failure the list is left as it was; the spinners stop and the error is
                    // handed to RequestUiUtils.
                    adapter.loadMoreFail();
                    refreshLayout.setRefreshing(false);
                    RequestUiUtils.postErrorEvent(throwable);
                }, () -> {
                    // Runs after a reply, accepted or dropped, so the refresh indicator and
                    // loading layout always end.
                    adapter.loadMoreComplete();

                    refreshLayout.setRefreshing(false);
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot);
                }));


    }

    /*==>> 分页 <<==*/
    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the same full reload, keeping the number of pages already shown.
        getDataFromNet();
    }

    /**
     * Disabling only turns load-more off; enabling also installs a fresh listener that fetches
     * page curPN + 1 with the current filters.
     */
    private void setEnableLoadMore(@NonNull BaseQuickAdapter adapter, boolean enabled) {
        adapter.setEnableLoadMore(enabled);

        if (!enabled) return;

        adapter.setOnLoadMoreListener(() -> {
            boolean unpaid = tabItemSelected(1);    //未缴费
            boolean arrear = tabItemSelected(2);    //欠费
            boolean lackNum = tabItemSelected(3);   //缺学员信息
            boolean notAllo = tabItemSelected(4);   //待分配

            int pn = curPN + 1;

            // The generation at request time; the reply is used only if no reload has started
            // since.
            int generation = loadGeneration;
            addDisposable(stuApi.studentOrdersByMonth(month, pn, curCPP, unpaid ? 1 : 0, arrear ? 1 : 0, lackNum ? 1 : 0, notAllo ? 1 : 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tf -> {
                        // Without the generation check, a reply to an older request would be
                        // appended onto the list a later reload has rebuilt.
                        if (tf == null || generation != loadGeneration) return ;
                        if (!filterCheck(tf)) return ;

                        //更新本地pn
                        curPN = tf.pn;
                        curCPP = tf.cpp;
                        curTotalCount = tf.total_count;
                        month = tf.month;

                        updateListData(tf);

                        adapter.notifyDataSetChanged();

                        //手动判断是否加载所有完毕
                        if (list.size() - headerMap.size() >= curTotalCount) {
                            adapter.loadMoreEnd(true);
                            adapter.removeFooterView(footer);
                            adapter.addFooterView(footer);
                        }
                    }, (throwable) -> {
                        adapter.loadMoreFail();
                        RequestUiUtils.postErrorEvent(throwable);
                    }, () -> {
                        adapter.loadMoreComplete();
                    }));

        }, recyclerView);
    }


    public Badge getBadge() {
        if (badge == null) {
            // Bound to tab index 3, the missing-info tab, so that tab must exist when this first
            // runs.
            badge = new QBadgeView(this).bindTarget(tabLayout.getTabAt(3).view);
            badge.setBadgeTextSize(10.0F, true);
            badge.setShowShadow(false);
        }

        return badge;
    }

    /**
     * Clicks on the floating header: tvFilterTime's tag holds a yyyy-MM month string and
     * tvStatistics' tag holds the header entry, both set by inflateFloatHeader, and the month tag
     * also by the picker.
     */
    @OnClick({R.id.tv_filter_time, R.id.tv_statistics})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_filter_time:
                Object time4Mated = tvFilterTime.getTag();
                // With no tag an empty string is passed; if it cannot be parsed, getPickerView
                // keeps the picker's previous date.
                getPickerView(time4Mated == null ? "" : (String) time4Mated).show();   //弹出选择月份组件
                break;
            case R.id.tv_statistics:
                Object tag = tvStatistics.getTag();
                if (tag == null) return;
                showBottomMouthStatisticsPopup(((TradingFlowEntry) tag).period);
                break;
        }
    }

    // 获取月份选择器
    private TimePickerView getPickerView(String time) {
        // Built once with a range from 1900-01-01 to the time of the first call; later calls only
        // change the date it opens on.
        if (pvTime == null) {
            Calendar selectedDate = Calendar.getInstance(Locale.getDefault());//系统当前时间
            Calendar startDate = (Calendar) selectedDate.clone();
            startDate.set(1900, 0, 1);

            pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // A picked month resets the paging fields to -1, so the next reply is treated
                    // as a first load: 20 rows from page 0, with pn, cpp, total and month taken
                    // from the reply.
                    month = DateUtils.formatMillis(date.getTime(), "yyyy-MM");

                    curPN = -1;
                    curCPP = -1;
                    curTotalCount = -1;

                    tvFilterTime.setText(month);
                    tvFilterTime.setTag(month);

                    // Cleared until the new reply's first header fills it in again.
                    tvStatistics.setText(null);

                    refreshLayout.setRefreshing(true);
                    getDataFromNet();
                }
            })
                    .setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                    .isDialog(false)
                    .setRangDate(startDate, selectedDate)
                    .build();
        }

        // If parsing time throws, the stack trace is printed and the picker keeps its previous
        // date; the return in finally hands back pvTime either way.
        try {
            Calendar selectedDate = Calendar.getInstance(Locale.getDefault());//系统当前时间
            selectedDate.setTimeInMillis(DateUtils.parseToMillis(time, "yyyy-MM"));
            pvTime.setDate(selectedDate);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return pvTime;
        }
    }

    //展示某月账务流水月统计
    private void showBottomMouthStatisticsPopup(Period period) {
        // A header without a period opens nothing.
        if (period == null) return;
        getBottomSelTeacherPopup().setPeriod(period);
    }

    private BottomTradingFlowMouthStatisticsPopup getBottomSelTeacherPopup() {
        // Destroyed on dismiss, so each call builds and shows a new popup and bottomPopup points
        // at the latest.
        bottomPopup = (BottomTradingFlowMouthStatisticsPopup) new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(new BottomTradingFlowMouthStatisticsPopup(this))
                .show();

        // The bottom button toggles the view it belongs to; the callback returns null as its
        // result.
        bottomPopup.setTvBtnBottomClickListener((view -> {
            view.toggle();
            return null;
        }));

        return bottomPopup;
    }


    /**
     * Copies a header's month text, paid amount and tags onto the floating header; null hides the
     * statistics text.
     */
    private void inflateFloatHeader(TradingFlowEntry top) {
        if (top != null) {
            if (top.getItemType() == R.layout.item_lv_trading_flow_header) {
                tvFilterTime.setText(top.period_str);

                String pp = "";
                // Without a total paid amount the statistics text is set to an empty string.
                if (top.period != null && top.period.getTotal_paid_amount() != null) {
                    pp = "实收" + top.period.getTotal_paid_amount().toPriceFormatStrFromCent2Yuan(true, null) + "元";
                }

                tvStatistics.setText(pp);
                tvStatistics.setTag(top);
                tvFilterTime.setTag(top.month);
            }

            // A non-null entry that is not a header only makes the statistics visible and keeps
            // the previous text.
            tvStatistics.setVisibility(View.VISIBLE);
        } else {
            tvStatistics.setVisibility(View.GONE);
        }
    }

    private void statisticsUiEnable(TradingFlow tf) {
        // Only a reply for the all tab, with all four flags 0 or null, enables the statistics and
        // their arrow.
        boolean isEnable = (tf.unpaid == null || tf.unpaid.intValue() == 0) &&
                (tf.in_arrear == null || tf.in_arrear.intValue() == 0) &&
                (tf.need_stu_info == null || tf.need_stu_info.intValue() == 0) &&
                (tf.need_allocation == null || tf.need_allocation.intValue() == 0);

        // Posted 50 ms later on the main looper, so it runs after the caller has finished its own
        // notifyDataSetChanged.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // update `state` for list
            ((TradingFlowAdapter) adapter).setStatisticsUiEnable(isEnable);
            ((TradingFlowAdapter) adapter).notifyDataSetChanged();

            // update UI for `tvStatistics`
            if (isEnable) {
                tvStatistics.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, svg, null);
                tvStatistics.setEnabled(true);
            } else {
                tvStatistics.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                tvStatistics.setEnabled(false);
            }

            // inflate top header
            inflateAbsoluteFirstItem();
        }, 50);
    }

    //init from list abs first item.
    private void inflateAbsoluteFirstItem() {
        // The floating header is taken from list[0] only when that entry is a header; otherwise it
        // is hidden.
        TradingFlowEntry top = null;
        if (!list.isEmpty()) {
            TradingFlowEntry a = list.get(0);
            if (a.getItemType() == R.layout.item_lv_trading_flow_header) {
                top = a;
            }
        }
        inflateFloatHeader(top);
        // Scrolling to the top keeps the list in line with the header just shown.
        layoutManager.scrollToPosition(0);
    }


    @Override
    protected TradingFlowAdapter adapter() {
        // The adapter works on the shared list, so each change to list here is followed by
        // notifyDataSetChanged.
        return new TradingFlowAdapter(list);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TradingFlowActivity.class);
        // NEW_TASK lets a Context that is not an Activity start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onResume() {
        // Android calls onResume after creation too, so the first load and each return from
        // another screen both reload here with isResumeRefresh set.
        super.onResume();
        isResumeRefresh = true;
        getDataFromNet();
    }

    private void statisticsUiEnableResume(TradingFlow tf) {
        boolean isEnable = (tf.unpaid == null || tf.unpaid.intValue() == 0) &&
                (tf.in_arrear == null || tf.in_arrear.intValue() == 0) &&
                (tf.need_stu_info == null || tf.need_stu_info.intValue() == 0) &&
                (tf.need_allocation == null || tf.need_allocation.intValue() == 0);

        // Same as statisticsUiEnable, except the header is picked from the current scroll position
        // and the list is not scrolled.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // update `state` for list
            ((TradingFlowAdapter) adapter).setStatisticsUiEnable(isEnable);
            ((TradingFlowAdapter) adapter).notifyDataSetChanged();

            // update UI for `tvStatistics`
            if (isEnable) {
                tvStatistics.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, svg, null);
                tvStatistics.setEnabled(true);
            } else {
                tvStatistics.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                tvStatistics.setEnabled(false);
            }

            // inflate top header
            inflateRelativeFirstItem();
        }, 50);
    }

    //init from the nearest header at or above the first visible item.
    private void inflateRelativeFirstItem() {
        TradingFlowEntry top = null;
        if (!list.isEmpty()) {
            // Walks up from the first visible row to the nearest header; a position of -1, before
            // any layout, skips the loop and hides the statistics.
            for (int i = layoutManager.findFirstVisibleItemPosition(); i >= 0; i--) {
                TradingFlowEntry a = list.get(i);
                if (a.getItemType() == R.layout.item_lv_trading_flow_header) {
                    top = a;
                    break;
                }
            }
        }
        inflateFloatHeader(top);
    }


    //更新账务列表
    private void updateListData(TradingFlow tf) {
        // A header is added only the first time a period_str appears, with its list index in
        // headerMap and its order in periodStrList; order rows follow it. Null periods and null or
        // empty order lists are skipped, though a period with no orders still gets its header.
        // Example: when page 1 ends with period P and page 2 starts with P, no second header is
        // added and P's rows continue after the ones already shown.
        List<Period> periodList = tf.periods;
        if (periodList == null) return;

        for (Period period : periodList) {
            if (period == null) continue;

            if (!headerMap.containsKey(period.getPeriod_str())) {
                headerMap.put(period.getPeriod_str(), list.size());      //记录标题
                periodStrList.add(period.getPeriod_str());

                TradingFlowEntry periodEntry = new TradingFlowEntry(period);
                list.add(periodEntry);
            }

            List<StudentOrder> stuOrderList = period.getList();
            if (CollectionUtils3.isNullOrEmpty(stuOrderList)) continue;
            for (StudentOrder so : stuOrderList) {
                TradingFlowEntry entry = new TradingFlowEntry(so);
                list.add(entry);
            }
        }
    }
}

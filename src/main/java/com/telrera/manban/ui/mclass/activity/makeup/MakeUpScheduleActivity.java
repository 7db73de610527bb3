/*
 * Shows the current organisation's make-up lessons as a list grouped under month headers, with
 * pull-to-refresh and load-more paging. A refresh asks page 0 for enough rows to cover every page
 * loaded so far, clears the list and rebuilds it; a load-more asks for the next page and appends
 * to the list. Both paths feed makeUpScheduleToList, which adds a header the first time a month
 * appears. Both then compare loadedMakeupCount with the server's total to decide whether more
 * pages remain. The paging state curPN, curCPP and curTotalCount is shared by the two paths and
 * stays at -1 until the first response is read.
 */
package com.telrera.manban.ui.mclass.activity.makeup;

import androidx.collection.ArrayMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.bean.MakeUpSchedule;
import com.telrera.manban.api.bean.base.Makeup;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.base.BaseRefreshActivity;
import com.telrera.manban.ui.mclass.adapter.MakeUpScheduleAdapter;
import com.telrera.manban.ui.mclass.sectionEntries.MakeUpScheduleEntries;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;

import com.orhanobut.logger.Logger;

import java.util.Map;

public class MakeUpScheduleActivity extends BaseRefreshActivity<MakeUpScheduleEntries> {
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;
    @BindView(R.id.btn_look_class)
    TextView btnEmptyAddMakeUp;
    @BindView(R.id.tv_add_make_up)
    TextView tvAddMakeUp;
    private ClassesApi classesApi;
    /**
     * Paging values from the last response: page number, count per page and server total. A -1 in
     * any of them means no response has been read yet, so the next refresh asks for the default 20
     * rows and takes the reply's values as they are.
     */
    private int curPN = -1;
    private int curCPP = -1;
    private int curTotalCount = -1;
    /**
     * Organisation whose lessons are fetched; read from the session in getData and passed to every
     * request, refresh and load-more alike.
     */
    private int orgId;

    @Override
    protected boolean addDefaultFooter() {
        return false;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_make_up_schedule;
    }

    @Override
    protected BaseQuickAdapter adapter() {
        BaseQuickAdapter adapter = new MakeUpScheduleAdapter(R.layout.item_lv_make_up_schedule_group_item,
                R.layout.item_lv_make_up_schedule_group_head, list);
        // A tap opens the lesson detail screen for the lesson's id. Out-of-range positions and
        // entries without a Makeup, such as month headers, do nothing.
        adapter.setOnItemClickListener((adap, view, position) -> {
            if (position < 0 || position >= list.size()) {
                return;
            }
            MakeUpScheduleEntries entries = list.get(position);
            if (entries == null) {
                return;
            }
            Makeup makeup = entries.t;
            if (makeup == null) {
                return;
            }
            LessonDetailActivityWithTvRight.Companion.start(MakeUpScheduleActivity.this, makeup.id);
        });
        return adapter;
    }

    @Override
    protected void addFooterView(String hint) {
        // Inflates the load-more layout as a plain footer that shows the hint; a null hint is
        // shown as empty text.
        if (hint == null) hint = "";
        LinearLayout view = (LinearLayout) DeviceUtils.inflateView(this, R.layout.item_lv_load_more);
        TextView tv = view.findViewById(R.id.tv_lode_more_tip);
        tv.setText(hint);
        adapter.addFooterView(view);
    }

    @Override
    protected void getData() {
        orgId = mSession.getCurrentOrgId();
    }

    @Override
    protected void getDataFromNet() {
        // 计算要请求的总条数
        int cpp = 20;
        // Before any response, a refresh asks for 20 rows. After that it asks page 0 for every
        // page seen so far in one request, so a refresh keeps the depth the user has scrolled to:
        // curPN 2 and curCPP 20 give (2 + 1) * 20 = 60 rows.
        if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
            cpp = 20;
        } else {
            cpp = (curPN + 1) * curCPP;
        }
        int finalRequestCount = cpp;
        addDisposable(classesApi.getMakeUpSchedules(orgId, 0, finalRequestCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(makeUpSchedule -> {
                    if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
                        curPN = makeUpSchedule.pn;
                        curCPP = makeUpSchedule.cpp;
                        curTotalCount = makeUpSchedule.total_count;
                    } else {
                        if (makeUpSchedule.total_count < finalRequestCount) {// 返回总数少于请求条数，按总数回算当前页码
                            // Example with curCPP 20: a total of 45 gives 45 / 20 - 1 = 1, and the
                            // remainder 5 lifts it to 2; a total of 40 stays at 1. A total of 0
                            // gives -1, so the next refresh goes back to the first-response
                            // branch.
                            curPN = makeUpSchedule.total_count / curCPP - 1;
                            if (makeUpSchedule.total_count % curCPP > 0) {  // 最后一页未排满，页码加一
                                curPN = curPN + 1;
                            }
                        }
                        curTotalCount = makeUpSchedule.total_count;
                    }
                    // A refresh replaces the whole list, so the month map in makeUpScheduleToList
                    // starts empty and every month gets a fresh header.
                    list.clear();

                    makeUpScheduleToList(makeUpSchedule);

                    // With no rows, the list is hidden and the empty view is shown instead; its
                    // button leads into the add-make-up flow through onViewClicked.
                    if (CollectionUtils.isEmpty(list)) {
                        recyclerView.setVisibility(View.GONE);
                        llEmptyView.setVisibility(View.VISIBLE);
                        tvEmptyText.setText(R.string.no_make_up_schedule);
                        btnEmptyAddMakeUp.setText(R.string.create_make_up_schedule);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        llEmptyView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        // If the lessons shown now cover the server total, load-more is switched
                        // off and the footers are replaced by one empty footer. Otherwise
                        // load-more is enabled, which also registers the listener for the next
                        // page.
                        if (loadedMakeupCount() >= curTotalCount) {
                            setEnableLoadMore(adapter, false);
                            adapter.removeAllFooterView();
                            addFooterView("");
                        } else {
                            setEnableLoadMore(adapter, true);
                        }
                    }
                    Logger.i("加载更多页尚需大量数据进行修正，模仿 SelectMakeUpStudentActivity 完成");
                }, throwable -> {
                    RequestUiUtils.handleRequestError(throwable, refreshLayout, null);
                }, () -> {
                    RequestUiUtils.stopRefreshing(refreshLayout, null);
                }));
    }

    private void makeUpScheduleToList(MakeUpSchedule makeUpSchedule) {
        // The month map is seeded with the months already in the list, so a month that already has
        // a header from an earlier page gets no second header in a later page.
        Map<String, String> existedMonthMap = new ArrayMap<>();
        for (MakeUpScheduleEntries e : list) {
            if (e != null && e.t != null) {
                existedMonthMap.put(DateUtils.formatSeconds(e.t.start_time, "yyyy年MM月"), "I'm just a flag");
            }
        }
        // Drains the response's list from the front, so the MakeUpSchedule passed in is left with
        // no makeups, and rows keep the server's order. ArrayMap.put returns the previous value,
        // so null means the month is new and a header goes in before its first lesson. Example:
        // lessons in March, March and April give a March header, two lessons, an April header,
        // then one lesson.
        while (makeUpSchedule.getMakeups().size() > 0) {
            Makeup makeup = makeUpSchedule.getMakeups().remove(0);
            String formatMonth = DateUtils.formatSeconds(makeup.start_time, "yyyy年MM月");
            if (existedMonthMap.put(formatMonth, "I'm just a flag") == null) {// 该月份未写入eneries, 需要写入
                list.add(new MakeUpScheduleEntries(true, formatMonth));
            }
            list.add(new MakeUpScheduleEntries(makeup));
        }
    }

    /**
     * Counts only rows that carry a Makeup, so month headers are left out. This is the number
     * compared with the server total, because list.size() would include the headers.
     */
    private int loadedMakeupCount() {
        int count = 0;
        for (MakeUpScheduleEntries e : list) {
            if (e != null && e.t != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Turns load-more on or off on the adapter. Only enabling sets the listener. The listener asks
     * for page curPN + 1 with curCPP rows and appends the result without clearing the list.
     */
    private void setEnableLoadMore(@NonNull BaseQuickAdapter adapter, boolean enable) {
        adapter.setEnableLoadMore(enable);
        if (!enable) {
            return;
        }
        adapter.setOnLoadMoreListener(() -> {
            addDisposable(classesApi.getMakeUpSchedules(orgId, curPN + 1, curCPP)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(makeUpSchedule -> {
                        makeUpScheduleToList(makeUpSchedule);
                        // Paging values are taken from this reply. The next load-more therefore
                        // asks for the page after it, and a later refresh sizes its request from
                        // them.
                        curPN = makeUpSchedule.pn;
                        curCPP = makeUpSchedule.cpp;
                        curTotalCount = makeUpSchedule.total_count;
                        // Once every lesson is loaded, loadMoreEnd(true) ends paging, and the
                        // footer is swapped for an empty one, as in the refresh path.
                        if (loadedMakeupCount() >= curTotalCount) {
                            adapter.loadMoreEnd(true);
                            adapter.removeAllFooterView();
                            addFooterView("");
                        } else {
                            list.size();
                        }
                        this.adapter.notifyDataSetChanged();

                    }, throwable -> {
                        // On failure the error is posted and the adapter is told the load failed.
                        // The page counters stay as they were, so a retry asks for the same page.
                        RequestUiUtils.postErrorEvent(throwable);
                        adapter.loadMoreFail();
                    }, () -> {
                        adapter.loadMoreComplete();
                    }));
        }, recyclerView);
    }

    @Override
    protected void initData() {
        // Builds the API from the base class's retrofit instance; it must exist before
        // getDataFromNet runs.
        classesApi = retrofit.create(ClassesApi.class);
    }

    @Override
    protected void initDefCallOrder() {
        super.initDefCallOrder();
        // Shows the refresh indicator after the base start-up sequence has run.
        refreshLayout.setRefreshing(true);
    }

    public static void start(Context context) {
        Intent i = new Intent(context, MakeUpScheduleActivity.class);
        // NEW_TASK lets this screen be started from a context that is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result, whatever its request code, triggers a full refresh. Through the
        // cpp calculation in getDataFromNet, that refresh keeps the depth already loaded.
        if (resultCode == RESULT_OK) {
            getDataFromNet();
        }
    }

    @OnClick({R.id.btn_look_class, R.id.tv_make_up_schedule, R.id.tv_add_make_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_look_class:
            case R.id.tv_add_make_up:
                // Both the empty-view button and the add button start student selection with
                // request code 32; its result comes back to onActivityResult.
                SelectMakeUpStudentActivity.startForResult(MakeUpScheduleActivity.this,
                        "先选学生，后续为该学生选定课节进行补课",
                        32);
                break;
            case R.id.tv_make_up_schedule:
                // This case only logs the list's visibility and size.
                Logger.i("super.recyclerView.getVisibility()==View.VISIBLE : " + (super.recyclerView.getVisibility() == View.VISIBLE));
                Logger.i("super.list.size()" + super.list.size());
                break;
            default:
        }
    }
}

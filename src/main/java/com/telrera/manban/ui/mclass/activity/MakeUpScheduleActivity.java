/*
 * Lists a class's makeup lessons grouped by month, with load-more paging. requestData() fetches
 * from page 0 enough rows to cover every page loaded so far, replaces the list and decides whether
 * load-more stays on. loadNextPage() appends the following page. Both paths feed addMakeUps(),
 * which inserts month header rows. They share currentPage, pageSize and totalCount, which stay -1
 * until the first response arrives.
 */
package com.telrera.manban.ui.mclass.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.d.a.j;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.bean.MakeUpSchedule;
import com.telrera.manban.api.bean.base.Makeup;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseRefreshActivity;
import com.telrera.manban.ui.mclass.entity.MakeUpScheduleItem;
import com.telrera.manban.ui.mclass.adapter.MakeUpScheduleAdapter;
import com.telrera.manban.ui.sign.activity.LessonDetailsActivity;

import java.util.HashMap;
import java.util.Map;

import java8.util.concurrent.CompletableFuture;

import org.b.a.d;

/**
 * 补课约课
 */
public class MakeUpScheduleActivity extends BaseRefreshActivity<MakeUpScheduleItem> {

    private ClassesApi api;

    /** 当前页号 */
    private int currentPage = -1;
    /** 每页总数 */
    private int pageSize = -1;
    /** 总数目 */
    private int totalCount = -1;

    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;
    @BindView(R.id.btn_look_class)
    TextView btnEmptyAddMakeUp;
    @BindView(R.id.tv_add_make_up)
    TextView tvAddMakeUp;

    // 当前班级 id
    private int classId;

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void setFooterTip(String tip) {
        // A new footer view is inflated on each call, and a null tip is shown as empty text.
        LinearLayout footerView = (LinearLayout) ViewUtils.inflate(this, R.layout.item_lv_load_more);
        TextView tvLoadMoreTip = (TextView) footerView.findViewById(R.id.tv_lode_more_tip);
        if (tip == null) {
            tip = "";
        }
        tvLoadMoreTip.setText(tip);
        adapter.addFooterView(footerView);
    }

    @Override
    protected CompletableFuture<Void> requestData() {
        // 第一次请求最新的数据
        int count = 20;
        // Paging counts as known only once a response has set all three fields; until then 20 rows
        // are requested. After that the request covers every page loaded so far: with currentPage
        // 2 and pageSize 20, it asks for 60 rows from page 0.
        if (currentPage != -1 && totalCount != -1 && pageSize != -1) {
            count = (currentPage + 1) * pageSize;
        }
        // Captured so the response handler can compare the new total with the number of rows that
        // were requested.
        final int finalCount = count;
        //  首先获取最新的数据,刷新显示.
        return api.getMakeUpSchedules(classId, 0, count).a(makeUpSchedule -> {
            // 第一次请求记录页码等.
            if (currentPage == -1 || pageSize == -1 || totalCount == -1) {
                currentPage = makeUpSchedule.pn;
                pageSize = makeUpSchedule.cpp;
                totalCount = makeUpSchedule.total_count;
            } else {
                // 总数变少时,跳到最后一页
                if (makeUpSchedule.total_count < finalCount) {
                    // When fewer rows exist than were requested, currentPage moves to the last
                    // page that holds data, counting pages from 0. With pageSize 20, a total of 45
                    // gives 45/20-1 = 1, and the remainder of 5 lifts it to 2. A total of 40 stays
                    // at 1.
                    currentPage = (makeUpSchedule.total_count / pageSize) - 1;
                    // 处理最后一页非满的情况.
                    if ((makeUpSchedule.total_count % pageSize) > 0) {
                        currentPage += 1;
                    }
                }
                totalCount = makeUpSchedule.total_count;
            }

            // Cleared first so that addMakeUps() finds no old header rows and rebuilds every month
            // group.
            list.clear();
            addMakeUps(makeUpSchedule);
        }).a(v -> {
            if (CollectionUtils3.isEmpty(list)) {
                // With no rows, the list is hidden and the empty view is shown with its text and
                // button label set.
                recyclerView.setVisibility(View.GONE);
                llEmptyView.setVisibility(View.VISIBLE);
                tvEmptyText.setText(R.string.no_make_up_schedule);
                btnEmptyAddMakeUp.setText(R.string.create_make_up_schedule);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                llEmptyView.setVisibility(View.GONE);
                // makeupCount() skips header rows, so load-more is turned off only once every
                // makeup reported by totalCount is in the list; the footer is then replaced with a
                // blank tip.
                adapter.notifyDataSetChanged();
                // 处理 加载更多功能
                if (makeupCount() >= totalCount) {
                    setLoadMoreEnabled(adapter, false);
                    adapter.removeAllFooterView();
                    setFooterTip("");
                } else {
                    setLoadMoreEnabled(adapter, true);
                }
            }

            j.c("加载更多页尚需大量数据进行修正，模仿 SelectMakeUpStudentActivity 完成");
        }, ApiCallbacks.executor());
    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        // Takes two layouts: one for makeup rows and one for month header rows.
        MakeUpScheduleAdapter adapter = new MakeUpScheduleAdapter(R.layout.item_lv_make_up_schedule_group_item, R.layout.item_lv_make_up_schedule_group_head, list);
        adapter.setOnItemClickListener(this::onItemClick);
        return adapter;
    }


    /**
     * Opens LessonDetailsActivity with the id of the Makeup held by the tapped row.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 前往课节详情
        LessonDetailsActivity.start(MakeUpScheduleActivity.this, ((Makeup) list.get(position).t).id);
    }

    /**
     * Drains makeUpSchedule's list, removing each makeup as it is added. A month header row goes
     * before the first makeup of each month that has no header in the list yet.
     */
    private void addMakeUps(MakeUpSchedule makeUpSchedule) {
        // Seeded with the month headers already in the list, so a page appended by loadNextPage()
        // that continues an existing month adds no second header. The map serves as a set, and its
        // values are never read.
        Map<String, String> groups = new HashMap<>();
        for (MakeUpScheduleItem item : list) {
            if (item.isHeader) {
                groups.put(item.header, "I'm just a flag");
            }
        }
        String groupName = null;
        while (makeUpSchedule.getMakeups().size() > 0) {
            // 按照月份分组.
            Makeup makeup = (Makeup) makeUpSchedule.getMakeups().remove(0);
            groupName = DateUtils.formatSeconds(makeup.start_time, "yyyy年MM月");
            // put() returns null only the first time a month key is seen. For example, makeups
            // from January, January and February give a January header, two rows, a February
            // header and one row.
            if (groups.put(groupName, "I'm just a flag") == null) {
                list.add(new MakeUpScheduleItem(true, groupName));
            }
            list.add(new MakeUpScheduleItem(makeup));
        }
    }


    /**
     * Number of makeup rows in the list, month header rows excluded.
     */
    private int makeupCount() {
        int count = 0;
        for (MakeUpScheduleItem item : list) {
            if (!item.isHeader) {
                count++;
            }
        }
        return count;
    }

    /**
     * 设定是否可以加载更多
     */
    private void setLoadMoreEnabled(@d BaseQuickAdapter adapter, boolean enabled) {
        // Disabling returns early and leaves any earlier load-more listener registered.
        adapter.setEnableLoadMore(enabled);
        if (!enabled)
            return;

        adapter.setOnLoadMoreListener(
                () -> loadNextPage(adapter)
                , recyclerView);
    }

    /**
     * 加载更多页
     */
    private void loadNextPage(@d BaseQuickAdapter adapter) {
        // Requests the page after currentPage. updatePaging() appends the rows and adopts the
        // response's paging, onLoadMoreDone() ends load-more once all rows are present, and
        // onLoadMoreResult() reports success or failure to the adapter.
        api.getMakeUpSchedules(classId, currentPage + 1, pageSize).a(makeUpSchedule -> {
            updatePaging(makeUpSchedule);
        }).a(aVoid -> {
            onLoadMoreDone(adapter, aVoid);
        }, ApiCallbacks.executor()).a((aVoid, e) -> {
            onLoadMoreResult(adapter, aVoid, e);
        }, ApiCallbacks.executor());
    }

    /**
     * 更新分页信息
     */
    private void updatePaging(MakeUpSchedule makeUpSchedule) {
        addMakeUps(makeUpSchedule);
        // Unlike requestData(), paging is taken straight from the response, so currentPage becomes
        // the page just loaded.
        currentPage = makeUpSchedule.pn;
        pageSize = makeUpSchedule.cpp;
        totalCount = makeUpSchedule.total_count;
    }

    /**
     * 加载更多完成
     */
    private void onLoadMoreDone(@d BaseQuickAdapter adapter, Void aVoid) {
        // 处理 加载更多功能
        if (makeupCount() >= totalCount) {
            // Uses the same end-of-data test as requestData(), with makeupCount() leaving out
            // header rows.
            adapter.loadMoreEnd(true);
            adapter.removeAllFooterView();
            setFooterTip("");
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 加载更多结果
     */
    private static void onLoadMoreResult(@d BaseQuickAdapter adapter, Void aVoid, Throwable e) {
        // A null Throwable marks success. Either way, the outcome is then passed to
        // ApiCallbacks.completionHandler().
        if (e == null) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreFail();
            e.printStackTrace();
        }
        ApiCallbacks.completionHandler().accept(aVoid, e);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_up_schedule;
    }

    @Override
    protected void initApi() {
        api = apiFactory.create(ClassesApi.class);
    }

    @Override
    protected void initParams() {
        // classId comes from the user session, not from the intent.
        classId = userSession.getClassId();
    }

    @OnClick({R.id.btn_look_class, R.id.tv_make_up_schedule, R.id.tv_add_make_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The empty-state button and the add button both open SelectMakeUpStudentActivity with
            // request code 1.
            case R.id.btn_look_class:
            case R.id.tv_add_make_up:
                startActivityForResult(new Intent(this, SelectMakeUpStudentActivity.class), 1);
                break;
            case R.id.tv_make_up_schedule:
                j.c("super.recyclerView.getVisibility()==View.VISIBLE : " + (recyclerView.getVisibility() == View.VISIBLE));
                j.c("super.list.size()" + list.size());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for any request code calls refresh(); all other results are ignored.
        if (resultCode == RESULT_OK) {
            refresh();
        }
    }
}

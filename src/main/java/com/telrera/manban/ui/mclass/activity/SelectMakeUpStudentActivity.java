/*
 * Lists the no-sign lesson rows that getNoSignStudents returns for classId. The user toggles rows
 * into a selection, and the schedule button turns the selected rows into a MakeUpStudents object
 * keyed by student id. A bottom menu then opens either SelectMakeUpClassActivity or
 * AddMakeUpLessonActivity with that object. The swipe gesture and the retry tip both load through
 * refresh: the first load sets pageNumber, pageSize and totalCount, later refreshes ask for every
 * page seen so far, and load-more appends further pages. When a started screen returns RESULT_OK
 * for request 5 or 6, this screen finishes with RESULT_OK too.
 */
package com.telrera.manban.ui.mclass.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.d.a.j;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.api.bean.NoSignStudents;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity;
import com.telrera.manban.ui.common.dialog.BottomMenuDialog;
import com.telrera.manban.ui.mclass.adapter.SelectMakeUpStudentAdapter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import java8.util.concurrent.CompletableFuture;

import org.b.a.d;

public class SelectMakeUpStudentActivity extends BaseRecyclerActivity<NoSignStudents.NoSignLessonsBean> implements
  SwipeRefreshLayout.OnRefreshListener {

  private StudentApi studentApi;
  /**
   * A value of -1 in any of these three means no page has loaded yet; loadStudents and
   * handleStudents test for it.
   */
  private int pageNumber = -1;
  private int pageSize = -1;
  private int totalCount = -1;

  @BindView(R.id.refresh_layout)
  protected SwipeRefreshLayout refreshLayout;
  @BindView(R.id.tv_empty_tip)
  TextView tvEmptyTip;
  @BindView(R.id.tv_schedule_time_button)
  TextView tvScheduleTimeButton;

  /**
   * Keys are the list positions of the selected rows; each value repeats its key, so only the key
   * set is read.
   */
  private Map<Integer, Integer> selectedPositions = new HashMap<>();
  /**
   * Maps student id to name for the current selection; onViewClicked rebuilds it and the absence
   * summary reads it.
   */
  private Map<Integer, String> selectedNames = new HashMap<>();
  private BottomMenuDialog menuDialog;
  private MakeUpStudents makeUpStudents = null;
  private int classId;
  @BindView(R.id.tv_select_num)
  TextView tvSelectNum;
  @BindView(R.id.rl_statistics_arrange)
  RelativeLayout rlStatisticsArrange;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Starts the first load as soon as the base setup in super.onCreate has run.
    refresh();
  }

  @Override
  protected void initViews() {
    super.initViews();
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setColorSchemeResources(R.color.themeColor);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
  }

  @Override
  protected void showLoadMoreTip(String s) {
    LinearLayout layout;
    TextView tv;
    // A null tip is shown as empty text; each call adds another footer, so callers remove the
    // existing footers first.
    s = s == null ? "" : s;
    layout = (LinearLayout) ViewUtils.inflate(this, R.layout.item_lv_load_more);
    tv = (TextView) layout.findViewById(R.id.tv_lode_more_tip);
    tv.setText(s);
    adapter.addFooterView(layout);
  }

  @Override
  protected boolean isPagingEnabled() {
    return false;
  }

  protected CompletableFuture<Void> loadStudents() {
    // Before any load the request asks for 20 rows; after that it asks for every page seen so far,
    // e.g. pageNumber 1 and pageSize 20 give (1 + 1) × 20 = 40 rows, so a refresh keeps the pages
    // already loaded.
    final int currentSize = pageNumber == -1 || pageSize == -1 || totalCount == -1 ? 20 : (pageNumber + 1) * pageSize;
    // The start stays 0, so each refresh requests the list from its beginning.
    int startNumber = 0;
    return this.studentApi.getNoSignStudents(classId, null, null, startNumber, currentSize)
      .a(students -> handleStudents(currentSize, students), ApiCallbacks.callbackExecutor())
      .a(this::updateEmptyState, ApiCallbacks.callbackExecutor());
  }

  private void handleStudents(int currentSize, NoSignStudents students) {
    // On the first response, the paging values are taken exactly as the reply reports them.
    if (pageNumber == -1 || pageSize == -1 || totalCount == -1) {
      pageNumber = students.pn;
      pageSize = students.cpp;
      totalCount = students.total_count;
    } else {
      // When fewer rows exist than were asked for, pageNumber is recomputed from the total: a
      // total of 45 with pageSize 20 gives 45 / 20 − 1 = 1, and the remainder 5 raises it to 2.
      if (students.total_count < currentSize) {
        pageNumber = students.total_count / pageSize - 1;
        if (students.total_count % pageSize > 0) {
          pageNumber++;
        }
      }
      totalCount = students.total_count;
    }
    // The reply covers the whole range from 0, so it replaces the list rather than adding to it.
    items.clear();
    items.addAll(students.no_sign_lessons);
  }

  private void updateEmptyState(Void v) {
    if (CollectionUtils3.isEmpty(items)) {
      recyclerView.setVisibility(View.GONE);
      rlStatisticsArrange.setVisibility(View.GONE);
      tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tip_empty_64_9dbef6), null, null);
      tvEmptyTip.setText(R.string.nobody_need_make_up);
      tvEmptyTip.setVisibility(View.VISIBLE);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      rlStatisticsArrange.setVisibility(View.VISIBLE);
      tvEmptyTip.setVisibility(View.GONE);
      adapter.notifyDataSetChanged();
      // The selection is cleared because its positions refer to the rows of the previous list, and
      // the counter is reset to 0.
      selectedPositions.clear();
      // %2d pads the count to two characters, so a count of 3 prints as " 3".
      tvSelectNum.setText(String.format(Locale.CHINA, "已选择 %2d 个", selectedPositions.size()));
      // Once every row is loaded, load-more is switched off and a single footer with an empty tip
      // is shown; otherwise the load-more listener is installed.
      if (items.size() >= totalCount) {
        setLoadMoreEnabled(adapter, false);
        adapter.removeAllFooterView();
        showLoadMoreTip("");
      } else {
        setLoadMoreEnabled(adapter, true);
      }
    }
  }

  @Override
  protected BaseQuickAdapter createAdapter() {
    BaseQuickAdapter adapter = new SelectMakeUpStudentAdapter(R.layout.item_lv_make_up_select_student, items);
    adapter.setOnItemClickListener(this::onItemClick);
    adapter.setOnItemChildClickListener(this::onItemChildClick);
    return adapter;
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    toggleSelect(position);
  }

  private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    toggleSelect(position);
  }

  @Override
  protected void initApis() {
    studentApi = apiFactory.create(StudentApi.class);
  }

  @Override
  protected void initData() {
    classId = userSession.getId();
  }

  public void refresh() {
    refreshLayout.setRefreshing(true);
    loadStudents().a(this::onLoadFinished, ApiCallbacks.callbackExecutor());
  }

  private void onLoadFinished(Void v, Throwable throwable) {
    if (throwable != null) {
      if (throwable.getMessage().equals("java.net.SocketTimeoutException: timeout")) {
        tvEmptyTip.setText(R.string.connect_timeout_pull_retry);
        tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tip_connect_timeout_64_9dbef6), null, null);
        tvEmptyTip.setOnClickListener(this::onRetryClick);
        recyclerView.setVisibility(View.GONE);
        rlStatisticsArrange.setVisibility(View.GONE);
        tvEmptyTip.setVisibility(View.VISIBLE);
      }
    }
    refreshLayout.setRefreshing(false);
    ApiCallbacks.errorHandler().accept(v, throwable);
  }

  private void onRetryClick(View v) {
    if (refreshLayout.isRefreshing()) {
      return;
    }
    refresh();
  }

  private void toggleSelect(int position) {
    // Flips the row's flag for the adapter to draw, and mirrors the change in selectedPositions,
    // which drives the counter and onViewClicked.
    items.get(position).isSel = !items.get(position).isSel;
    recyclerView.getAdapter().notifyItemChanged(position);
    if (selectedPositions.containsKey(position)) {
      selectedPositions.remove(position);
    } else {
      selectedPositions.put(position, position);
    }
    tvSelectNum.setText(String.format(Locale.CHINA, "已选择 %2d 个", selectedPositions.size()));
  }

  private void setLoadMoreEnabled(@d BaseQuickAdapter adapter, boolean enabled) {
    adapter.setEnableLoadMore(enabled);
    // Disabling only switches load-more off; the listener is attached only when enabling.
    if (!enabled) { return; }
    adapter.setOnLoadMoreListener(() -> loadMore(adapter), recyclerView); // 设置加载监听
  }

  private void loadMore(@d BaseQuickAdapter adapter) {
    // Requests the page at pageNumber + 1 with the current pageSize; appendStudents,
    // onLoadMoreSuccess and onLoadMoreFinished are chained in that order on the callback executor,
    // and the last one also receives any throwable.
    studentApi.getNoSignStudents(classId, null, null, pageNumber + 1, pageSize)
      .a(this::appendStudents, ApiCallbacks.callbackExecutor())    //请求,回调
      .a(v -> onLoadMoreSuccess(adapter, v), ApiCallbacks.callbackExecutor())
      .a((v, throwable) -> onLoadMoreFinished(adapter, v, throwable), ApiCallbacks.callbackExecutor());
  }

  private void appendStudents(NoSignStudents students) {
    // Appends rather than replaces, and takes the paging values from the reply so the next
    // loadMore asks for the following page.
    items.addAll(students.no_sign_lessons);
    pageNumber = students.pn;
    pageSize = students.cpp;
    totalCount = students.total_count;
  }

  private void onLoadMoreSuccess(@d BaseQuickAdapter adapter, Void v) {
    // Exactly totalCount rows means the end: load-more is ended and one footer with an empty tip
    // is shown.
    if (items.size() == totalCount) {
      adapter.loadMoreEnd(true);
      adapter.removeAllFooterView();
      showLoadMoreTip("");
    } else if (items.size() <= totalCount) {
      items.size();
      int count = totalCount;
    }
    this.adapter.notifyDataSetChanged();
  }

  private static void onLoadMoreFinished(@d BaseQuickAdapter adapter, Void v, Throwable throwable) {
    // Success completes the adapter's load-more state and failure marks it failed; both paths then
    // go to the shared error handler.
    if (throwable == null) {
      adapter.loadMoreComplete();
    } else {
      adapter.loadMoreFail();
      throwable.printStackTrace();
    }
    ApiCallbacks.errorHandler().accept(v, throwable);
  }

  @OnClick(R.id.tv_schedule_time_button)
  public void onViewClicked() {
    // With nothing selected, a tip is shown and no menu opens.
    if (selectedPositions.size() == 0) {
      ToastUtils2.showTip(getString(R.string.at_least_select_one_student), this);
      return;
    }
    // The menu dialog is built once and reused on later clicks.
    if (menuDialog == null) {
      initMenuDialog();
    }
    // The object is built anew each time from the current selection, so earlier picks do not carry
    // over; each row adds its student id with the row id, and the student's name is kept for the
    // absence summary.
    makeUpStudents = new MakeUpStudents();
    selectedNames.clear();
    for (Integer value : selectedPositions.keySet()) {
      NoSignStudents.NoSignLessonsBean bean = items.get(value);
      makeUpStudents.put(bean.student.id, bean.id);
      selectedNames.put(bean.student.id, bean.student.name);
    }
    menuDialog.show(getFragmentManager(), "menus");
  }

  @Override
  public void onRefresh() {
    j.c("refreshLayout.isRefreshing() = " + refreshLayout.isRefreshing());
    refresh();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_select_make_up_student;
  }

  private void initMenuDialog() {
    menuDialog = new BottomMenuDialog();
    menuDialog.setMenus(CollectionUtils3.toArrayList(new String[]{"跟班补课", "单独补课"}));
    menuDialog.setOnMenuClickListener(this::onMenuItemSelected);
  }

  private void onMenuItemSelected(int position, String string, Object o) {
    // Position 0, the first menu entry, opens class selection; position 1 opens
    // AddMakeUpLessonActivity with a summary text.
    switch (position) {
      case 0:
        SelectMakeUpClassActivity.start(this, makeUpStudents);
        break;
      case 1:
        StringBuilder sb = new StringBuilder();
        for (Integer studentID : selectedNames.keySet()) {
          // Each entry is a name followed by the size of the Set that makeUpStudents' map holds
          // for that student, shown as the absence count, then a separator.
          sb.append(selectedNames.get(studentID)).append("(缺勤").append(((Set) makeUpStudents.getMap().get(studentID)).size()).append("次)");
          sb.append('、');
        }
        // onViewClicked only opens the menu with a non-empty selection, so sb holds at least one
        // entry and its trailing separator can be cut off.
        AddMakeUpLessonActivity.start(this, sb.substring(0, sb.length() - 1), makeUpStudents);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only successful results matter; request codes 5 and 6 close this screen with RESULT_OK
    // unless a load is in progress.
    if (resultCode != RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case 5:
      case 6:
        if (!refreshLayout.isRefreshing()) {
          setResult(RESULT_OK);
          finish();
        }
        break;
    }
  }

}

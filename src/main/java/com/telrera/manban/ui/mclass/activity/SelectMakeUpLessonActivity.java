/*
 * Lets the user pick a lesson for a make-up request. start packs the make-up students, class id
 * and class name into the intent, and initData unpacks them. loadLessons fetches the class's
 * make-up lessons for the students' id string into the inherited items list, and refresh runs that
 * load under the refresh spinner. Tapping a lesson writes its id into the shared MakeUpStudents
 * object and opens a confirm dialog whose OK button submits it; on success the screen sets
 * RESULT_OK and finishes.
 */
package com.telrera.manban.ui.mclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.d.a.j;
import com.telrera.manban.R;
import com.telrera.manban.api.CourseApi;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.MakeUpLessons;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ui.common.base.BaseRefreshActivity;
import com.telrera.manban.ui.common.dialog.LoadingDialog;
import com.telrera.manban.ui.mclass.adapter.SelectMakeUpLessonAdapter;

import java8.util.concurrent.CompletableFuture;

public class SelectMakeUpLessonActivity extends BaseRefreshActivity<Lesson> {

  /**
   * Id string of the make-up students, read from the MakeUpStudents extra in initData and sent
   * with every lessons query.
   */
  private String makeUpStudentsId;
  private CourseApi courseApi;
  private int classId;
  private MakeUpStudents makeUpStudents;
  private LessonApi lessonApi;
  private String className;
  @BindView(R.id.tv_empty_tip)
  TextView tvEmptyTip;

  /**
   * Opens the screen for a result with request code 4; makeUpStudents must be non-null because its
   * toString is called before the start.
   */
  public static void start(Activity context, int classID, String className, MakeUpStudents makeUpStudents) {
    Intent starter = new Intent(context, SelectMakeUpLessonActivity.class);
    starter.putExtra("make_up_students", makeUpStudents);
    starter.putExtra("class_id", classID);
    starter.putExtra("class_name", className);
    j.c(makeUpStudents.toString());
    context.startActivityForResult(starter, 4);
  }

  @Override
  protected void showLoadMoreTip(String string) {

    super.showLoadMoreTip(string);
  }

  @Override
  protected CompletableFuture<Void> loadLessons() {
    // The response is handed first to showLessons and then to updateEmptyState, each on
    // ApiCallbacks.callbackExecutor(), so the list is filled before the empty state is judged.
    return courseApi.getMakeUpLessons(classId, makeUpStudentsId)
      .a(this::showLessons, ApiCallbacks.callbackExecutor())
      .a(this::updateEmptyState, ApiCallbacks.callbackExecutor());
  }

  private void showLessons(MakeUpLessons lessons) {
    // Clearing first makes a refresh replace the earlier lessons rather than append to them.
    items.clear();
    items.addAll(lessons.lessons);
  }

  private void updateEmptyState(Void v) {
    // Only the non-empty branch notifies the adapter; when empty, the list is hidden behind the
    // empty tip instead.
    if (items.size() > 0) {
      adapter.notifyDataSetChanged();
      tvEmptyTip.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    } else {
      tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tip_empty_64_9dbef6), null, null);
      tvEmptyTip.setText(R.string.no_make_up_lesson);
      tvEmptyTip.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
  }

  @Override
  public void refresh() {
    refreshLayout.setRefreshing(true);
    // onLoadFinished is chained after loadLessons' stages and also receives any throwable from
    // them, so the spinner is switched off on success and on failure.
    loadLessons().a(this::onLoadFinished, ApiCallbacks.callbackExecutor());
  }

  /**
   * 加载完成回调
   */
  private void onLoadFinished(Void v, Throwable throwable) {
    if (throwable != null) {
      // Only a message equal to this exact timeout text switches to the tappable retry tip; other
      // errors leave the views as they are and reach only the shared error handler below.
      if (throwable.getMessage().equals("java.net.SocketTimeoutException: timeout")) {
        tvEmptyTip.setText(R.string.connect_timeout_pull_retry);
        tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tip_connect_timeout_64_9dbef6), null, null);
        tvEmptyTip.setOnClickListener(this::onRetryClick);
        tvEmptyTip.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
      }
    }
    refreshLayout.setRefreshing(false);
    ApiCallbacks.errorHandler().accept(v, throwable);
  }

  private void onRetryClick(View v) {
    // Taps during a running load are ignored so no second request starts.
    if (refreshLayout.isRefreshing()) {
      return;
    }
    refresh();
  }

  @Override
  protected BaseQuickAdapter createAdapter() {
    // className comes from initData, which turns a missing extra into an empty string rather than
    // null.
    BaseQuickAdapter adapter = new SelectMakeUpLessonAdapter(R.layout.item_lv_make_up_select_lesson_item, items, className);
    adapter.setOnItemClickListener(this::onItemClick);
    return adapter;
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    Lesson lesson = items.get(position);
    // The chosen lesson id is stored in the shared MakeUpStudents before the dialog opens, so
    // submitMakeUp sends that lesson.
    makeUpStudents.setLesson_id(lesson.id);
    new LoadingDialog().setMessage(getString(R.string.submit_make_up_info_confirm))
      .setNegativeButton(getString(R.string.cancel), SelectMakeUpLessonActivity::dismissDialog)
      .setPositiveButton(getString(R.string.ok), this::submitMakeUp)
      .show(getFragmentManager(), null);
  }

  private static void dismissDialog(LoadingDialog dialog, View view, ProgressBar p, TextView tv) {
    dialog.dismiss();
  }

  private void submitMakeUp(LoadingDialog dialog, View view, ProgressBar progressBar, TextView loadingTipText) {
    // The progress bar is shown and the dialog buttons hidden, so the buttons cannot be pressed
    // again while the request is out.
    loadingTipText.setText("正在提交数据 · · ·");
    progressBar.setVisibility(View.VISIBLE);
    dialog.setButtonVisibility(View.GONE);
    // The dialog is captured in the lambda so onSubmitFinished can dismiss it once the submit has
    // finished, whether it succeeded or failed.
    lessonApi.submitFollowClassMakeUpRequest(makeUpStudents.toFollowClassMakeUpJsonObject())
      .a(this::onSubmitSuccess, ApiCallbacks.callbackExecutor())
      .a((o, throwable) -> onSubmitFinished(dialog, o, throwable), ApiCallbacks.callbackExecutor());
  }

  private void onSubmitSuccess(Object o) {
    ToastUtils2.showSuccess("操作成功", this);
    // Reports RESULT_OK to the activity that started this screen, then closes it.
    setResult(RESULT_OK);
    finish();
  }

  private static void onSubmitFinished(LoadingDialog dialog, Void o, Throwable throwable) {
    dialog.dismiss();
    ApiCallbacks.errorHandler().accept(o, throwable);
  }

  @Override
  protected void initApis() {
    courseApi = apiFactory.create(CourseApi.class);
    lessonApi = apiFactory.create(LessonApi.class);
  }

  @Override
  protected void initData() {
    session = userSession.getId();
    // The extra must be present, since getStrMakeUpStudentsID is called on it below.
    makeUpStudents = (MakeUpStudents) getIntent().getSerializableExtra("make_up_students");
    // classId falls back to -1 when the extra is missing.
    classId = getIntent().getIntExtra("class_id", -1);
    className = getIntent().getStringExtra("class_name");
    className = className == null ? "" : className;
    makeUpStudentsId = makeUpStudents.getStrMakeUpStudentsID();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_select_make_up_lesson;
  }

}

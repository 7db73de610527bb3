/*
 * Shows and edits the list of times at which a class's lesson numbers start again from 1, for the
 * class id passed to start. getDataFromNet fetches the reset times into the base class's list and
 * refreshes the adapter. The footer button opens a date picker whose choice is posted as a new
 * reset time. Tapping a row opens a bottom menu whose delete item leads to a confirmation dialog
 * that posts the deletion. Both a successful add and a successful delete reload the list through
 * getDataFromNet. classID and classApi must be set by getDataFromLastContext and initData before
 * getDataFromNet runs.
 */
package com.telrera.manban.ui.mclass.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.bean.base.ResetTime;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.DecorationUtils;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.mclass.adapter.ClassNoResortAdapter;

import java.util.Calendar;
import java.util.Locale;

public class ClassNoResortActivity extends BaseRefreshActivity2<ResetTime> {
  /**
   * The id travels in the "class_id" extra, which getDataFromLastContext reads back.
   */
  public static void start(Activity activity, int classId) {

    activity.startActivity(new Intent(activity, ClassNoResortActivity.class).putExtra("class_id", classId));

  }

  private int classID;

  @Override
  public void onRefresh() {
    getDataFromNet();
  }

  @Override
  protected void getDataFromLastContext() {
    // Falls back to -1 when the extra is absent, and that value is sent to the server unchanged.
    classID = getIntent().getIntExtra("class_id", -1);
  }

  @Override
  protected void getDataFromNet() {
    addDisposable(
        classApi.getLessonResetTime(classID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(resp -> {
              if (resp == null)
                return;

              // The list is cleared before filling, so it mirrors the response; a null or empty
              // lesson_reset_times leaves it empty, and notifyDataSetChanged still runs.
              list.clear();
              if (!CollectionUtils3.isNullOrEmpty(resp.lesson_reset_times)) {
                list.addAll(resp.lesson_reset_times);
              }
              adapter.notifyDataSetChanged();

            }, throwable -> RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot),
                () -> RequestUiUtils.stopRefreshing(refreshLayout, progressRoot))
    );
  }

  private ClassesApi classApi;

  @Override
  protected void initData() {
    // retrofit comes from the base class; every request on this screen goes through this single
    // ClassesApi instance.
    classApi = retrofit.create(ClassesApi.class);
  }

  @Override
  protected void initOtherView() {
    super.initOtherView();

    // Guarded in case the layout lacks a title view.
    if (tvTitle != null) {
      tvTitle.setText("课节序号重排设置");
    }
  }

  @Override
  protected void initRecyclerView() {
    super.initRecyclerView();

    if (recyclerView != null) {

      // The divider follows the layout manager's orientation, so it matches the list's scroll
      // direction.
      recyclerView.addItemDecoration(DecorationUtils.create(
          this, layoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
      ));
    }

    adapter.addHeaderView(
        DeviceUtils.inflateTextView(
            this, R.layout.layout_space_with_13sp_8b8b8b_vertical_12_text, R.id.tv_tip, "课节会以如下时间开始，重新从 1 计算序号  ")
    );

    View tvAddTime = DeviceUtils.inflateTextView(
        this, R.layout.layout_space_with_plus_text, R.id.tv_add_something, "添加时间");
    tvAddTime.setOnClickListener(v -> {
      showTimePicker();
    });

    adapter.addFooterView(tvAddTime);
    adapter.setOnItemClickListener((adapter, view, position) -> {

      // Positions at or past the list size are ignored, so list.get cannot throw.
      if (position >= list.size()) return;

      ResetTime item = list.get(position);
      if (item == null) {
        return;
      }

      // The row's id becomes the bottom menu's argument and is later handed to showDelDialog.
      showStyleBottomDialog(item.id);
    });
  }

  @Override
  protected BaseQuickAdapter adapter() {
    return new ClassNoResortAdapter(list);
  }

  private com.bigkoo.pickerview.view.TimePickerView timePicker;

  private void showTimePicker() {
    // The picker is built once and reused; its callback reads the classID field when a date is
    // picked.
    if (timePicker == null) {
      timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {

        // The loading layout is cleared again by handleRequestError or by stopRefreshing when the
        // request ends.
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        addDisposable(
            classApi.addResetTime(PostPack.addLessonResetTime(classID, date.getTime() / 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                  // The list is reloaded only when toastError returns false.
                  if (!result.toastError()) {
                    ToastUtils3.show("添加成功");
                    getDataFromNet();
                  }

                }, throwable -> RequestUiUtils.handleRequestError(throwable, null, progressRoot),
                    () -> RequestUiUtils.stopRefreshing(null, progressRoot))
        );


      })
          .setType(new boolean[]{true, true, true, false, false, false})
          .isDialog(false)
          .build();
    }

    // Preselect today at 00:00
    Calendar calendar = Calendar.getInstance(Locale.getDefault());
    try {
      // Zeroing these fields moves the preset to midnight today in the default time zone; for
      // example, 14:37:12.345 becomes 00:00:00.000.
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
    } finally {
      timePicker.setDate(calendar);
    }
    timePicker.show();
  }

  private BottomMenuDialog bottomMenuDialog;
  /**
   * A final String with a literal initializer is a constant, which is what lets it serve as a case
   * label below.
   */
  private final String item_del = "删除";
  private final String confirmDelTip = "确认删除此序号重排时间？";

  private BottomMenuDialog getBottomMenuDialog(){
    if (bottomMenuDialog == null) {

      bottomMenuDialog = new BottomMenuDialog();
      // Menu choices are matched by their text, and arg carries the id set through setUpdateData.
      bottomMenuDialog.setOnMenuCheckedListener((position, item, arg) -> {
        switch (item) {
          case item_del: {

            if (arg != null) {
              showDelDialog((int) arg);
            }

            break;
          }
        }
      });

      // Items are added only while the dialog is first built, so reopening it does not duplicate
      // the delete entry.
      bottomMenuDialog.clearTmepStyleItem();
      bottomMenuDialog.appendStyleItem(item_del, "#FFFF5656", null)
          .appendCompleteSetStyleArg();
    }

    return bottomMenuDialog;
  }

  private DoAndLoadingDialogFragment doAndLoadingDialogFragment;
  private void showDelDialog(int resetTimeID) {

    // Built once with a fixed message and a cancel action; later calls reuse it.
    if (doAndLoadingDialogFragment == null) {
      doAndLoadingDialogFragment = new DoAndLoadingDialogFragment()
          .setMsg(confirmDelTip)
          .setNegativeClick(getString(R.string.cancel),(dialogFragment, doAndLoadingView, progressBar, textView) ->
              dialogFragment.dismiss());
    }

    // 点击确认删除后做的接口请求, 请求的 loading 已有 Dialog 内置的替进度条和文字提示代劳
    if (!doAndLoadingDialogFragment.isAdded()) {
      // The confirm action is replaced on every show so that it captures the resetTimeID of the
      // row just tapped, not an earlier one.
      doAndLoadingDialogFragment.setPositiveClick(getString(R.string.ok),(dialogFragment, doAndLoadingView, progressBar, textView) -> {
        textView.setText("正在提交数据 · · ·");
        progressBar.setVisibility(View.VISIBLE);

        // Hiding the buttons during the request prevents a second submit.
        dialogFragment.setAttitudeBtnVisibility(View.GONE);
        addDisposable(
            classApi.delResetTime(PostPack.delLessonResetTime(resetTimeID))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                  if (result.toastError()) {
                    io.github.dalbeno.libprogresslayout.ProgressLayoutKt.hideLoading(progressRoot);
                  } else {
                    ToastUtils3.show("删除成功");
                    getDataFromNet();
                  }
                },throwable -> {
                  RequestUiUtils.postErrorEvent(throwable);
                  dialogFragment.dismiss();
                }, dialogFragment::dismiss)
        );

      });

      // The reused dialog may still be in the loading state from a previous delete, so it is reset
      // to its confirm state before showing.
      doAndLoadingDialogFragment.setLoadingBarVisible(View.GONE);
      doAndLoadingDialogFragment.setLoadingTipText("确认删除此序号重排时间？");
      doAndLoadingDialogFragment.setAttitudeBtnVisibility(View.VISIBLE);
      doAndLoadingDialogFragment.show(getFragmentManager(), null);
    }
  }

  private void showStyleBottomDialog(int resetTimeID) {

    // The isAdded check stops a quick second tap from showing the menu twice; getBottomMenuDialog
    // also creates the menu on first use.
    if (!getBottomMenuDialog().isAdded()) {
      bottomMenuDialog.setUpdateData(resetTimeID);
      bottomMenuDialog.show(getFragmentManager(), "bottomMenuDialog");
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Only disposed if it was ever created.
    if (bottomMenuDialog != null) {
      bottomMenuDialog.dispose();
    }
  }

  @Override
  protected int layoutId() {
    return R.layout.activity_base_refresh3;
  }
}

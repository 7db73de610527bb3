/*
 * Lists students who join the class after the given lesson and lets the user move them into that
 * lesson, one at a time or all together. The lesson id comes from the launching intent, and
 * getDataFromNet loads the list through LessonApi, which initData creates. Tapping a row's child
 * view patches that student and marks it checked on success. The title's right button patches
 * every listed student in one request and closes the screen on success. A loading layout covers
 * the content from title setup until a request finishes.
 */
package com.telrera.manban.ui.sign.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.WillJoinStu;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.sign.adapter.WillJoinStuAdapter;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashSet;
import java.util.Set;

/**
 * 插班学员
 */
@SuppressLint("AutoDispose")
public class WillJoinStuActivity extends BaseRefreshActivity2<WillJoinStu> {

  private int lesson_id;
  private LessonApi lessonApi;


  public static void start(Activity act, int lesson_id) {
    Intent intent = new Intent(act, WillJoinStuActivity.class);
    intent.putExtra("lesson_id", lesson_id);
    act.startActivity(intent);
  }

  @Override
  protected BaseQuickAdapter adapter() {
    return new WillJoinStuAdapter(list);
  }

  @Override
  protected void getDataFromLastContext() {
    // -1 when the activity is started without the extra, that is, other than through start().
    lesson_id = getIntent().getIntExtra("lesson_id", -1);
  }

  @Override
  protected void getDataFromNet() {

    // Requires lessonApi, so initData must have run before the first load.
    addDisposable(lessonApi.getWillJoinStu(lesson_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(will_join_stu -> {

              // A null response or list keeps the current rows unchanged; the completion callback
              // still hides the indicators.
              if (will_join_stu == null) return;
              if (will_join_stu.list == null) return;
              list.clear();
              list.addAll(will_join_stu.list);
              // Enables the empty view only once a load has returned no rows, undoing the initial
              // isUseEmpty(false).
              adapter.isUseEmpty(list.isEmpty());
              adapter.notifyDataSetChanged();

            }, throwable -> {
              RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot);
            }, () -> {
              RequestUiUtils.stopRefreshing(refreshLayout, progressRoot);
            })
    );
  }

  @Override
  protected void initData() {
    lessonApi = retrofit.create(LessonApi.class);
  }

  @Override
  protected void initRecyclerView() {
    super.initRecyclerView();

    if (recyclerView != null) {
      // Adds a full-width divider that follows the layout manager's orientation.
      recyclerView.addItemDecoration(DividerDecorationFactory.createDivider(this, layoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_no_padding));
    }

    adapter.addHeaderView(DeviceUtils.inflateTextView(this, R.layout.layout_space_with_13sp_8b8b8b_vertical_12_text, R.id.tv_tip,
            "以下学员均在本节课结束后加入本班，所以不显示在此节中。可以点击后面按钮改为从当前课节开始插班。"));
    // A transparent 50dp footer leaves space below the last row.
    adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent));

    adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, this.recyclerView);
    adapter.isUseEmpty(false); // 强制加载数据的时候显示 loading 而不是 empty

    adapter.setOnItemChildClickListener((adapter, view, position) -> {
      // Ignores positions that have no matching list entry.
      if(position >= list.size()){
        return; // index error.
      }

      WillJoinStu will_join_stu = list.get(position);
      if (will_join_stu == null) return;
      Student student = will_join_stu.student;
      if (student == null) return;
      // Students already checked send no request, so repeated taps on them do nothing.
      if (student.checked) {
        // 已选中 , 直接跳过。
      } else {
        // Covers the content below the title divider until the request ends in either callback.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        PostPack postPatch = PostPack.patchBringStudent(lesson_id, student.id);

        addDisposable(lessonApi.patchBringStudent(postPatch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                  // The row is marked only when toastError() returns false; otherwise the student
                  // stays unchecked and can be tapped again.
                  if (!result.toastError()) {
                    student.checked = true;
                    adapter.refreshNotifyItemChanged(position);
                  }
                }, throwable -> {
                  RequestUiUtils.handleRequestError(throwable, null, progressRoot);
                }, () -> {
                  RequestUiUtils.stopRefreshing(null, progressRoot);
                })
        );
      }
    });
  }

  @Override
  protected void initStatusBar() {
    // 设置顶部与StatusBar状态一致。
    if (statusBarPlaceholder != null) {
      StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
    }
  }

  @Override
  protected void initTitleGroup() {
    super.initTitleGroup();
    if (tvTitle != null) {
      tvTitle.setText("插班学员");
    }
    if (tvRight != null) {
      tvRight.setText("全部插班");
      tvRight.setOnClickListener(v -> {
        // Blocks the bulk request while any loading layout is showing, including during the
        // initial load and a single-student request.
        if (ProgressLayoutKt.isLoadingVisible(progressRoot)) {
          ToastUtils3.showToast("加载中 , 请稍后");
          return;
        }

        // A set, so a student listed twice is sent once; rows for ids 7, 7 and 9 send {7, 9}.
        // Students already checked are included too.
        Set<Integer> studentIds = new HashSet<>();
        for (WillJoinStu willJoinStu : list) {
          if (willJoinStu.student != null) {
            studentIds.add(willJoinStu.student.id);
          }
        }
        if (studentIds.isEmpty()) {
          ToastUtils3.showToast("没有需要插班的学员");
          return;
        }

        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        PostPack postPatch = PostPack.patchBringStudent(lesson_id, studentIds);

        addDisposable(lessonApi.patchBringStudent(postPatch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                  // This subscription has no completion callback, so the loading layout is hidden
                  // only in this branch or when the activity finishes.
                  if (result.toastError()) {
                    RequestUiUtils.stopRefreshing(null, progressRoot);
                  } else {
                    finish();
                  }
                }, throwable -> {
                  RequestUiUtils.handleRequestError(throwable, null, progressRoot);
                })
        );

      });
    }

    // Shown here so the first load appears as loading; RequestUiUtils hides it when that request
    // completes or fails.
    ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
  }

  @Override
  protected int layoutId() {
    return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright;
  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh reruns the same request, replacing the list on success.
    getDataFromNet();
  }


}

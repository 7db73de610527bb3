/*
 * Shows one class. It loads the class by the id passed to start(), then fills the header, a
 * horizontal avatar list of students and a horizontal list of lessons, with one lesson marked as
 * selected. Every onResume and pull-to-refresh reloads through getDataFromNet, whose result
 * reaches showClass. selectedLessonIndex survives reloads and is reset to today's lesson only when
 * it is -1 or out of range. Taps and the end of a scroll both change the selection through
 * selectLesson, which also centres the chosen lesson. The export action downloads a sign report,
 * saves it under the external cache and hands the file to a share flow.
 */
package com.telrera.manban.ui.mclass.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.androidutils.PermissionHelper;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.DownloadApi;
import com.telrera.manban.api.bean.MClassResult;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.FileUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.Base2RecyclerNestedActivity;
import com.telrera.manban.ui.mclass.adapter.ClassLessonAdapter;
import com.telrera.manban.ui.mclass.activity.add_lesson.AddLessonActivity;
import com.telrera.manban.ui.mclass.activity.class_setting.ClassSettingsActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithoutTvRight;
import com.telrera.manban.ui.sign.adapter.AvatarAdapter;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import java8.util.concurrent.CompletableFuture;

import okhttp3.Response;
import okhttp3.ResponseBody;

import com.orhanobut.logger.Logger;

public class ClassDetailsActivity extends Base2RecyclerNestedActivity<Student, Lesson> {

  @BindView(R.id.tv_class_name) TextView tvClassName;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.iv_more) ImageView ivMore;
  @BindView(R.id.tv_course_teacher) TextView tvCourseTeacher;
  @BindView(R.id.tv_note) TextView tvNote;
  @BindView(R.id.iv_avatar) ImageView ivAvatar;
  @BindView(R.id.tv_name) TextView tvName;
  @BindView(R.id.ll_1v1_student_info) LinearLayout ll1v1StudentInfo;
  @BindView(R.id.tv_students_count) TextView tvStudentsCount;
  @BindView(R.id.ll_group_students) LinearLayout llGroupStudents;
  @BindView(R.id.tv_lessons_count) TextView tvLessonsCount;
  @BindView(R.id.tv_add_lesson) TextView tvAddLesson;
  /**
   * Index into list2 of the highlighted lesson; -1 means no lesson is selected yet.
   */
  private int selectedLessonIndex = -1;

  private ClassesApi classesApi;
  private DownloadApi downloadApi;
  private int classId;
  private int userId;
  private LinearLayoutManager layoutManager;
  /**
   * Direction of the most recent horizontal scroll step, read when scrolling stops to decide which
   * neighbouring lesson to select.
   */
  private boolean atTop;
  private ProgressDialog progressDialog;
  private PermissionHelper permissionHelper;
  private String[] permissions = {
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.WRITE_EXTERNAL_STORAGE};

  public static void start(Context context, int mclassId) {
    Intent starter = new Intent(context, ClassDetailsActivity.class);
    // initData reads this extra back; if the extra is missing, classId becomes -1.
    starter.putExtra("id", mclassId);
    context.startActivity(starter);
  }

  @Override protected int layoutId() {
    return R.layout.activity_class_details;
  }

  @Override protected void onResume() {
    super.onResume();
    // Reloading on every resume makes changes made in the screens opened from here show up on
    // return.
    getDataFromNet();
  }

  @Override protected void initData() {
    classId = getIntent().getIntExtra("id", -1);
    classesApi = retrofit.create(ClassesApi.class);
    downloadApi = retrofit.create(DownloadApi.class);
    // userId takes orgId from the base activity and is later passed to SelectStudentActivity.
    userId = orgId;
  }

  @Override protected void initFirstManager() {
    recyclerFirst.setLayoutManager(createLayoutManager());
  }

  @Override protected void initSecondManager() {
    // Kept in a field because the scroll listener and scrollToSelectedLesson both query and move
    // this manager.
    layoutManager = createLayoutManager();
    recyclerSecond.setLayoutManager(layoutManager);
  }

  @Override protected void initView() {
    super.initView();
    progressDialog = new ProgressDialog(this);
    permissionHelper = new PermissionHelper(this);

    adapter2.setOnItemClickListener(this::onItemClicked);

    recyclerSecond.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          // once scrolling stops, select the neighbouring lesson in the scroll direction
          int pos;
          // Example: after a scroll with dx <= 0 whose last fully visible item is 5, lesson 4 is
          // selected. If no item is fully visible, the position is -1 and this branch gives 0.
          if (atTop) {
            pos = layoutManager.findLastCompletelyVisibleItemPosition();
            if (pos > 0) {
              pos--;
            } else {
              pos = 0;
            }
          } else {
            // Example: after a scroll with dx > 0 whose first fully visible item is 2 among 10
            // lessons, lesson 3 is selected. At the last item the index stays at size - 1.
            pos = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (pos < list2.size() - 1) {
              pos++;
            } else {
              pos = list2.size() - 1;
            }
          }

          selectLesson(pos);
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Each scroll step overwrites this, so only the sign of the last step counts, and a dx of
        // 0 counts as the atTop case.
        atTop = dx <= 0;
      }
    });

    recyclerFirst.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the avatar list itself never scrolls or reports
        // item taps; any press opens the full student list. The deleted and closed flags are
        // passed as false until the class has loaded.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          ClassStudentActivity.start(ClassDetailsActivity.this, classId, mclass != null && mclass.deleted, mclass != null && mclass.closed);
        }
        return true;
      }
    });
  }

  /** Both lists run across the screen. */
  private LinearLayoutManager createLayoutManager() {
    return new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
  }

  private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
    // A first tap on a lesson only selects it; tapping the already selected lesson opens its
    // details.
    if (selectedLessonIndex == position) {
      LessonDetailActivityWithoutTvRight.Companion.start(this, list2.get(position).id, null);
    } else {
      selectLesson(position);
    }
  }

  private void selectLesson(int position) {
    // Only the old and new rows are rebound, and the old isSelected flag is cleared before the new
    // one is set. The scroll runs even when the index is unchanged, which re-centres the lesson.
    if (position != selectedLessonIndex) {
      if (selectedLessonIndex != -1) {
        list2.get(selectedLessonIndex).isSelected = false;
        adapter2.notifyItemChanged(selectedLessonIndex);
      }
      list2.get(position).isSelected = true;
      adapter2.notifyItemChanged(position);
      this.selectedLessonIndex = position;
    }
    scrollToSelectedLesson();
  }

  private void scrollToSelectedLesson() {
    // 从中央滚动到position处的item
    int screenWidth = ViewUtils.getScreenWidth(this);
    int halfItemWidth = ViewUtils.dpToPx(this, 45);
    // The lesson's start is placed half a screen minus half an item from the left edge, which
    // centres an item 90 dp wide. Example: on a 1080 px screen where 45 dp is 135 px, the offset
    // is 540 - 135 = 405 px.
    int offset = (screenWidth / 2) - (halfItemWidth);

    layoutManager.scrollToPositionWithOffset(selectedLessonIndex, offset);
  }

  @Override protected void getDataFromNet() {
    // thenAcceptAsync shows the class. whenCompleteAsync runs after either success or failure,
    // stops the refresh spinner and hands the outcome to the shared error handler.
    classesApi.showClassDetails(classId).as(ApiCallbacks.future())
        .thenAcceptAsync(this::showClass, ApiCallbacks.executor())
        .whenCompleteAsync((v, t) -> {
          if (refreshLayout != null) refreshLayout.setRefreshing(false);
          ApiCallbacks.errorHandler().accept(v, t);
        }, ApiCallbacks.executor());
  }

  /**
   * Null until the first load completes, so the click handlers check it before using students or
   * flags.
   */
  private MClass mclass;

  private void showClass(MClassResult result) {
    mclass = result.mclass;
    tvTitle.setText(mclass.name);
    tvClassName.setText(mclass.name);
    tvCourseTeacher.setVisibility(TextUtils.isEmpty(mclass.getCourseTeacherNote()) ? View.GONE : View.VISIBLE);
    tvCourseTeacher.setText(mclass.getCourseTeacherNote());
    tvNote.setVisibility(TextUtils.isEmpty(mclass.note) ? View.GONE : View.VISIBLE);
    tvNote.setText(String.format("备注： %s", mclass.note));

    // A 1v1 class shows the first student's avatar and name instead of the group list, and marks
    // the class name as selected. This reads students.get(0), so such a class needs at least one
    // student.
    tvClassName.setSelected(mclass.is1v1());
    ll1v1StudentInfo.setVisibility(mclass.is1v1() ? View.VISIBLE : View.GONE);
    llGroupStudents.setVisibility(mclass.is1v1() ? View.GONE : View.VISIBLE);
    if (mclass.is1v1()) {
      ImageLoader2.loadAvatarMedium(ivAvatar, mclass.students.get(0).avatar_uri);
      tvName.setText(mclass.students.get(0).name);
    }

    // 今天课的位置
    if (!CollectionUtils3.isEmpty(mclass.lessons)) {
      // A kept selection survives reloads, and only an unset or out-of-range index is replaced
      // with today's lesson. The isSelected flag is then set on the freshly loaded lesson object.
      if (selectedLessonIndex == -1 || selectedLessonIndex >= mclass.lessons.size()) {
        selectedLessonIndex = mclass.getTodayLessonIndex();
        scrollToSelectedLesson();
      }
      mclass.lessons.get(selectedLessonIndex).isSelected = true;
    }

    refreshData(mclass.students, mclass.lessons);

    // The counts are read from list1 and list2 after refreshData has been given the new students
    // and lessons.
    tvStudentsCount.setText(String.format(Locale.CHINA, "学员(共%d名)", list1.size()));
    tvLessonsCount.setText(String.format(Locale.CHINA, "课节(共%d节)", list2.size()));
  }

  @Override
  protected BaseQuickAdapter adapter2() {
    return new ClassLessonAdapter(list2);
  }

  @Override
  protected BaseQuickAdapter adapter1() {
    return new AvatarAdapter(R.layout.item_lv_class_avatar, list1, 47);
  }

  @OnClick({R.id.tv_add_lesson, R.id.ll_students_more, R.id.tv_add_student, R.id.ll_lesson_more,
      R.id.tv_view_used_count, R.id.iv_more, R.id.ll_1v1_student_info, R.id.tv_export_sign_report})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_add_lesson:
        AddLessonActivity.start(this, classId);
        break;
      case R.id.ll_students_more:
        ClassStudentActivity.start(this, classId, mclass != null && mclass.deleted, mclass != null && mclass.closed);
        break;
      case R.id.tv_view_used_count:
        UsedLessonActivity.start(this, classId);
        break;
      case R.id.ll_lesson_more:
        ClassLessonsActivity.start(this, classId);
        break;
      case R.id.tv_export_sign_report:
        showExportDialog();
        break;
      case R.id.iv_more:
        if (mclass != null) {
          // onActivityResult matches request code 3, and a RESULT_OK reply there closes this
          // screen as well.
          ClassSettingsActivity.startForResult(this, classId, 3);
        } else {
          ToastUtils2.showDataNotLoaded(this);
        }
        break;
      case R.id.tv_add_student:
        if (mclass != null) {
          SelectStudentActivity.start(this, userId, mclass.students, classId);
        } else {
          ToastUtils2.showDataNotLoaded(this);
        }
        break;
      case R.id.ll_1v1_student_info:
        // Needs a loaded class with at least one student, because the first student's id is passed
        // on.
        if (mclass != null && !CollectionUtils3.isEmpty(mclass.students)) {
          ClassRecordActivity.startForResult(this, classId, mclass.students.get(0).id);
        } else {
          ToastUtils2.showDataNotLoaded(this);
        }
        break;
      default:
    }
  }

  private void showExportDialog() {
    new AlertDialog.Builder(this)
        .setMessage("您可以选择发送到QQ或微信的方式，将文件发送到电脑中打开(有些手机上不支持查看excel)")
        .setPositiveButton("确定", (dialog, which) -> {
          onExportConfirmed(dialog, which);
        })
        .show();
  }

  private void onExportConfirmed(DialogInterface dialog, int i) {
    // The progress dialog is shown only while the activity is alive, but the download starts
    // either way.
    if (ViewUtils.isActivityAlive(this)) {
      progressDialog.show();
    }
    requestSignReport();
  }

  private void requestSignReport() {
    // The completion step dismisses the dialog whether saving succeeded or threw. The error
    // handler receives any failure, including the exception saveReportFile throws for a missing
    // header.
    downloadApi.downSignReport(classId, null, null).as(ApiCallbacks.future())
        .thenAcceptAsync(this::saveReportFile, ApiCallbacks.executor())
        .whenCompleteAsync((result, error) -> {
          progressDialog.dismiss();
          ApiCallbacks.errorHandler().accept(result, error);
        }, ApiCallbacks.executor());
  }

  private void saveReportFile(retrofit2.Response<ResponseBody> response) {
    String contentDisposition = response.headers().get("content-disposition");
    if (contentDisposition == null) {
      // Throwing here completes the future chain exceptionally, so the message reaches
      // ApiCallbacks.errorHandler in requestSignReport.
      throw new RuntimeException("服务端数据异常下载失败");
    }
    // e.g. attachment; filename*=utf-8''<url-encoded file name>
    String name = contentDisposition.split("''")[1];
    try {
      // Example: the text after the first '', report%20a.xlsx, decodes to report a.xlsx. If
      // decoding fails, the name falls back to the class name, today's date and .xlsx.
      name = URLDecoder.decode(name, "UTF-8");
    } catch (Exception e) {
      Logger.i("解码失败：" + name);
      name = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
      name = mclass.name + "-" + name + ".xlsx";
    }
    // getName keeps only the last path part, so ../x.xlsx becomes x.xlsx and the file stays inside
    // the excel cache folder. An empty, . or .. result is replaced with a date-based name.
    name = new File(name).getName();
    if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
      name = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + ".xlsx";
    }
    Logger.d(name);
    InputStream inputStream = response.body().byteStream();
    File file = FileUtils.getExternalCacheFile(this, "excel", name);

    // The body stream is written to the file before the share flow is started with that file.
    FileUtils.writeStreamToFile(inputStream, file);
    progressDialog.dismiss();
    FileUtils.shareExcel(this, file);
  }

  /**
   * Example: attachment; filename="report.xlsx" is split on "; " and yields report.xlsx. An empty
   * or absent header, or one without a second part, gives an empty string.
   */
  public String parseFileName(Response response) {
    // e.g. Content-Disposition: attachment; filename="report.xlsx"
    String contentDisposition = response.header("Content-Disposition");
    if (!TextUtils.isEmpty(contentDisposition)) {
      String[] kv = contentDisposition.split("; ");
      if (kv.length > 1) {
        String fileName = kv[1].replace("filename=", "")
            .replace("\"", "");

        return fileName;
      }
    }
    return "";
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 3 is the request code used when opening ClassSettingsActivity.
    if (requestCode == 3) {
      if (resultCode == RESULT_OK) {
        finish();
      }
    }
  }

  @Override public void onRefresh() {
    getDataFromNet();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Dismisses a dialog that is still showing, so it is not left attached to the destroyed
    // activity.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the permission result on to permissionHelper as well as to the base class.
    permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}

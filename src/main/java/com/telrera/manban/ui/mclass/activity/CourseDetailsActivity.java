/*
 * Lists the classes of one course through BaseRefreshActivity's hooks: it supplies the layout,
 * title, right-button text, adapter and a loadClasses future. loadClasses fetches the classes for
 * courseId, and showClasses stores the returned course, toggles the empty view and hands the list
 * to setData. The right button opens a popup with three entries, for creating a class, creating a
 * one-to-one class and managing courses. A result with request code 10 reloads the list.
 */
package com.telrera.manban.ui.mclass.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.bean.ClassCourse;
import com.telrera.manban.api.bean.Classes;
import com.telrera.manban.api.bean.base.Course;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseRefreshActivity;
import com.telrera.manban.ui.mclass.adapter.ClassesAdapter;
import com.telrera.manban.ui.mclass.popup.FilterPopup;
import com.telrera.manban.ui.me.activity.CourseManageActivity;
import com.telrera.manban.ui.me.activity.CreateOrEditCoursenActivity;
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration;

import java8.util.concurrent.CompletableFuture;

public class CourseDetailsActivity extends BaseRefreshActivity<ClassCourse> {

  public static void start(Context con, int courseId, String courseName) {
    Intent intent = new Intent(con, CourseDetailsActivity.class);
    intent.putExtra("id", courseId);
    intent.putExtra("name", courseName);
    con.startActivity(intent);
  }

  @BindView(R.id.ll_empty_view)
  View llEmptyView;

  private ClassesApi classesApi;
  private FilterPopup filterPopup;
  private int currentOrgId;
  /**
   * Set from the latest load; null until the first load completes.
   */
  private Course course;
  private int courseId;
  private String courseName;


  @Override
  protected int getLayoutId() {
    return R.layout.activity_course_details;
  }

  @Override
  protected String getTitleText() {
    // courseName comes from readIntentExtras and is null if the 'name' extra was absent.
    return courseName;
  }

  @Override
  protected String getRightButtonText() {
    return "编辑";
  }

  @Override
  protected void openCourseEditor() {
    // The note is only known after a load; before that the editor opens with null.
    String note = course == null ? null : course.note;
    CreateOrEditCoursenActivity.start(this, courseId, courseName, note);
  }

  @Override
  protected void initViews() {
    classesApi = apiFactory.create(ClassesApi.class);

    // 设置分隔符
    recyclerView.addItemDecoration(new SpaceItemDecoration(1, ViewUtils.dp2px(this, 12), false));
  }

  @Override
  protected void readIntentExtras() {
    // A missing id gives -1, which is then passed to showClassesByCourse.
    courseId = getIntent().getIntExtra("id", -1);
    courseName = getIntent().getStringExtra("name");
    currentOrgId = userSession.getOrgId();
  }

  @Override
  protected CompletableFuture<Void> loadClasses() {
    // The returned future completes after showClasses has run on ApiCallbacks.executor().
    return classesApi.showClassesByCourse(courseId).thenAcceptAsync(this::showClasses, ApiCallbacks.executor());
  }

  private void showClasses(Classes classes) {
    course = classes.course;
    // The empty view is shown when the list is empty and hidden otherwise, before the adapter data
    // is replaced.
    llEmptyView.setVisibility(CollectionUtils3.isEmpty(classes.classes) ? View.VISIBLE : View.GONE);
    setData(classes.classes);
  }

  @Override
  protected BaseQuickAdapter createAdapter() {
    return new ClassesAdapter(dataList);
  }


  private void showFilterPopup() {
    if (filterPopup == null) {
      // Created once, anchored to tvRight and shifted 20 dp upward.
      filterPopup = new FilterPopup(tvRight, 0, -ViewUtils.dp2px(this, 20));
    }
    filterPopup.showMenu("创建集体班", "创建一对一", "管理课程", this::onCreateClassClicked, this::onCreateOneOnOneClicked, this::onManageCourseClicked
    );
  }

  private void onCreateClassClicked(View view) {
    // The boolean is false here and true in onCreateOneOnOneClicked.
    AddOrUpdateClassActivity.startForCreate(this, currentOrgId, false);
  }

  private void onCreateOneOnOneClicked(View view) {
    AddOrUpdateClassActivity.startForCreate(this, currentOrgId, true);
  }

  private void onManageCourseClicked(View view) {
    CourseManageActivity.start(this, currentOrgId);
  }


  @OnClick(R.id.tv_right)
  public void onViewClicked() {
    showFilterPopup();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10 && resultCode == RESULT_OK) {
      // Reloads after request code 10 returns RESULT_OK; the future returned by loadClasses is not
      // kept.
      loadClasses();
    }
  }
}

/*
 * Connects ClassDetailsActivity to its layout on top of the base binding. The superclass
 * constructor binds the base activity's views first. This class then fills the header, student and
 * lesson fields and routes eight clickable views to the activity's single onViewClicked, which
 * switches on the view id. unbind() reverses these steps and calls the base unbind last, so the
 * subclass fields and listeners are released before the base ones.
 */
package com.telrera.manban.ui.mclass.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.Base2RecyclerNestedActivity_ViewBinding;

public class ClassDetailsActivity_ViewBinding extends Base2RecyclerNestedActivity_ViewBinding {
  /**
   * Own reference to the activity, kept separately from the base class's reference. unbind sets it
   * to null, so a second call throws.
   */
  private ClassDetailsActivity target;

  private View ivMoreView;

  private View ll1v1StudentInfoView;

  private View tvAddLessonView;

  private View llStudentsMoreView;

  private View tvAddStudentView;

  private View llLessonMoreView;

  private View tvViewUsedCountView;

  private View tvExportSignReportView;

  @UiThread
  public ClassDetailsActivity_ViewBinding(ClassDetailsActivity target) {
    // Uses the decor view, so ids from both this layout and the base layout are looked up under
    // the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassDetailsActivity_ViewBinding(final ClassDetailsActivity target, View source) {
    // Base views are bound before this class's views, and a missing required view at either level
    // throws during construction.
    super(target, source);

    this.target = target;

    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // If iv_more is absent, findRequiredView throws an error whose message is this text naming the
    // field and method.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    // The debouncing wrapper drops a click that comes right after another, so a double tap cannot
    // start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCourseTeacher = Utils.findRequiredViewAsType(source, R.id.tv_course_teacher, "field 'tvCourseTeacher'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_1v1_student_info, "field 'll1v1StudentInfo' and method 'onViewClicked'");
    target.ll1v1StudentInfo = Utils.castView(view, R.id.ll_1v1_student_info, "field 'll1v1StudentInfo'", LinearLayout.class);
    ll1v1StudentInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStudentsCount = Utils.findRequiredViewAsType(source, R.id.tv_students_count, "field 'tvStudentsCount'", TextView.class);
    target.llGroupStudents = Utils.findRequiredViewAsType(source, R.id.ll_group_students, "field 'llGroupStudents'", LinearLayout.class);
    target.tvLessonsCount = Utils.findRequiredViewAsType(source, R.id.tv_lessons_count, "field 'tvLessonsCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_lesson, "field 'tvAddLesson' and method 'onViewClicked'");
    target.tvAddLesson = Utils.castView(view, R.id.tv_add_lesson, "field 'tvAddLesson'", TextView.class);
    tvAddLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The five views from here on have no field in the activity. The only reference to each is
    // kept in this binding so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.ll_students_more, "method 'onViewClicked'");
    llStudentsMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_student, "method 'onViewClicked'");
    tvAddStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lesson_more, "method 'onViewClicked'");
    llLessonMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_used_count, "method 'onViewClicked'");
    tvViewUsedCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_export_sign_report, "method 'onViewClicked'");
    tvExportSignReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassDetailsActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the views that were already set to
    // null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassName = null;
    target.tvTitle = null;
    target.ivMore = null;
    target.tvCourseTeacher = null;
    target.tvNote = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.ll1v1StudentInfo = null;
    target.tvStudentsCount = null;
    target.llGroupStudents = null;
    target.tvLessonsCount = null;
    target.tvAddLesson = null;

    // Listeners are cleared before the references are dropped, which releases the anonymous
    // classes that hold the activity.
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ll1v1StudentInfoView.setOnClickListener(null);
    ll1v1StudentInfoView = null;
    tvAddLessonView.setOnClickListener(null);
    tvAddLessonView = null;
    llStudentsMoreView.setOnClickListener(null);
    llStudentsMoreView = null;
    tvAddStudentView.setOnClickListener(null);
    tvAddStudentView = null;
    llLessonMoreView.setOnClickListener(null);
    llLessonMoreView = null;
    tvViewUsedCountView.setOnClickListener(null);
    tvViewUsedCountView = null;
    tvExportSignReportView.setOnClickListener(null);
    tvExportSignReportView = null;

    // Base bindings are released last, mirroring the constructor's order.
    super.unbind();
  }
}

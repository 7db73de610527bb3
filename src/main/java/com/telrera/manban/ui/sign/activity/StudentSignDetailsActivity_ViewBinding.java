/*
 * Finds StudentSignDetailsActivity's views under a root view and writes them into its fields. Taps
 * on fourteen of those views go to the single onViewClicked method, which receives the tapped view
 * and has to tell them apart. Each clickable view is also kept in a private field here so that
 * unbind can detach its listener; the other twenty views are only assigned to the activity. unbind
 * nulls all thirty-four activity fields, removes the fourteen listeners and then calls the parent
 * unbind, and it may run only once.
 */
package com.telrera.manban.ui.sign.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.Base2RecyclerNestedActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonTextItem;

public class StudentSignDetailsActivity_ViewBinding extends Base2RecyclerNestedActivity_ViewBinding {
  /**
   * The activity being bound; it is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private StudentSignDetailsActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; the activity holds its own
   * cast reference to each one.
   */
  private View tvTitleView;

  private View tvLatestLogView;

  private View tvAddAttendanceRemarkView;

  private View tvModifyUsedCountView;

  private View ivLHandwriteView;

  private View ivRCameraView;

  private View tvScheduleMakeUpView;

  private View tvFixSignView;

  private View tvOtherSignView;

  private View llCurrentLessonView;

  private View tvDelStudentView;

  private View llTempClassGroupView;

  private View ctiAskForLeaveView;

  private View ctiCommentView;

  @UiThread
  public StudentSignDetailsActivity_ViewBinding(StudentSignDetailsActivity target) {
    // Searches from the window's decor view, so the activity's layout has to be in place already
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentSignDetailsActivity_ViewBinding(final StudentSignDetailsActivity target, View source) {
    // Parent bindings run first, so a view missing from the parent's set throws before any lookup
    // here.
    super(target, source);

    this.target = target;

    // Scratch variable reused for each view that is both a field and a click target.
    View view;
    // A required lookup: a missing id throws, and the message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    // castView checks the type, so a view with this id that is not a TextView throws here instead
    // of failing later.
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    // All fourteen listeners call the same onViewClicked with the tapped view; the debouncing
    // listener collapses rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which finds and type-checks the view in one
    // call and registers no listener.
    target.tvSignStatus = Utils.findRequiredViewAsType(source, R.id.tv_sign_status, "field 'tvSignStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_latest_log, "field 'tvLatestLog' and method 'onViewClicked'");
    target.tvLatestLog = Utils.castView(view, R.id.tv_latest_log, "field 'tvLatestLog'", TextView.class);
    tvLatestLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as the views above: find, cast, keep for unbind, attach the shared handler.
    view = Utils.findRequiredView(source, R.id.tv_add_attendance_remark, "field 'tvAddAttendanceRemark' and method 'onViewClicked'");
    target.tvAddAttendanceRemark = Utils.castView(view, R.id.tv_add_attendance_remark, "field 'tvAddAttendanceRemark'", TextView.class);
    tvAddAttendanceRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLessonNameAndTime = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name_and_time, "field 'tvLessonNameAndTime'", TextView.class);
    target.tvUsedAndLastCount = Utils.findRequiredViewAsType(source, R.id.tv_used_and_last_count, "field 'tvUsedAndLastCount'", TextView.class);
    // tvModifyUsedCount is clickable, while the count text bound just above it has no listener.
    view = Utils.findRequiredView(source, R.id.tv_modify_used_count, "field 'tvModifyUsedCount' and method 'onViewClicked'");
    target.tvModifyUsedCount = Utils.castView(view, R.id.tv_modify_used_count, "field 'tvModifyUsedCount'", TextView.class);
    tvModifyUsedCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMakeUpConsumeCount = Utils.findRequiredViewAsType(source, R.id.tv_make_up_consume_count, "field 'tvMakeUpConsumeCount'", TextView.class);
    // ivLHandwrite and ivRCamera are cast to ImageView, so their layout elements have to be
    // ImageView or a subclass of it.
    view = Utils.findRequiredView(source, R.id.iv_l_handwrite, "field 'ivLHandwrite' and method 'onViewClicked'");
    target.ivLHandwrite = Utils.castView(view, R.id.iv_l_handwrite, "field 'ivLHandwrite'", ImageView.class);
    ivLHandwriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_r_camera, "field 'ivRCamera' and method 'onViewClicked'");
    target.ivRCamera = Utils.castView(view, R.id.iv_r_camera, "field 'ivRCamera'", ImageView.class);
    ivRCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Container views are bound with their concrete layout types, and each one has to match the
    // layout or the cast throws.
    target.flTitleGroup = Utils.findRequiredViewAsType(source, R.id.fl_title_group, "field 'flTitleGroup'", FrameLayout.class);
    target.llHeaderGroup = Utils.findRequiredViewAsType(source, R.id.ll_header_group, "field 'llHeaderGroup'", LinearLayout.class);
    target.llModifyUsedCountGroup = Utils.findRequiredViewAsType(source, R.id.ll_modify_used_count_group, "field 'llModifyUsedCountGroup'", LinearLayout.class);
    target.llMakeUpSchedule = Utils.findRequiredViewAsType(source, R.id.ll_make_up_schedule, "field 'llMakeUpSchedule'", LinearLayout.class);
    target.tvCurMakeUpLesson = Utils.findRequiredViewAsType(source, R.id.tv_cur_make_up_lesson, "field 'tvCurMakeUpLesson'", TextView.class);
    target.llSignature = Utils.findRequiredViewAsType(source, R.id.ll_signature, "field 'llSignature'", LinearLayout.class);
    // Cast to the flexbox library's FlexboxLayout instead of a platform layout.
    target.flBtnGroup = Utils.findRequiredViewAsType(source, R.id.fl_btn_group, "field 'flBtnGroup'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_schedule_make_up, "field 'tvScheduleMakeUp' and method 'onViewClicked'");
    target.tvScheduleMakeUp = Utils.castView(view, R.id.tv_schedule_make_up, "field 'tvScheduleMakeUp'", TextView.class);
    tvScheduleMakeUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSignTag = Utils.findRequiredViewAsType(source, R.id.tv_sign_tag, "field 'tvSignTag'", TextView.class);
    // Divider views are found with findRequiredView only, so no type check runs and the fields
    // hold plain View.
    target.viewMakeUpScheduleDivider = Utils.findRequiredView(source, R.id.view_make_up_schedule_divider, "field 'viewMakeUpScheduleDivider'");
    view = Utils.findRequiredView(source, R.id.tv_fix_sign, "field 'tvFixSign' and method 'onViewClicked'");
    target.tvFixSign = Utils.castView(view, R.id.tv_fix_sign, "field 'tvFixSign'", TextView.class);
    tvFixSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_sign, "field 'tvOtherSign' and method 'onViewClicked'");
    target.tvOtherSign = Utils.castView(view, R.id.tv_other_sign, "field 'tvOtherSign'", TextView.class);
    tvOtherSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A LinearLayout container acts as a click target here, in the same way as the text views.
    view = Utils.findRequiredView(source, R.id.ll_current_lesson, "field 'llCurrentLesson' and method 'onViewClicked'");
    target.llCurrentLesson = Utils.castView(view, R.id.ll_current_lesson, "field 'llCurrentLesson'", LinearLayout.class);
    llCurrentLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewReviewDivider = Utils.findRequiredView(source, R.id.view_review_divider, "field 'viewReviewDivider'");
    // progressRoot only has to be a ViewGroup, so any container type in the layout passes the
    // cast.
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_del_student, "field 'tvDelStudent' and method 'onViewClicked'");
    target.tvDelStudent = Utils.castView(view, R.id.tv_del_student, "field 'tvDelStudent'", TextView.class);
    tvDelStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCourserName = Utils.findRequiredViewAsType(source, R.id.tv_courser_name, "field 'tvCourserName'", TextView.class);
    // Another container used as a click target; the FrameLayout bound a few lines below has no
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_temp_class_group, "field 'llTempClassGroup' and method 'onViewClicked'");
    target.llTempClassGroup = Utils.castView(view, R.id.ll_temp_class_group, "field 'llTempClassGroup'", LinearLayout.class);
    llTempClassGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTempTip = Utils.findRequiredViewAsType(source, R.id.tv_temp_tip, "field 'tvTempTip'", TextView.class);
    target.viewModifyUsedCountGroupDivider = Utils.findRequiredView(source, R.id.view_modify_used_count_group_divider, "field 'viewModifyUsedCountGroupDivider'");
    target.flTempClassGroup = Utils.findRequiredViewAsType(source, R.id.fl_temp_class_group, "field 'flTempClassGroup'", FrameLayout.class);
    // These two rows are CommonTextItem views and are wired to the same click method as the text
    // and image views.
    view = Utils.findRequiredView(source, R.id.ctiAskForLeave, "field 'ctiAskForLeave' and method 'onViewClicked'");
    target.ctiAskForLeave = Utils.castView(view, R.id.ctiAskForLeave, "field 'ctiAskForLeave'", CommonTextItem.class);
    ctiAskForLeaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctiComment, "field 'ctiComment' and method 'onViewClicked'");
    target.ctiComment = Utils.castView(view, R.id.ctiComment, "field 'ctiComment'", CommonTextItem.class);
    ctiCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StudentSignDetailsActivity target = this.target;
    // Fails fast on a second call, because this.target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as used even if a later step in unbind
    // throws.
    this.target = null;

    // All thirty-four fields set in the constructor are nulled, so the activity stops holding
    // views after unbind.
    target.tvTitle = null;
    target.tvSignStatus = null;
    target.tvLatestLog = null;
    target.tvAddAttendanceRemark = null;
    target.tvLessonNameAndTime = null;
    target.tvUsedAndLastCount = null;
    target.tvModifyUsedCount = null;
    target.tvMakeUpConsumeCount = null;
    target.ivLHandwrite = null;
    target.ivRCamera = null;
    target.flTitleGroup = null;
    target.llHeaderGroup = null;
    target.llModifyUsedCountGroup = null;
    target.llMakeUpSchedule = null;
    target.tvCurMakeUpLesson = null;
    target.llSignature = null;
    target.flBtnGroup = null;
    target.tvScheduleMakeUp = null;
    target.tvSignTag = null;
    target.viewMakeUpScheduleDivider = null;
    target.tvFixSign = null;
    target.tvOtherSign = null;
    target.llCurrentLesson = null;
    target.viewReviewDivider = null;
    target.progressRoot = null;
    target.tvDelStudent = null;
    target.tvCourserName = null;
    target.llTempClassGroup = null;
    target.tvTeacherName = null;
    target.tvTempTip = null;
    target.viewModifyUsedCountGroupDivider = null;
    target.flTempClassGroup = null;
    target.ctiAskForLeave = null;
    target.ctiComment = null;

    // Listener removal covers exactly the fourteen views that got a listener in the constructor;
    // the display-only views never had one.
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    tvLatestLogView.setOnClickListener(null);
    tvLatestLogView = null;
    tvAddAttendanceRemarkView.setOnClickListener(null);
    tvAddAttendanceRemarkView = null;
    tvModifyUsedCountView.setOnClickListener(null);
    tvModifyUsedCountView = null;
    ivLHandwriteView.setOnClickListener(null);
    ivLHandwriteView = null;
    ivRCameraView.setOnClickListener(null);
    ivRCameraView = null;
    tvScheduleMakeUpView.setOnClickListener(null);
    tvScheduleMakeUpView = null;
    tvFixSignView.setOnClickListener(null);
    tvFixSignView = null;
    tvOtherSignView.setOnClickListener(null);
    tvOtherSignView = null;
    llCurrentLessonView.setOnClickListener(null);
    llCurrentLessonView = null;
    tvDelStudentView.setOnClickListener(null);
    tvDelStudentView = null;
    llTempClassGroupView.setOnClickListener(null);
    llTempClassGroupView = null;
    ctiAskForLeaveView.setOnClickListener(null);
    ctiAskForLeaveView = null;
    ctiCommentView.setOnClickListener(null);
    ctiCommentView = null;

    // The parent unbind runs last, the reverse of the constructor, where the parent bound first.
    super.unbind();
  }
}

/*
 * Binds the student sign details screen's views to the activity's fields and sends clicks on
 * eighteen of them to the activity's single onViewClicked handler, using Butter Knife's lookup and
 * cast helpers. The constructor first lets the base binding attach its own views. It then looks up
 * every view by resource id under the source root and fails at once if an id is absent or the view
 * has the wrong type. Each clickable view is also kept in a field of this class so unbind can
 * detach its listener. unbind may run only once: it nulls the activity's fields, clears the
 * listeners and then delegates to the base class.
 */
package com.telrera.manban.ui.sign.activity.stu_sign_detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.Base2RecyclerNestedActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonTextItem;

public class StudentSignDetailsActivity_ViewBinding extends Base2RecyclerNestedActivity_ViewBinding {
  /**
   * This field holds the bound activity until unbind. A null value marks the bindings as cleared
   * and makes any later unbind call throw.
   */
  private StudentSignDetailsActivity target;

  /**
   * Each field ending in View holds the raw clickable view, so its listener can still be removed
   * after the activity's typed field has been set to null. There is one such field for each of the
   * eighteen views given a click listener.
   */
  private View tvTitleView;

  private View tvLatestLogView;

  private View tvAddAttendanceRemarkView;

  private View tvModifyUsedCountView;

  private View ivLHandwriteView;

  private View ivTelTipView;

  private View ivRCameraView;

  private View tvScheduleMakeUpView;

  private View tvTempShiftView;

  private View tvFixSignView;

  private View tvOtherSignView;

  private View llCurrentLessonView;

  private View tvDelStudentView;

  private View llTempClassGroupView;

  private View ctiAskForLeaveView;

  private View ctiCommentView;

  private View tvAddStudentActivityView;

  private View tvSignShowAllStuActView;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's whole view tree
   * can be found. The activity's content view must already be set, or the required lookups below
   * throw.
   */
  @UiThread
  public StudentSignDetailsActivity_ViewBinding(StudentSignDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentSignDetailsActivity_ViewBinding(final StudentSignDetailsActivity target,
      View source) {
    // The base binding binds its own views from the same source root before this class binds its
    // own.
    super(target, source);

    this.target = target;

    // This variable is reused for each clickable lookup, so the same view instance is cast into
    // the typed field, stored for unbind and given its listener.
    View view;
    // The description string appears only in the exception message when the id is missing. It
    // names both the field and the click method, so a failure shows which binding broke.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    // Butter Knife's debouncing listener ignores a second click that arrives before the main
    // thread re-enables clicks. A quick double tap therefore calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls this same handler with itself, so the activity has to tell
        // the views apart by the id of v.
        target.onViewClicked(v);
      }
    });
    // Views that need no listener go through findRequiredViewAsType, which looks up and casts in
    // one call and keeps no extra reference for unbind.
    target.tvSignStatus = Utils.findRequiredViewAsType(source, R.id.tv_sign_status, "field 'tvSignStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_latest_log, "field 'tvLatestLog' and method 'onViewClicked'");
    target.tvLatestLog = Utils.castView(view, R.id.tv_latest_log, "field 'tvLatestLog'", TextView.class);
    tvLatestLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_attendance_remark, "field 'tvAddAttendanceRemark' and method 'onViewClicked'");
    target.tvAddAttendanceRemark = Utils.castView(view, R.id.tv_add_attendance_remark, "field 'tvAddAttendanceRemark'", TextView.class);
    tvAddAttendanceRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLessonNameAndTime = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name_and_time, "field 'tvLessonNameAndTime'", TextView.class);
    target.tvUsedAndLastCount = Utils.findRequiredViewAsType(source, R.id.tv_used_and_last_count, "field 'tvUsedAndLastCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_used_count, "field 'tvModifyUsedCount' and method 'onViewClicked'");
    target.tvModifyUsedCount = Utils.castView(view, R.id.tv_modify_used_count, "field 'tvModifyUsedCount'", TextView.class);
    tvModifyUsedCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMakeUpConsumeCount = Utils.findRequiredViewAsType(source, R.id.tv_make_up_consume_count, "field 'tvMakeUpConsumeCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_l_handwrite, "field 'ivLHandwrite' and method 'onViewClicked'");
    target.ivLHandwrite = Utils.castView(view, R.id.iv_l_handwrite, "field 'ivLHandwrite'", ImageView.class);
    ivLHandwriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // In this binding the activity field keeps the underscored name iv_tel_tip, while the holder
    // in this class is ivTelTipView. Both names must be changed together with the unbind lines.
    view = Utils.findRequiredView(source, R.id.iv_tel_tip, "field 'iv_tel_tip' and method 'onViewClicked'");
    target.iv_tel_tip = Utils.castView(view, R.id.iv_tel_tip, "field 'iv_tel_tip'", ImageView.class);
    ivTelTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_r_camera, "field 'ivRCamera' and method 'onViewClicked'");
    target.ivRCamera = Utils.castView(view, R.id.iv_r_camera, "field 'ivRCamera'", ImageView.class);
    ivRCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The bindings from here through flBtnGroup are containers and labels with no listeners. The
    // declared types must match the layout, because a mismatch fails the cast when the activity is
    // created.
    target.flTitleGroup = Utils.findRequiredViewAsType(source, R.id.fl_title_group, "field 'flTitleGroup'", FrameLayout.class);
    target.llHeaderGroup = Utils.findRequiredViewAsType(source, R.id.ll_header_group, "field 'llHeaderGroup'", RelativeLayout.class);
    target.llModifyUsedCountGroup = Utils.findRequiredViewAsType(source, R.id.ll_modify_used_count_group, "field 'llModifyUsedCountGroup'", LinearLayout.class);
    target.llMakeUpSchedule = Utils.findRequiredViewAsType(source, R.id.ll_make_up_schedule, "field 'llMakeUpSchedule'", LinearLayout.class);
    target.tvCurMakeUpLesson = Utils.findRequiredViewAsType(source, R.id.tv_cur_make_up_lesson, "field 'tvCurMakeUpLesson'", TextView.class);
    target.llSignature = Utils.findRequiredViewAsType(source, R.id.ll_signature, "field 'llSignature'", LinearLayout.class);
    target.flBtnGroup = Utils.findRequiredViewAsType(source, R.id.fl_btn_group, "field 'flBtnGroup'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_schedule_make_up, "field 'tvScheduleMakeUp' and method 'onViewClicked'");
    target.tvScheduleMakeUp = Utils.castView(view, R.id.tv_schedule_make_up, "field 'tvScheduleMakeUp'", TextView.class);
    tvScheduleMakeUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_temp_shift, "field 'tvTempShift' and method 'onViewClicked'");
    target.tvTempShift = Utils.castView(view, R.id.tv_temp_shift, "field 'tvTempShift'", TextView.class);
    tvTempShiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSignTag = Utils.findRequiredViewAsType(source, R.id.tv_sign_tag, "field 'tvSignTag'", TextView.class);
    // Divider views are bound as plain View with findRequiredView, so no cast step is needed.
    target.viewMakeUpScheduleDivider = Utils.findRequiredView(source, R.id.view_make_up_schedule_divider, "field 'viewMakeUpScheduleDivider'");
    view = Utils.findRequiredView(source, R.id.tv_fix_sign, "field 'tvFixSign' and method 'onViewClicked'");
    target.tvFixSign = Utils.castView(view, R.id.tv_fix_sign, "field 'tvFixSign'", TextView.class);
    tvFixSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_sign, "field 'tvOtherSign' and method 'onViewClicked'");
    target.tvOtherSign = Utils.castView(view, R.id.tv_other_sign, "field 'tvOtherSign'", TextView.class);
    tvOtherSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A whole LinearLayout is clickable here, so a tap anywhere in the current lesson row reaches
    // onViewClicked with this container as v.
    view = Utils.findRequiredView(source, R.id.ll_current_lesson, "field 'llCurrentLesson' and method 'onViewClicked'");
    target.llCurrentLesson = Utils.castView(view, R.id.ll_current_lesson, "field 'llCurrentLesson'", LinearLayout.class);
    llCurrentLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewReviewDivider = Utils.findRequiredView(source, R.id.view_review_divider, "field 'viewReviewDivider'");
    // progressRoot is one of the two views that DeleteSignSubscriber hands to the request helper
    // when a delete finishes.
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_del_student, "field 'tvDelStudent' and method 'onViewClicked'");
    target.tvDelStudent = Utils.castView(view, R.id.tv_del_student, "field 'tvDelStudent'", TextView.class);
    tvDelStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCourserName = Utils.findRequiredViewAsType(source, R.id.tv_courser_name, "field 'tvCourserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_temp_class_group, "field 'llTempClassGroup' and method 'onViewClicked'");
    target.llTempClassGroup = Utils.castView(view, R.id.ll_temp_class_group, "field 'llTempClassGroup'", LinearLayout.class);
    llTempClassGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTempTip = Utils.findRequiredViewAsType(source, R.id.tv_temp_tip, "field 'tvTempTip'", TextView.class);
    // Some ids, such as this one and ctiAskForLeave below, are camelCase rather than underscored.
    // The R.id constant must match the id exactly as it is written in the layout.
    target.tvConsumeAmount = Utils.findRequiredViewAsType(source, R.id.tvConsumeAmount, "field 'tvConsumeAmount'", TextView.class);
    target.viewModifyUsedCountGroupDivider = Utils.findRequiredView(source, R.id.view_modify_used_count_group_divider, "field 'viewModifyUsedCountGroupDivider'");
    target.flTempClassGroup = Utils.findRequiredViewAsType(source, R.id.fl_temp_class_group, "field 'flTempClassGroup'", FrameLayout.class);
    // CommonTextItem views receive the click as a whole item, just like the text and image views
    // above.
    view = Utils.findRequiredView(source, R.id.ctiAskForLeave, "field 'ctiAskForLeave' and method 'onViewClicked'");
    target.ctiAskForLeave = Utils.castView(view, R.id.ctiAskForLeave, "field 'ctiAskForLeave'", CommonTextItem.class);
    ctiAskForLeaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctiComment, "field 'ctiComment' and method 'onViewClicked'");
    target.ctiComment = Utils.castView(view, R.id.ctiComment, "field 'ctiComment'", CommonTextItem.class);
    ctiCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_student_activity, "field 'tvAddStudentActivity' and method 'onViewClicked'");
    target.tvAddStudentActivity = Utils.castView(view, R.id.tv_add_student_activity, "field 'tvAddStudentActivity'", TextView.class);
    tvAddStudentActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // After this binding, the remaining views, including the RecyclerView, are bound without
    // listeners.
    view = Utils.findRequiredView(source, R.id.tvSignShowAllStuAct, "field 'tvSignShowAllStuAct' and method 'onViewClicked'");
    target.tvSignShowAllStuAct = Utils.castView(view, R.id.tvSignShowAllStuAct, "field 'tvSignShowAllStuAct'", TextView.class);
    tvSignShowAllStuActView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the RecyclerView itself is bound here; this class attaches no adapter or layout
    // manager.
    target.rlvSignAct = Utils.findRequiredViewAsType(source, R.id.rlvSignAct, "field 'rlvSignAct'", RecyclerView.class);
    target.tvTitleForShift = Utils.findRequiredViewAsType(source, R.id.tv_title_for_shift, "field 'tvTitleForShift'", TextView.class);
    target.llShiftLessonDetailGroup = Utils.findRequiredViewAsType(source, R.id.ll_shift_lesson_detail_group, "field 'llShiftLessonDetailGroup'", LinearLayout.class);
    target.tvStartEndTimeAndLessonNameForShift = Utils.findRequiredViewAsType(source, R.id.tv_start_end_time_and_lesson_name_for_shift, "field 'tvStartEndTimeAndLessonNameForShift'", TextView.class);
    target.tvDelTextForShift = Utils.findRequiredViewAsType(source, R.id.tv_del_text_for_shift, "field 'tvDelTextForShift'", TextView.class);
  }

  /**
   * This runs when the activity tears down its bindings. After it, every field listed below is
   * null in the activity, so code that runs later must not touch them.
   */
  @Override
  public void unbind() {
    StudentSignDetailsActivity target = this.target;
    // A second call finds target already null and throws, so unbind cannot run twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before any other work, so the guard above holds even if a later step
    // throws.
    this.target = null;

    // Setting the activity's view fields to null drops its references to views from a finished
    // layout. Any later use of these fields fails with a null reference instead of acting on a
    // detached view.
    target.tvTitle = null;
    target.tvSignStatus = null;
    target.tvLatestLog = null;
    target.tvAddAttendanceRemark = null;
    target.tvLessonNameAndTime = null;
    target.tvUsedAndLastCount = null;
    target.tvModifyUsedCount = null;
    target.tvMakeUpConsumeCount = null;
    target.ivLHandwrite = null;
    target.iv_tel_tip = null;
    target.ivRCamera = null;
    target.flTitleGroup = null;
    target.llHeaderGroup = null;
    target.llModifyUsedCountGroup = null;
    target.llMakeUpSchedule = null;
    target.tvCurMakeUpLesson = null;
    target.llSignature = null;
    target.flBtnGroup = null;
    target.tvScheduleMakeUp = null;
    target.tvTempShift = null;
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
    target.tvConsumeAmount = null;
    target.viewModifyUsedCountGroupDivider = null;
    target.flTempClassGroup = null;
    target.ctiAskForLeave = null;
    target.ctiComment = null;
    target.tvAddStudentActivity = null;
    target.tvSignShowAllStuAct = null;
    target.rlvSignAct = null;
    target.tvTitleForShift = null;
    target.llShiftLessonDetailGroup = null;
    target.tvStartEndTimeAndLessonNameForShift = null;
    target.tvDelTextForShift = null;

    // Each anonymous listener captures the final target parameter. Removing the listener keeps the
    // view tree from holding the activity, and nulling the holder releases the view from this
    // class.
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
    // ivTelTipView is the holder for the view whose activity field was cleared above as
    // iv_tel_tip.
    ivTelTipView.setOnClickListener(null);
    ivTelTipView = null;
    ivRCameraView.setOnClickListener(null);
    ivRCameraView = null;
    tvScheduleMakeUpView.setOnClickListener(null);
    tvScheduleMakeUpView = null;
    tvTempShiftView.setOnClickListener(null);
    tvTempShiftView = null;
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
    tvAddStudentActivityView.setOnClickListener(null);
    tvAddStudentActivityView = null;
    tvSignShowAllStuActView.setOnClickListener(null);
    tvSignShowAllStuActView = null;

    // The base class is unbound last, after this class has released its own views and listeners.
    super.unbind();
  }
}

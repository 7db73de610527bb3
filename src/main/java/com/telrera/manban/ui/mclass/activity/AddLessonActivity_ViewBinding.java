/*
 * Connects the views of the add-lesson screen to AddLessonActivity. The constructor looks up each
 * required view by id in the source hierarchy and stores it in the activity's field. For clickable
 * items it also installs a debouncing listener that forwards the tapped view to the activity's
 * single onViewClicked handler, which tells the items apart by the view it receives. Clickable
 * views are also kept in this object's own fields so unbind can detach their listeners. The parent
 * binding is built first and cleared last.
 */
package com.telrera.manban.ui.mclass.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseCancelActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonTextItem;

public class AddLessonActivity_ViewBinding extends BaseCancelActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind; a null value is what marks the bindings as already
   * cleared.
   */
  private AddLessonActivity activity;

  /**
   * Kept only so unbind can remove the click listener; the activity field holds the same view,
   * cast to CommonTextItem.
   */
  private View cliDateView;

  private View cliStartTimeView;

  private View cliEndTimeView;

  private View cliRecycleView;

  private View cliTemplateView;

  private View cliTeacherView;

  private View cliUseCountView;

  private View tvHowManageLessonsView;

  /**
   * The tv_right view gets a click listener but no activity field, so this reference is the only
   * handle unbind has to detach it.
   */
  private View tvRightView;

  /**
   * Uses the window's decor view as the root, so it must run after the activity has set its
   * content view; otherwise the required lookups throw.
   */
  @UiThread
  public AddLessonActivity_ViewBinding(AddLessonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLessonActivity_ViewBinding(final AddLessonActivity target, View source) {
    // Parent bindings are made first, before the fields declared in this class.
    super(target, source);

    this.activity = target;

    View view;
    // The description string only names the field and method in the exception that is thrown when
    // the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.cli_date, "field 'cliDate' and method 'onViewClicked'");
    // castView checks that the view is a CommonTextItem and fails with the same description if the
    // layout uses another type.
    target.cliDate = Utils.castView(view, R.id.cli_date, "field 'cliDate'", CommonTextItem.class);
    cliDateView = view;
    // The debouncing listener ignores repeated clicks that arrive before the first has been
    // handled, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_startTime, "field 'cliStartTime' and method 'onViewClicked'");
    target.cliStartTime = Utils.castView(view, R.id.cli_startTime, "field 'cliStartTime'", CommonTextItem.class);
    cliStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_endTime, "field 'cliEndTime' and method 'onViewClicked'");
    target.cliEndTime = Utils.castView(view, R.id.cli_endTime, "field 'cliEndTime'", CommonTextItem.class);
    cliEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_recycle, "field 'cliRecycle' and method 'onViewClicked'");
    target.cliRecycle = Utils.castView(view, R.id.cli_recycle, "field 'cliRecycle'", CommonTextItem.class);
    cliRecycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // switchButton, like cliRepeatCount, llNotify, tvTipInfo and progressRoot below, is bound as a
    // field only and gets no listener.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.cli_template, "field 'cliTemplate' and method 'onViewClicked'");
    target.cliTemplate = Utils.castView(view, R.id.cli_template, "field 'cliTemplate'", CommonTextItem.class);
    cliTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cliRepeatCount = Utils.findRequiredViewAsType(source, R.id.cli_repeat_count, "field 'cliRepeatCount'", CommonEditItem2.class);
    view = Utils.findRequiredView(source, R.id.cli_teacher, "field 'cliTeacher' and method 'onViewClicked'");
    target.cliTeacher = Utils.castView(view, R.id.cli_teacher, "field 'cliTeacher'", CommonTextItem.class);
    cliTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_use_count, "field 'cliUseCount' and method 'onViewClicked'");
    target.cliUseCount = Utils.castView(view, R.id.cli_use_count, "field 'cliUseCount'", CommonTextItem.class);
    cliUseCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llNotify is kept as a plain View, so no type check is made on it.
    target.llNotify = Utils.findRequiredView(source, R.id.ll_notify, "field 'llNotify'");
    target.tvTipInfo = Utils.findRequiredViewAsType(source, R.id.tv_tip_info, "field 'tvTipInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_how_manage_lessons, "field 'tvHowManageLessons' and method 'onViewClicked'");
    target.tvHowManageLessons = Utils.castView(view, R.id.tv_how_manage_lessons, "field 'tvHowManageLessons'", TextView.class);
    tvHowManageLessonsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    // This view is bound only for its click, which it shares with the items above through
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and then nulling activity first means a second unbind call fails fast with
    // IllegalStateException instead of clearing twice.
    AddLessonActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulls every field set in the constructor, so the activity no longer holds these views after
    // unbinding.
    target.cliDate = null;
    target.cliStartTime = null;
    target.cliEndTime = null;
    target.cliRecycle = null;
    target.switchButton = null;
    target.cliTemplate = null;
    target.cliRepeatCount = null;
    target.cliTeacher = null;
    target.cliUseCount = null;
    target.llNotify = null;
    target.tvTipInfo = null;
    target.tvHowManageLessons = null;
    target.progressRoot = null;

    // Listeners are removed before the references are dropped, so a later click on a
    // still-attached view cannot call into the activity.
    cliDateView.setOnClickListener(null);
    cliDateView = null;
    cliStartTimeView.setOnClickListener(null);
    cliStartTimeView = null;
    cliEndTimeView.setOnClickListener(null);
    cliEndTimeView = null;
    cliRecycleView.setOnClickListener(null);
    cliRecycleView = null;
    cliTemplateView.setOnClickListener(null);
    cliTemplateView = null;
    cliTeacherView.setOnClickListener(null);
    cliTeacherView = null;
    cliUseCountView.setOnClickListener(null);
    cliUseCountView = null;
    tvHowManageLessonsView.setOnClickListener(null);
    tvHowManageLessonsView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;

    // The parent clears its own bindings last, mirroring the order used in the constructor.
    super.unbind();
  }
}

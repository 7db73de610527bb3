/*
 * Finds StopLessonActivity's views under a root view, writes them into the activity's fields, and
 * routes taps on the template row and the commit button to onViewClicked. The two clickable views
 * are also kept here, so that unbind can detach their listeners, clear the activity's fields and
 * then hand off to the parent unbind.
 */
package com.telrera.manban.ui.sign.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseCancelActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonTextItem;

public class StopLessonActivity_ViewBinding extends BaseCancelActivity_ViewBinding {
  private StopLessonActivity target;

  private View cliTemplateView;

  private View tvCommitView;

  @UiThread
  public StopLessonActivity_ViewBinding(StopLessonActivity target) {
    // Without an explicit root, the search starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StopLessonActivity_ViewBinding(final StopLessonActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong type throws, and the message names the
    // field.
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvStartEndTimeLessonNo = Utils.findRequiredViewAsType(source, R.id.tv_start_end_time_lesson_no, "field 'tvStartEndTimeLessonNo'", TextView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    // cli_template is both a field and a click target, so it is found once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.cli_template, "field 'cliTemplate' and method 'onViewClicked'");
    target.cliTemplate = Utils.castView(view, R.id.cli_template, "field 'cliTemplate'", CommonTextItem.class);
    cliTemplateView = view;
    // The debouncing listener collapses rapid repeated taps instead of calling onViewClicked for
    // each one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_commit has no field, only a click handler, so it is kept only for removing its listener.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StopLessonActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassName = null;
    target.tvStartEndTimeLessonNo = null;
    target.switchButton = null;
    target.cliTemplate = null;

    // Removing the listeners stops the views from reaching the activity through target.
    cliTemplateView.setOnClickListener(null);
    cliTemplateView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;

    // The parent unbind runs last and clears the base class bindings.
    super.unbind();
  }
}

/*
 * Butter Knife binding for StopLessonActivity: the constructor finds the four annotated views in
 * the given root, assigns them to the activity's fields and routes taps on the template row and
 * the commit button to onViewClicked through debounced listeners. unbind reverses this by clearing
 * the fields and listeners, and it can run only once.
 */
package com.telrera.manban.ui.sign.activity.stop_lesson;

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

  private View commitView;

  @UiThread
  public StopLessonActivity_ViewBinding(StopLessonActivity target) {
    // With no root given, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StopLessonActivity_ViewBinding(final StopLessonActivity target, View source) {
    // The base binding runs first, so the parent class's views are bound before these.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvStartEndTimeLessonNo = Utils.findRequiredViewAsType(source, R.id.tv_start_end_time_lesson_no, "field 'tvStartEndTimeLessonNo'", TextView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.cli_template, "field 'cliTemplate' and method 'onViewClicked'");
    target.cliTemplate = Utils.castView(view, R.id.cli_template, "field 'cliTemplate'", CommonTextItem.class);
    cliTemplateView = view;
    // The debouncing listener drops rapid repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The commit view gets no field in the activity, and it is kept in commitView only so that
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    StopLessonActivity target = this.target;
    // Calling unbind a second time throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassName = null;
    target.tvStartEndTimeLessonNo = null;
    target.switchButton = null;
    target.cliTemplate = null;

    // Removing the listeners stops the views from keeping references back to the activity.
    cliTemplateView.setOnClickListener(null);
    cliTemplateView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    // The base binding is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}

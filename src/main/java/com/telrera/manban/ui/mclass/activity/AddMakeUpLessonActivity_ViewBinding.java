/*
 * Binds the make-up lesson screen's views from a source view into the activity's fields and routes
 * taps on the six clickable views to onViewClicked. Every lookup here is required, so a layout
 * missing any of these ids fails at bind time. The clickable views are also kept in fields so that
 * unbind can remove their listeners before clearing every reference.
 */
package com.telrera.manban.ui.mclass.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.view.CommonListItem;

public class AddMakeUpLessonActivity_ViewBinding implements Unbinder {
  private AddMakeUpLessonActivity target;

  /**
   * The six view fields exist only so that unbind can remove the click listeners set here.
   */
  private View viewTvRight;

  private View viewCliDate;

  private View viewCliStartTime;

  private View viewCliEndTime;

  private View viewCliTeacher;

  private View viewLlNotify;

  @UiThread
  public AddMakeUpLessonActivity_ViewBinding(AddMakeUpLessonActivity target) {
    // The one-argument form searches the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMakeUpLessonActivity_ViewBinding(final AddMakeUpLessonActivity target, View source) {
    this.target = target;

    View view;
    // ivLeft gets no listener here; the activity sets its back handler in initView.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView followed by castView lets one view serve as both the field and the click
    // source; the description names both for error messages.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    // doClick forwards the tapped view to onViewClicked, which picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMakeUpForInfo = Utils.findRequiredViewAsType(source, R.id.tv_make_up_for_info, "field 'tvMakeUpForInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cli_date, "field 'cliDate' and method 'onViewClicked'");
    target.cliDate = Utils.castView(view, R.id.cli_date, "field 'cliDate'", CommonListItem.class);
    viewCliDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_startTime, "field 'cliStartTime' and method 'onViewClicked'");
    target.cliStartTime = Utils.castView(view, R.id.cli_startTime, "field 'cliStartTime'", CommonListItem.class);
    viewCliStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_endTime, "field 'cliEndTime' and method 'onViewClicked'");
    target.cliEndTime = Utils.castView(view, R.id.cli_endTime, "field 'cliEndTime'", CommonListItem.class);
    viewCliEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_teacher, "field 'cliTeacher' and method 'onViewClicked'");
    target.cliTeacher = Utils.castView(view, R.id.cli_teacher, "field 'cliTeacher'", CommonListItem.class);
    viewCliTeacher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // switchButton is bound without a listener here; the activity attaches onNotifyChanged itself.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.ll_notify, "field 'llNotify' and method 'onViewClicked'");
    target.llNotify = Utils.castView(view, R.id.ll_notify, "field 'llNotify'", LinearLayout.class);
    viewLlNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMakeUpLessonActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvMakeUpForInfo = null;
    target.cliDate = null;
    target.cliStartTime = null;
    target.cliEndTime = null;
    target.cliTeacher = null;
    target.switchButton = null;
    target.llNotify = null;

    // The anonymous listeners capture target, so they are removed to stop the views from holding
    // on to the activity.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewCliDate.setOnClickListener(null);
    viewCliDate = null;
    viewCliStartTime.setOnClickListener(null);
    viewCliStartTime = null;
    viewCliEndTime.setOnClickListener(null);
    viewCliEndTime = null;
    viewCliTeacher.setOnClickListener(null);
    viewCliTeacher = null;
    viewLlNotify.setOnClickListener(null);
    viewLlNotify = null;
  }
}

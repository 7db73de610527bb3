/*
 * Connects the activity's annotated fields and its click handler to the inflated layout, as the
 * binding class that ButterKnife.bind looks up for AddMakeUpLessonActivity. The constructor finds
 * each required view and casts it into the activity's field. For each clickable view it also
 * attaches a debouncing listener that forwards to onViewClicked, and keeps the view so the
 * listener can be removed later. unbind reverses all of this and may run only once.
 */
package com.telrera.manban.ui.mclass.activity.makeup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.telrera.manban.ui.common.view.CommonListItem;

import com.telrera.manban.R;

public class AddMakeUpLessonActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private AddMakeUpLessonActivity target;

  /**
   * Views that received click listeners, kept here so unbind can detach the listeners after the
   * activity's own fields are cleared.
   */
  private View viewTvRight;
  private View viewCliDate;
  private View viewCliStartTime;
  private View viewCliEndTime;
  private View viewCliTeacher;
  private View viewCliAssistant;
  private View viewCliClassRoom;
  private View viewLlNotify;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run.
   */
  @UiThread
  public AddMakeUpLessonActivity_ViewBinding(AddMakeUpLessonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMakeUpLessonActivity_ViewBinding(AddMakeUpLessonActivity target, View source) {
    this.target = target;

    // img_left and tv_title get only field assignments here; the back arrow's click handler is set
    // in initView.
    target.ivLeft = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.img_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, com.telrera.manban.R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so a quick double tap on submit does
    // not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMakeUpForInfo = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tv_make_up_for_info, "field 'tvMakeUpForInfo'", TextView.class);
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_date, "field 'cliDate' and method 'onViewClicked'");
    target.cliDate = Utils.castView(view, com.telrera.manban.R.id.cli_date, "field 'cliDate'", CommonListItem.class);
    viewCliDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_startTime, "field 'cliStartTime' and method 'onViewClicked'");
    target.cliStartTime = Utils.castView(view, com.telrera.manban.R.id.cli_startTime, "field 'cliStartTime'", CommonListItem.class);
    viewCliStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_endTime, "field 'cliEndTime' and method 'onViewClicked'");
    target.cliEndTime = Utils.castView(view, com.telrera.manban.R.id.cli_endTime, "field 'cliEndTime'", CommonListItem.class);
    viewCliEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_teacher, "field 'cliTeacher' and method 'onViewClicked'");
    target.cliTeacher = Utils.castView(view, com.telrera.manban.R.id.cli_teacher, "field 'cliTeacher'", CommonListItem.class);
    viewCliTeacher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_assistant, "field 'cliAssistant' and method 'onViewClicked'");
    target.cliAssistant = Utils.castView(view, com.telrera.manban.R.id.cli_assistant, "field 'cliAssistant'", CommonListItem.class);
    viewCliAssistant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_classroom, "field 'cliClassRoom' and method 'onViewClicked'");
    target.cliClassRoom = Utils.castView(view, com.telrera.manban.R.id.cli_classroom, "field 'cliClassRoom'", CommonListItem.class);
    viewCliClassRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // switchButton is bound without a click listener; its changes are handled by the
    // checked-change listener set in initView.
    target.switchButton = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.ll_notify, "field 'llNotify' and method 'onViewClicked'");
    target.llNotify = Utils.castView(view, com.telrera.manban.R.id.ll_notify, "field 'llNotify'", LinearLayout.class);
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
    // Throws on a second call, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the views.
    target.ivLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvMakeUpForInfo = null;
    target.cliDate = null;
    target.cliStartTime = null;
    target.cliEndTime = null;
    target.cliTeacher = null;
    target.cliAssistant = null;
    target.cliClassRoom = null;
    target.switchButton = null;
    target.llNotify = null;

    // Listeners are removed through the stored views, because the activity's fields are already
    // null at this point.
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
    viewCliAssistant.setOnClickListener(null);
    viewCliAssistant = null;
    viewCliClassRoom.setOnClickListener(null);
    viewCliClassRoom = null;
    viewLlNotify.setOnClickListener(null);
    viewLlNotify = null;
  }
}

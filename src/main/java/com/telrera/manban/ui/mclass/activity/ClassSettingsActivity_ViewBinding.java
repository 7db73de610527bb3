/*
 * Binds ClassSettingsActivity's five view fields and attaches click listeners to six views, each
 * forwarding to onViewClicked(View). It has no parent binding, so unbind() does all cleanup
 * itself. The views with listeners are kept in private fields so unbind() can detach them; four of
 * them have no field on the activity.
 */
package com.telrera.manban.ui.mclass.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.view.CommonListItem;

public class ClassSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); used to detect a second call.
   */
  private ClassSettingsActivity target;

  private View cliTeacherView;
  private View cliSignUseCountView;
  private View backView;
  private View cliUpdateClassView;
  private View cliModifyRecordView;
  private View delView;

  @UiThread
  public ClassSettingsActivity_ViewBinding(ClassSettingsActivity target) {
    // Looks views up from the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassSettingsActivity_ViewBinding(final ClassSettingsActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type throws here, with a message naming the field.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    target.tvNotifyRules = Utils.findRequiredViewAsType(source, R.id.tv_notify_rules, "field 'tvNotifyRules'", TextView.class);
    target.tvConsumeRules = Utils.findRequiredViewAsType(source, R.id.tv_consume_rules, "field 'tvConsumeRules'", TextView.class);
    View view;
    // cliTeacher is both a field and a click source, so it is found once, cast for the field and
    // remembered for unbind().
    view = Utils.findRequiredView(source, R.id.cli_teacher, "field 'cliTeacher' and method 'onViewClicked'");
    target.cliTeacher = Utils.castView(view, R.id.cli_teacher, "field 'cliTeacher'", CommonListItem.class);
    cliTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_sign_use_count, "field 'cliSignUseCount' and method 'onViewClicked'");
    target.cliSignUseCount = Utils.castView(view, R.id.cli_sign_use_count, "field 'cliSignUseCount'", CommonListItem.class);
    cliSignUseCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Click-only: backView is the only reference kept to this view, held for unbind().
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_update_class, "method 'onViewClicked'");
    cliUpdateClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_modify_record, "method 'onViewClicked'");
    cliModifyRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_del, "method 'onViewClicked'");
    delView = view;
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
    ClassSettingsActivity target = this.target;
    // A second unbind() throws; target is cleared first so any later call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchButton = null;
    target.tvNotifyRules = null;
    target.tvConsumeRules = null;
    target.cliTeacher = null;
    target.cliSignUseCount = null;

    // Listeners are removed because each one holds the activity; clearing them lets the activity
    // be released along with its views.
    cliTeacherView.setOnClickListener(null);
    cliTeacherView = null;
    cliSignUseCountView.setOnClickListener(null);
    cliSignUseCountView = null;
    backView.setOnClickListener(null);
    backView = null;
    cliUpdateClassView.setOnClickListener(null);
    cliUpdateClassView = null;
    cliModifyRecordView.setOnClickListener(null);
    cliModifyRecordView = null;
    delView.setOnClickListener(null);
    delView = null;
  }
}

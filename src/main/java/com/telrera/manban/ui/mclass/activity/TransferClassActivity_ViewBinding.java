/*
 * Wires TransferClassActivity's six view fields to views found by id, and sends clicks on the
 * template, class and time rows to its onViewClicked. The constructor binds the parent's views
 * first, then this class's fields. It keeps each clickable view so unbind can detach its listener.
 * unbind nulls the fields, removes the listeners, then clears the parent; calling it twice throws.
 */
package com.telrera.manban.ui.mclass.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity2_ViewBinding;
import com.telrera.manban.ui.common.view.CommonListItem;

public class TransferClassActivity_ViewBinding extends BaseBackActivity2_ViewBinding {
  private TransferClassActivity target;

  /**
   * The three clickable rows are kept only so unbind can remove their listeners.
   */
  private View cliTemplateView;

  private View cliNewClassView;

  private View cliNewClassTimeView;

  @UiThread
  public TransferClassActivity_ViewBinding(TransferClassActivity target) {
    // Searches from the window's decor view, so ids anywhere in the activity window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferClassActivity_ViewBinding(final TransferClassActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    // The row is found as a plain View, cast into the field, stored and given a debouncing
    // listener, so a quick double tap calls onViewClicked once.
    view = Utils.findRequiredView(source, R.id.cli_template, "field 'cliTemplate' and method 'onViewClicked'");
    target.cliTemplate = Utils.castView(view, R.id.cli_template, "field 'cliTemplate'", CommonListItem.class);
    cliTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_new_class, "field 'cliNewClass' and method 'onViewClicked'");
    target.cliNewClass = Utils.castView(view, R.id.cli_new_class, "field 'cliNewClass'", CommonListItem.class);
    cliNewClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_new_class_time, "field 'cliNewClassTime' and method 'onViewClicked'");
    target.cliNewClassTime = Utils.castView(view, R.id.cli_new_class_time, "field 'cliNewClassTime'", CommonListItem.class);
    cliNewClassTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
    // Bound as a plain View, so no cast or type check is needed.
    target.switchDivider = Utils.findRequiredView(source, R.id.switchDivider, "field 'switchDivider'");
  }

  @Override
  public void unbind() {
    TransferClassActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchButton = null;
    target.cliTemplate = null;
    target.cliNewClass = null;
    target.cliNewClassTime = null;
    target.etNote = null;
    target.switchDivider = null;

    // Listeners capture target, so they are removed before the references are dropped.
    cliTemplateView.setOnClickListener(null);
    cliTemplateView = null;
    cliNewClassView.setOnClickListener(null);
    cliNewClassView = null;
    cliNewClassTimeView.setOnClickListener(null);
    cliNewClassTimeView = null;

    // The parent is cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}

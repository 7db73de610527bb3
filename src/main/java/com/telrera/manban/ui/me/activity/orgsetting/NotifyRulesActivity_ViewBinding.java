/*
 * Binds NotifyRulesActivity's list, add button, hint text and auto-notify item on top of the base
 * notify-rules bindings, and routes clicks on that item to onViewClicked. unbind reverses this
 * work: it clears the fields, detaches the click listener from the kept view, and then lets the
 * base class release its bindings.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.view.CommonListItem;

public class NotifyRulesActivity_ViewBinding extends BaseNotifyRulesActivity_ViewBinding {
  private NotifyRulesActivity target;

  /**
   * Kept so that unbind can remove the click listener this binding installed.
   */
  private View cliAutoClassNotifyView;

  @UiThread
  public NotifyRulesActivity_ViewBinding(NotifyRulesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifyRulesActivity_ViewBinding(final NotifyRulesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvAddClass = Utils.findRequiredViewAsType(source, R.id.tv_add_class, "field 'tvAddClass'", TextView.class);
    target.tvDuliHint = Utils.findRequiredViewAsType(source, R.id.tv_duli_hint, "field 'tvDuliHint'", TextView.class);
    // One lookup serves both the field and the click handler. castView throws if the view
    // is not a CommonListItem.
    View view = Utils.findRequiredView(source, R.id.cli_auto_class_notify, "field 'cliAutoClassNotify' and method 'onViewClicked'");
    target.cliAutoClassNotify = Utils.castView(view, R.id.cli_auto_class_notify, "field 'cliAutoClassNotify'", CommonListItem.class);
    cliAutoClassNotifyView = view;
    // DebouncingOnClickListener drops clicks that arrive right after an earlier one, so rapid taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NotifyRulesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvAddClass = null;
    target.tvDuliHint = null;
    target.cliAutoClassNotify = null;

    // Removing the listener drops its reference to target, which would otherwise keep the activity
    // reachable from the view.
    cliAutoClassNotifyView.setOnClickListener(null);
    cliAutoClassNotifyView = null;

    super.unbind();
  }
}

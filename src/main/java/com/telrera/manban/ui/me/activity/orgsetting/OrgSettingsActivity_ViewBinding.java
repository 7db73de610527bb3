/*
 * Wires three clickable views of OrgSettingsActivity (the back icon and the two rule rows) to its
 * single onViewClicked handler, which must tell them apart by view id. No activity fields are
 * assigned. The binding only keeps the views so unbind can drop their listeners, and unbind may
 * run only once.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class OrgSettingsActivity_ViewBinding implements Unbinder {
  private OrgSettingsActivity target;

  private View viewIvBack;

  private View viewCliUseRules;

  private View viewCliNotidyRules;

  @UiThread
  public OrgSettingsActivity_ViewBinding(OrgSettingsActivity target) {
    // Uses the decor view as the root, so setContentView must have run already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrgSettingsActivity_ViewBinding(final OrgSettingsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    // Each listener is a DebouncingOnClickListener, so rapid repeated taps are filtered before
    // they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_use_rules, "method 'onViewClicked'");
    viewCliUseRules = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_notidy_rules, "method 'onViewClicked'");
    viewCliNotidyRules = view;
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
    // The target check doubles as the already-unbound flag; since it is cleared before the
    // listeners, a second call throws rather than reaching views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewCliUseRules.setOnClickListener(null);
    viewCliUseRules = null;
    viewCliNotidyRules.setOnClickListener(null);
    viewCliNotidyRules = null;
  }
}

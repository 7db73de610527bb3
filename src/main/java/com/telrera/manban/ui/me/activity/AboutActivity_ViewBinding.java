/*
 * Wires AboutActivity's views. The constructor resolves the two version TextViews as required
 * views and the status bar placeholder as optional, then attaches click listeners on the back and
 * privacy views that forward to onViewClicked. unbind reverses all of this and may run only once.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View backView;

  private View privacyView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvVersionBuild = Utils.findRequiredViewAsType(source, R.id.tv_version_build, "field 'tvVersionBuild'", TextView.class);
    // Unlike the required lookups, plain findViewById gives null instead of throwing when the
    // layout lacks this view.
    target.statusBarPlaceholder = source.findViewById(R.id.statusBarPlaceholder);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a posted
    // callback, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cti_privacy, "method 'onViewClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Because target is nulled first, a second call fails here instead of working on cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvVersionBuild = null;
    target.statusBarPlaceholder = null;

    // Detaching the listeners stops the views from keeping a reference back to the activity
    // through the anonymous classes.
    backView.setOnClickListener(null);
    backView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}

/*
 * Binds the optional status-bar placeholder of BaseBackActivity, by default from the activity's
 * window decor view, and clears it on unbind; a second unbind throws IllegalStateException.
 */
package com.telrera.manban.ui.common.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telrera.manban.R;

public class BaseBackActivity_ViewBinding implements Unbinder {
  private BaseBackActivity target;

  @UiThread
  public BaseBackActivity_ViewBinding(BaseBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseBackActivity_ViewBinding(BaseBackActivity target, View source) {
    this.target = target;

    // No type check is needed because the field is a plain View; a missing id leaves it null.
    target.statusBarPlaceholder = source.findViewById(R.id.status_bar_placeholder);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarPlaceholder = null;
  }
}

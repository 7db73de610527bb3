/*
 * Binds a BaseRecyclerActivity2 by handing it to BaseRecyclerFragActivity_ViewBinding, which finds
 * the title bar and the optional list. It adds no bindings of its own.
 */
package com.telrera.manban.ui.common.base;

import android.view.View;

import androidx.annotation.UiThread;

/**
 * BaseRecyclerActivity2 binds nothing of its own: its views are BaseRecyclerFragActivity's.
 */
public class BaseRecyclerActivity2_ViewBinding extends BaseRecyclerFragActivity_ViewBinding {
  @UiThread
  public BaseRecyclerActivity2_ViewBinding(BaseRecyclerActivity2 target) {
    // Without a source view, it binds against the activity's whole window decor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseRecyclerActivity2_ViewBinding(BaseRecyclerActivity2 target, View source) {
    super(target, source);
  }
}

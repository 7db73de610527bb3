/*
 * Binds a BaseRecyclerRefreshFragActivity by passing it straight to the BaseRefreshActivity2
 * binding, and unbind() is inherited unchanged.
 */
package com.telrera.manban.ui.common.base;

import android.view.View;

import androidx.annotation.UiThread;

/**
 * BaseRecyclerRefreshFragActivity binds nothing of its own: its views are BaseRefreshActivity2's.
 */
public class BaseRecyclerRefreshFragActivity_ViewBinding extends BaseRefreshActivity2_ViewBinding {
  @UiThread
  public BaseRecyclerRefreshFragActivity_ViewBinding(BaseRecyclerRefreshFragActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseRecyclerRefreshFragActivity_ViewBinding(BaseRecyclerRefreshFragActivity target, View source) {
    super(target, source);
  }
}

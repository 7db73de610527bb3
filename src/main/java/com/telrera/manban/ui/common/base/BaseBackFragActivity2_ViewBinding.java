package com.telrera.manban.ui.common.base;

import android.view.View;

import androidx.annotation.UiThread;

/**
 * BaseBackFragActivity2 binds nothing of its own: the title views are BaseBackActivity2's.
 */
public class BaseBackFragActivity2_ViewBinding extends BaseBackActivity2_ViewBinding {
  @UiThread
  public BaseBackFragActivity2_ViewBinding(BaseBackFragActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseBackFragActivity2_ViewBinding(BaseBackFragActivity2 target, View source) {
    super(target, source);
  }
}

package com.telrera.manban.ui.common.base;

import android.view.View;

import androidx.annotation.UiThread;

/**
 * BaseCancelActivity binds nothing of its own: the title views are BaseBackActivity2's.
 */
public class BaseCancelActivity_ViewBinding extends BaseBackActivity2_ViewBinding {
  @UiThread
  public BaseCancelActivity_ViewBinding(BaseCancelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseCancelActivity_ViewBinding(BaseCancelActivity target, View source) {
    super(target, source);
  }
}

/*
 * Operations DayViewFragment exposes for reloading, jumping to today, and touch-switch state.
 */
package com.telrera.manban.ui.sign.fragment;

public interface SignFragCall {
  @Deprecated
  void isSwitchByTouch(boolean isSwitchByTouch);

  void refreshAll();

  void scrollToCurrent();

  void onlyRefreshDataSet();
}

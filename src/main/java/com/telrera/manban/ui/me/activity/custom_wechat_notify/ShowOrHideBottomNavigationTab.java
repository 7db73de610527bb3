/*
 * Callback for hiding bottom navigation tabs; the default body does nothing.
 */
package com.telrera.manban.ui.me.activity.custom_wechat_notify;

public interface ShowOrHideBottomNavigationTab {
  default void hideBottomNavigationTabs(boolean enter) {

  }
}

/*
 * Binds the fragment's week view and swipe-refresh layout from an inflated view by id, failing if
 * either is missing or of another type, and clears both fields on unbind.
 */
package com.telrera.manban.ui.sign.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alamkanak.weekview.WeekView;
import com.telrera.manban.R;

public class ThreeDayViewFragment_ViewBinding implements Unbinder {
  private ThreeDayViewFragment target;

  @UiThread
  public ThreeDayViewFragment_ViewBinding(ThreeDayViewFragment target, View source) {
    this.target = target;

    target.mWeekView = Utils.findRequiredViewAsType(source, R.id.weekView, "field 'mWeekView'", WeekView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreeDayViewFragment target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeekView = null;
    target.swipeRefreshLayout = null;
  }
}

/*
 * Wires ThreeDayViewActivity's views through Butter Knife. After the base class binds its own
 * views, the constructor finds the WeekView for mWeekView and attaches a debounced click listener
 * on tv_right that calls onViewClicked. unbind clears those references and the listener, then
 * defers to the base.
 */
package com.telrera.manban.ui.sign.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alamkanak.weekview.WeekView;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;

public class ThreeDayViewActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
  private ThreeDayViewActivity target;

  private View viewOnClicked;

  @UiThread
  public ThreeDayViewActivity_ViewBinding(ThreeDayViewActivity target) {
    // Searches from the window's decor view, so the views must already be in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreeDayViewActivity_ViewBinding(final ThreeDayViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mWeekView = Utils.findRequiredViewAsType(source, R.id.weekView, "field 'mWeekView'", WeekView.class);
    viewOnClicked = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    viewOnClicked.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ThreeDayViewActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeekView = null;
    viewOnClicked.setOnClickListener(null);
    viewOnClicked = null;

    super.unbind();
  }
}

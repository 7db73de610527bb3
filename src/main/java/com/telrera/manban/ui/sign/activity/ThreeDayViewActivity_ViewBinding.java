package com.telrera.manban.ui.sign.activity;

import android.view.View;

import androidx.annotation.f1;

import butterknife.b.c_2;
import butterknife.b.g_2;

import com.alamkanak.weekview.WeekView;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;

public class ThreeDayViewActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
  private ThreeDayViewActivity target;

  private View viewOnClicked;

  @f1
  public ThreeDayViewActivity_ViewBinding(ThreeDayViewActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @f1
  public ThreeDayViewActivity_ViewBinding(final ThreeDayViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mWeekView = g_2.f(source, R.id.weekView, "field 'mWeekView'", WeekView.class);
    viewOnClicked = g_2.e(source, R.id.tv_right, "method 'onViewClicked'");
    viewOnClicked.setOnClickListener(new c_2() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ThreeDayViewActivity target = this.target;
    // A second unbind throws. The target is cleared first so later calls fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeekView = null;
    // Dropping the listener releases the anonymous handler that holds the activity.
    viewOnClicked.setOnClickListener(null);
    viewOnClicked = null;

    super.unbind();
  }
}

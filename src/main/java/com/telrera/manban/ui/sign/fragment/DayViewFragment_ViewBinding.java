/*
 * Binds DayViewFragment's annotated view fields to the views under a given root and connects the
 * look-class button to onViewClicked. The constructor resolves each id with Butterknife's required
 * lookups, which throw when a view is missing or has the wrong type. It keeps the button view so
 * that unbind can detach its listener later. unbind clears every bound field and the listener, and
 * a second call throws because target is already null.
 */
package com.telrera.manban.ui.sign.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.telrera.manban.R;
import com.telrera.manban.ui.sign.view.InterceptGestureLinearLayout;

public class DayViewFragment_ViewBinding implements Unbinder {
  private DayViewFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View btnLookClassView;

  @UiThread
  public DayViewFragment_ViewBinding(final DayViewFragment target, View source) {
    this.target = target;

    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.recyclerView =
            Utils.findRequiredViewAsType(source, R.id.rlv_sign_and_lesson, "field 'recyclerView'", RecyclerView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.refreshLayout =
            Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.nestScrollView =
            Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestScrollView'", NestedScrollView.class);
    target.llCalendarContentView =
            Utils.findRequiredViewAsType(source, R.id.ll_calendar_content_view, "field 'llCalendarContentView'",
                    InterceptGestureLinearLayout.class);
    target.tvSimulateTopTip =
            Utils.findRequiredViewAsType(source, R.id.tvSimulateTopTip, "field 'tvSimulateTopTip'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_look_class, "field 'btn_look_class' and method 'onViewClicked'");
    target.btn_look_class = Utils.castView(view, R.id.btn_look_class, "field 'btn_look_class'", TextView.class);
    btnLookClassView = view;
    // The debouncing listener ignores repeat clicks that come in quick succession before it
    // forwards the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DayViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.calendarView = null;
    target.recyclerView = null;
    target.llEmptyView = null;
    target.refreshLayout = null;
    target.nestScrollView = null;
    target.llCalendarContentView = null;
    target.tvSimulateTopTip = null;
    target.btn_look_class = null;

    btnLookClassView.setOnClickListener(null);
    btnLookClassView = null;
  }
}

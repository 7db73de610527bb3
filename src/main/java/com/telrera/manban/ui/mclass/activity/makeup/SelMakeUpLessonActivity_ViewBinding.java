/*
 * Binds ten views of SelMakeUpLessonActivity's layout to its fields, on top of what the base
 * swipe-refresh binding binds. There are no click handlers, only field assignments. Construction
 * finds each view by id and casts it to the declared type. unbind clears the same fields, then the
 * base binding, and throws if it is called twice.
 */
package com.telrera.manban.ui.mclass.activity.makeup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;
import com.telrera.manban.ui.sign.view.InterceptGestureLinearLayout;

public class SelMakeUpLessonActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
  private SelMakeUpLessonActivity target;

  @UiThread
  public SelMakeUpLessonActivity_ViewBinding(SelMakeUpLessonActivity target) {
    // With no explicit root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelMakeUpLessonActivity_ViewBinding(SelMakeUpLessonActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name goes into the message.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.tvDateStr = Utils.findRequiredViewAsType(source, R.id.tv_date_str, "field 'tvDateStr'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestScrollView'", NestedScrollView.class);
    // The calendar container is cast to the app's own InterceptGestureLinearLayout, so the layout
    // must declare that class for the cast to pass.
    target.llCalendarContentView = Utils.findRequiredViewAsType(source, R.id.ll_calendar_content_view, "field 'llCalendarContentView'", InterceptGestureLinearLayout.class);
    target.tvSimulateTopTip = Utils.findRequiredViewAsType(source, R.id.tv_simulate_top_tip, "field 'tvSimulateTopTip'", TextView.class);
    target.btn_look_class = Utils.findRequiredViewAsType(source, R.id.btn_look_class, "field 'btn_look_class'", TextView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
  }

  @Override
  public void unbind() {
    SelMakeUpLessonActivity target = this.target;
    // The target reference also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;
    target.tvDateStr = null;
    target.recyclerView = null;
    target.llEmptyView = null;
    target.refreshLayout = null;
    target.nestScrollView = null;
    target.llCalendarContentView = null;
    target.tvSimulateTopTip = null;
    target.btn_look_class = null;
    target.tvOrgName = null;

    super.unbind();
  }
}

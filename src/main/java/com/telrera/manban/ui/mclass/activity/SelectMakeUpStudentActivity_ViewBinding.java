/*
 * Binds SelectMakeUpStudentActivity's refresh layout, empty tip, schedule button, selection count
 * and statistics bar after the base recycler bindings. It also routes the schedule button's clicks
 * to onViewClicked through a DebouncingOnClickListener. The button view is kept in a field so
 * unbind can remove that listener; unbind nulls every bound field, then lets the base class clear
 * its own.
 */
package com.telrera.manban.ui.mclass.activity;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity_ViewBinding;

public class SelectMakeUpStudentActivity_ViewBinding extends BaseRecyclerActivity_ViewBinding {
  private SelectMakeUpStudentActivity target;

  private View scheduleButtonView;

  @UiThread
  public SelectMakeUpStudentActivity_ViewBinding(SelectMakeUpStudentActivity target) {
    // Searches from the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMakeUpStudentActivity_ViewBinding(final SelectMakeUpStudentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", TextView.class);
    View scheduleButtonView;
    // The view is looked up once and then cast to TextView, so the field and the click handler
    // refer to the same view.
    scheduleButtonView = Utils.findRequiredView(source, R.id.tv_schedule_time_button, "field 'tvScheduleTimeButton' and method 'onViewClicked'");
    target.tvScheduleTimeButton = Utils.castView(scheduleButtonView, R.id.tv_schedule_time_button, "field 'tvScheduleTimeButton'", TextView.class);
    this.scheduleButtonView = scheduleButtonView;
    // The debouncing listener filters rapid repeated taps before onViewClicked is called.
    scheduleButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked();
      }
    });
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    target.rlStatisticsArrange = Utils.findRequiredViewAsType(source, R.id.rl_statistics_arrange, "field 'rlStatisticsArrange'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SelectMakeUpStudentActivity target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tvEmptyTip = null;
    target.tvScheduleTimeButton = null;
    target.tvSelectNum = null;
    target.rlStatisticsArrange = null;

    // Removing the listener drops the anonymous listener's reference to the activity along with
    // the view.
    scheduleButtonView.setOnClickListener(null);
    scheduleButtonView = null;

    super.unbind();
  }
}

package com.telrera.manban.ui.student.trading_flow;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.a1;

import butterknife.c.c_2;
import butterknife.c.g_2;

import com.google.android.material.tabs.TabLayout;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2_ViewBinding;

/**
 * Binds the views of TradingFlowActivity and routes the filter-time and statistics clicks to
 * onViewClicked; unbind reverses all of it.
 */
public class TradingFlowActivity_ViewBinding extends BaseRefreshActivity2_ViewBinding {
  private TradingFlowActivity target;

  private View view7f090a1c;

  private View view7f090aed;

  @a1
  public TradingFlowActivity_ViewBinding(TradingFlowActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @a1
  public TradingFlowActivity_ViewBinding(final TradingFlowActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = g_2.e(source, R.id.tv_filter_time, "field 'tvFilterTime' and method 'onViewClicked'");
    target.tvFilterTime = g_2.c(view, R.id.tv_filter_time, "field 'tvFilterTime'", TextView.class);
    // Kept so unbind can detach this listener after the target field is nulled.
    view7f090a1c = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = g_2.e(source, R.id.tv_statistics, "field 'tvStatistics' and method 'onViewClicked'");
    target.tvStatistics = g_2.c(view, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);
    view7f090aed = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTimeFilterGroup = g_2.f(source, R.id.ll_time_filter_group, "field 'llTimeFilterGroup'", LinearLayout.class);
    target.flTimeFilterGroup = g_2.f(source, R.id.flTimeFilterGroup, "field 'flTimeFilterGroup'", FrameLayout.class);
    target.tabLayout = g_2.f(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    TradingFlowActivity target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilterTime = null;
    target.tvStatistics = null;
    target.llTimeFilterGroup = null;
    target.flTimeFilterGroup = null;
    target.tabLayout = null;

    // Removing the listeners stops them holding a reference to the activity.
    view7f090a1c.setOnClickListener(null);
    view7f090a1c = null;
    view7f090aed.setOnClickListener(null);
    view7f090aed = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}

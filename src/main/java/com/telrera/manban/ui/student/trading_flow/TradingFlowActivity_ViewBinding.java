/*
 * Binds a TradingFlowActivity's views by resource id onto its fields, and sends clicks on the
 * time-filter and statistics text views to the activity's onViewClicked, on top of the bindings
 * the base class makes. The fields are usable only after a constructor runs. unbind clears this
 * class's fields and listeners, then the base bindings, and may run only once.
 */
package com.telrera.manban.ui.student.trading_flow;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2_ViewBinding;

public class TradingFlowActivity_ViewBinding extends BaseRefreshActivity2_ViewBinding {
  private TradingFlowActivity target;

  private View view7f090a1c;

  private View view7f090aed;

  @UiThread
  public TradingFlowActivity_ViewBinding(TradingFlowActivity target) {
    // This constructor searches the window's decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradingFlowActivity_ViewBinding(final TradingFlowActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string goes
    // into that error.
    view = Utils.findRequiredView(source, R.id.tv_filter_time, "field 'tvFilterTime' and method 'onViewClicked'");
    target.tvFilterTime = Utils.castView(view, R.id.tv_filter_time, "field 'tvFilterTime'", TextView.class);
    // The view is kept so that unbind can detach its listener.
    view7f090a1c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views share onViewClicked, which must tell them apart by v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_statistics, "field 'tvStatistics' and method 'onViewClicked'");
    target.tvStatistics = Utils.castView(view, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);
    view7f090aed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTimeFilterGroup = Utils.findRequiredViewAsType(source, R.id.ll_time_filter_group, "field 'llTimeFilterGroup'", LinearLayout.class);
    target.flTimeFilterGroup = Utils.findRequiredViewAsType(source, R.id.flTimeFilterGroup, "field 'flTimeFilterGroup'", FrameLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    TradingFlowActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilterTime = null;
    target.tvStatistics = null;
    target.llTimeFilterGroup = null;
    target.flTimeFilterGroup = null;
    target.tabLayout = null;

    view7f090a1c.setOnClickListener(null);
    view7f090a1c = null;
    view7f090aed.setOnClickListener(null);
    view7f090aed = null;

    // The base class's bindings are released last, after this class's own.
    super.unbind();
  }
}

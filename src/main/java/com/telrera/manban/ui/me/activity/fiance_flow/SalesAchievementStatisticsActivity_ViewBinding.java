/*
 * Binds the sales achievement statistics screen's views and click handlers onto its activity,
 * after the base recycler binding has bound its own views. The constructor looks up each required
 * view in the source tree, casts it where the activity field needs a typed view, and routes clicks
 * on the start date, end date, style label and back button to the activity's one onViewClicked
 * handler. unbind may run only once: it clears the activity fields, detaches all four listeners,
 * then lets the base class clear its bindings.
 */
package com.telrera.manban.ui.me.activity.fiance_flow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity_ViewBinding;

public class SalesAchievementStatisticsActivity_ViewBinding extends BaseRecyclerActivity_ViewBinding {
  /**
   * Set to null by unbind; a second unbind finds null here and throws.
   */
  private SalesAchievementStatisticsActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the activity fields
   * have been cleared.
   */
  private View tvStartDateView;

  private View tvEndDateView;

  private View salesAchievementStyleView;

  private View titleBackView;

  @UiThread
  public SalesAchievementStatisticsActivity_ViewBinding(SalesAchievementStatisticsActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalesAchievementStatisticsActivity_ViewBinding(final SalesAchievementStatisticsActivity target,
                                                        View source) {
    // The base binding runs first and binds the shared recycler views before this class binds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string becomes part of
    // that error message.
    view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate' and method 'onViewClicked'");
    target.tvStartDate = Utils.castView(view, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    tvStartDateView = view;
    // The debouncing listener ignores extra clicks that arrive in quick succession, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onViewClicked'");
    target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    tvEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    target.flTitleGroup = Utils.findRequiredViewAsType(source, R.id.fl_title_group, "field 'flTitleGroup'", FrameLayout.class);
    target.rgTimeRange = Utils.findRequiredViewAsType(source, R.id.rg_time_range, "field 'rgTimeRange'", RadioGroup.class);
    target.rbLastMonth = Utils.findRequiredViewAsType(source, R.id.rb_last_month, "field 'rbLastMonth'", RadioButton.class);
    target.rbLastWeek = Utils.findRequiredViewAsType(source, R.id.rb_last_week, "field 'rbLastWeek'", RadioButton.class);
    target.rbCurMonth = Utils.findRequiredViewAsType(source, R.id.rb_current_month, "field 'rbCurMonth'", RadioButton.class);
    target.tvClickTip = Utils.findRequiredViewAsType(source, R.id.tv_click_tip, "field 'tvClickTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.salesAchievementStyle, "field 'salesAchievementStyle' and method 'onViewClicked'");
    target.salesAchievementStyle = Utils.castView(view, R.id.salesAchievementStyle, "field 'salesAchievementStyle'", TextView.class);
    salesAchievementStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button is bound for its click only; the activity has no field for it, so
    // titleBackView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SalesAchievementStatisticsActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail with a null pointer on the
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartDate = null;
    target.tvEndDate = null;
    target.progressRoot = null;
    target.flTitleGroup = null;
    target.rgTimeRange = null;
    target.rbLastMonth = null;
    target.rbLastWeek = null;
    target.rbCurMonth = null;
    target.tvClickTip = null;
    target.salesAchievementStyle = null;

    // Removing the listeners drops the anonymous handlers, each of which holds a reference to the
    // activity.
    tvStartDateView.setOnClickListener(null);
    tvStartDateView = null;
    tvEndDateView.setOnClickListener(null);
    tvEndDateView = null;
    salesAchievementStyleView.setOnClickListener(null);
    salesAchievementStyleView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    // The base class is unbound last, after this class has released its own views.
    super.unbind();
  }
}

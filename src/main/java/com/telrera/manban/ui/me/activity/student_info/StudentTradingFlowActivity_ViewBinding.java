/*
 * Binds the six views StudentTradingFlowActivity declares with @BindView to its fields, after the
 * base binding handles the inherited ones. Each lookup uses ButterKnife's required form, so a
 * layout missing any of these ids fails at bind time rather than leaving a null field. unbind
 * nulls the same fields and then lets the base class clear its own; a second call throws
 * IllegalStateException.
 */
package com.telrera.manban.ui.me.activity.student_info;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2_ViewBinding;

public class StudentTradingFlowActivity_ViewBinding extends BaseRefreshActivity2_ViewBinding {
  private StudentTradingFlowActivity target;

  @UiThread
  public StudentTradingFlowActivity_ViewBinding(StudentTradingFlowActivity target) {
    // Binds against the activity window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentTradingFlowActivity_ViewBinding(StudentTradingFlowActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvFilterTime = Utils.findRequiredViewAsType(source, R.id.tv_filter_time, "field 'tvFilterTime'", TextView.class);
    target.tvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);
    target.llTimeFilterGroup = Utils.findRequiredViewAsType(source, R.id.ll_time_filter_group, "field 'llTimeFilterGroup'", LinearLayout.class);
    target.flTimeFilterGroup = Utils.findRequiredViewAsType(source, R.id.flTimeFilterGroup, "field 'flTimeFilterGroup'", FrameLayout.class);
    target.tv_total_consume = Utils.findRequiredViewAsType(source, R.id.tv_total_consume, "field 'tv_total_consume'", TextView.class);
    target.ll_total_consume = Utils.findRequiredViewAsType(source, R.id.ll_total_consume, "field 'll_total_consume'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StudentTradingFlowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any repeated unbind hits the exception above.
    this.target = null;

    target.tvFilterTime = null;
    target.tvStatistics = null;
    target.llTimeFilterGroup = null;
    target.flTimeFilterGroup = null;
    target.tv_total_consume = null;
    target.ll_total_consume = null;

    super.unbind();
  }
}

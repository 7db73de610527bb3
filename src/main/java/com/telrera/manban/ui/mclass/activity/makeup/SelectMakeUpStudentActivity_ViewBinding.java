/*
 * Binds the views of SelectMakeUpStudentActivity: the refresh layout, empty tip, bottom right
 * button, selected-count text, statistics row and both filter labels and frames. Clicks on the
 * bottom right button and on both filter frames go to target.onViewClicked through debouncing
 * listeners. The three clicked views are also kept in this binding's fields, so unbind can remove
 * their listeners after it has nulled the target fields. unbind may run once; a second call
 * throws.
 */
package com.telrera.manban.ui.mclass.activity.makeup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity_ViewBinding;

public class SelectMakeUpStudentActivity_ViewBinding extends BaseRecyclerActivity_ViewBinding {
  private SelectMakeUpStudentActivity target;

  /**
   * These three views are kept here, apart from the target, because unbind still needs them to
   * detach click listeners after the target's fields are cleared.
   */
  private View bottomRightBtnView;

  private View filterLeftView;

  private View filterRightView;

  @UiThread
  public SelectMakeUpStudentActivity_ViewBinding(SelectMakeUpStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMakeUpStudentActivity_ViewBinding(final SelectMakeUpStudentActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each findRequired call throws if the id is missing from the source view, using the quoted
    // description in the error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", TextView.class);
    View view;
    // The same view is cast into the target field and given the click listener. Its description
    // names both the field and the onViewClicked method for error messages.
    view = Utils.findRequiredView(source, R.id.tv_bottom_right_button, "field 'tvBottomRigntBtn' and method 'onViewClicked'");
    target.tvBottomRigntBtn = Utils.castView(view, R.id.tv_bottom_right_button, "field 'tvBottomRigntBtn'", TextView.class);
    bottomRightBtnView = view;
    // A DebouncingOnClickListener ignores repeated clicks arriving in quick succession, so a fast
    // double tap reaches onViewClicked once. target is final so this anonymous class can capture
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    target.rlStatisticsArrange = Utils.findRequiredViewAsType(source, R.id.rl_statistics_arrange, "field 'rlStatisticsArrange'", RelativeLayout.class);
    target.tvFilterLeft = Utils.findRequiredViewAsType(source, R.id.tv_filter_left, "field 'tvFilterLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_filter_left, "field 'flFilterLeft' and method 'onViewClicked'");
    target.flFilterLeft = Utils.castView(view, R.id.fl_filter_left, "field 'flFilterLeft'", FrameLayout.class);
    filterLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFilterRight = Utils.findRequiredViewAsType(source, R.id.tv_filter_right, "field 'tvFilterRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_filter_right, "field 'flFilterRight' and method 'onViewClicked'");
    target.flFilterRight = Utils.castView(view, R.id.fl_filter_right, "field 'flFilterRight'", FrameLayout.class);
    filterRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectMakeUpStudentActivity target = this.target;
    // A null target means unbind already ran. Clearing this.target first makes any later call
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tvEmptyTip = null;
    target.tvBottomRigntBtn = null;
    target.tvSelectNum = null;
    target.rlStatisticsArrange = null;
    target.tvFilterLeft = null;
    target.flFilterLeft = null;
    target.tvFilterRight = null;
    target.flFilterRight = null;

    // Listeners are removed through the saved views, since the target fields holding these views
    // were just set to null.
    bottomRightBtnView.setOnClickListener(null);
    bottomRightBtnView = null;
    filterLeftView.setOnClickListener(null);
    filterLeftView = null;
    filterRightView.setOnClickListener(null);
    filterRightView = null;

    super.unbind();
  }
}

/*
 * Binds the views of a finance-flow detail screen into the activity's fields and wires its two
 * title-bar buttons. The constructor first lets the base binding attach its own views. It then
 * looks each id up under the source view, casts it, and stores it straight into the activity's
 * fields. Clicks on the two buttons go through debouncing listeners into the activity's
 * onViewClicked. unbind undoes this in reverse order: it clears this class's fields and listeners,
 * then calls the base unbind, and it can succeed only once.
 */
package com.telrera.manban.ui.me.activity.fiance_flow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;

public class FianceFlowDetailActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
  /**
   * Doubles as the bound flag: it is non-null from construction until unbind, which nulls it so
   * that a second unbind call fails.
   */
  private FianceFlowDetailActivity target;

  /**
   * Held only so that unbind can remove the listener from the left button; clickedView2 does the
   * same for the right one.
   */
  private View clickedView1;

  private View clickedView2;

  @UiThread
  public FianceFlowDetailActivity_ViewBinding(FianceFlowDetailActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's whole view tree
    // can be found, including views from the base layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FianceFlowDetailActivity_ViewBinding(final FianceFlowDetailActivity target, View source) {
    // Runs first so the base class's views are bound before this class's lookups; if it fails,
    // construction stops before any field here is set.
    super(target, source);

    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent under source or the view is not
    // of the given class; the quoted text names the field in that error.
    target.tv_ammount = Utils.findRequiredViewAsType(source, R.id.tv_ammount, "field 'tv_ammount'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.cl_fiance_desc = Utils.findRequiredViewAsType(source, R.id.cl_fiance_desc, "field 'cl_fiance_desc'", ConstraintLayout.class);
    target.tv_fiance_desc_title = Utils.findRequiredViewAsType(source, R.id.tv_fiance_desc_title, "field 'tv_fiance_desc_title'", TextView.class);
    target.tv_fiance_desc = Utils.findRequiredViewAsType(source, R.id.tv_fiance_desc, "field 'tv_fiance_desc'", TextView.class);
    target.cl_fiance_order = Utils.findRequiredViewAsType(source, R.id.cl_fiance_order, "field 'cl_fiance_order'", ConstraintLayout.class);
    target.tv_fiance_order_title = Utils.findRequiredViewAsType(source, R.id.tv_fiance_order_title, "field 'tv_fiance_order_title'", TextView.class);
    target.tv_fiance_order = Utils.findRequiredViewAsType(source, R.id.tv_fiance_order, "field 'tv_fiance_order'", TextView.class);
    target.cl_fiance_account_name = Utils.findRequiredViewAsType(source, R.id.cl_fiance_account_name, "field 'cl_fiance_account_name'", ConstraintLayout.class);
    target.tv_fiance_account_name_title = Utils.findRequiredViewAsType(source, R.id.tv_fiance_account_name_title, "field 'tv_fiance_account_name_title'", TextView.class);
    target.tv_fiance_account_name = Utils.findRequiredViewAsType(source, R.id.tv_fiance_account_name, "field 'tv_fiance_account_name'", TextView.class);
    target.cl_fiance_pay_method = Utils.findRequiredViewAsType(source, R.id.cl_fiance_pay_method, "field 'cl_fiance_pay_method'", ConstraintLayout.class);
    target.tv_fiance_pay_method_title = Utils.findRequiredViewAsType(source, R.id.tv_fiance_pay_method_title, "field 'tv_fiance_pay_method_title'", TextView.class);
    target.tv_fiance_pay_method = Utils.findRequiredViewAsType(source, R.id.tv_fiance_pay_method, "field 'tv_fiance_pay_method'", TextView.class);
    target.cl_fiance_pay_time = Utils.findRequiredViewAsType(source, R.id.cl_fiance_pay_time, "field 'cl_fiance_pay_time'", ConstraintLayout.class);
    target.tv_fiance_pay_time_title = Utils.findRequiredViewAsType(source, R.id.tv_fiance_pay_time_title, "field 'tv_fiance_pay_time_title'", TextView.class);
    target.tv_fiance_pay_time = Utils.findRequiredViewAsType(source, R.id.tv_fiance_pay_time, "field 'tv_fiance_pay_time'", TextView.class);
    target.cl_fiance_user = Utils.findRequiredViewAsType(source, R.id.cl_fiance_user, "field 'cl_fiance_user'", ConstraintLayout.class);
    target.tv_fiance_user = Utils.findRequiredViewAsType(source, R.id.tv_fiance_user, "field 'tv_fiance_user'", TextView.class);
    target.cl_fiance_time = Utils.findRequiredViewAsType(source, R.id.cl_fiance_time, "field 'cl_fiance_time'", ConstraintLayout.class);
    target.tv_fiance_time = Utils.findRequiredViewAsType(source, R.id.tv_fiance_time, "field 'tv_fiance_time'", TextView.class);
    target.cl_fiance_note = Utils.findRequiredViewAsType(source, R.id.cl_fiance_note, "field 'cl_fiance_note'", ConstraintLayout.class);
    target.tv_fiance_note = Utils.findRequiredViewAsType(source, R.id.tv_fiance_note, "field 'tv_fiance_note'", TextView.class);
    target.rlv_note = Utils.findRequiredViewAsType(source, R.id.rlv_note, "field 'rlv_note'", RecyclerView.class);
    target.tv_line_time = Utils.findRequiredViewAsType(source, R.id.tv_line_time, "field 'tv_line_time'", TextView.class);
    // Both title-bar buttons share one handler, so onViewClicked must tell them apart by the clicked
    // view's id.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    clickedView1 = view;
    // The debouncing listener ignores further clicks until the main thread has finished with the
    // current one, so a fast double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    clickedView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    final FianceFlowDetailActivity target = this.target;
    // A second unbind finds target already null and fails here, rather than nulling the fields of
    // a binding that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these view references lets the discarded view tree be collected even if the
    // activity object is still reachable.
    target.tv_ammount = null;
    target.tv_status = null;
    target.cl_fiance_desc = null;
    target.tv_fiance_desc_title = null;
    target.tv_fiance_desc = null;
    target.cl_fiance_order = null;
    target.tv_fiance_order_title = null;
    target.tv_fiance_order = null;
    target.cl_fiance_account_name = null;
    target.tv_fiance_account_name_title = null;
    target.tv_fiance_account_name = null;
    target.cl_fiance_pay_method = null;
    target.tv_fiance_pay_method_title = null;
    target.tv_fiance_pay_method = null;
    target.cl_fiance_pay_time = null;
    target.tv_fiance_pay_time_title = null;
    target.tv_fiance_pay_time = null;
    target.cl_fiance_user = null;
    target.tv_fiance_user = null;
    target.cl_fiance_time = null;
    target.tv_fiance_time = null;
    target.cl_fiance_note = null;
    target.tv_fiance_note = null;
    target.rlv_note = null;
    target.tv_line_time = null;

    // The anonymous listeners capture target, so they are detached to stop the views from keeping
    // the activity reachable.
    clickedView1.setOnClickListener(null);
    clickedView1 = null;
    clickedView2.setOnClickListener(null);
    clickedView2 = null;

    // Runs last, mirroring the constructor, so the base fields are cleared after this class's.
    super.unbind();
  }
}

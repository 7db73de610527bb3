/*
 * Wires ClassRecordActivity's views into its fields and sends clicks from thirteen views to the
 * activity's single onViewClicked(View) handler, which tells them apart by the view it receives.
 * The parent binding runs first, so the base class's views are bound before these. Every view that
 * gets a listener is also kept in a private field so unbind() can detach it later, including the
 * three click-only views that have no field on the activity. unbind() may be called once; after it
 * the activity's bound fields are null.
 */
package com.telrera.manban.ui.mclass.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.Base2RecyclerNestedActivity_ViewBinding;

public class ClassRecordActivity_ViewBinding extends Base2RecyclerNestedActivity_ViewBinding {
  /**
   * Set by the constructor and nulled by unbind(); a null value marks the bindings as already
   * cleared.
   */
  private ClassRecordActivity target;

  /**
   * Views that hold a click listener, stored only so unbind() can remove the listener and drop the
   * reference.
   */
  private View btnTransferView;
  private View btnQuitView;
  private View btnCancelQuitView;
  private View btnDeleteView;
  private View tvRenewView;
  private View tvRefundView;
  private View tvRenewNotifyView;
  private View tvCalculationView;
  private View tvAddRegView;
  private View tvOrderInfoView;
  private View ivDialView;
  private View llGotoStudentInfoView;
  private View tvActionsView;

  @UiThread
  public ClassRecordActivity_ViewBinding(ClassRecordActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassRecordActivity_ViewBinding(final ClassRecordActivity target, View source) {
    // Parent bindings go first; unbind() mirrors this by calling super.unbind() last.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent,
    // and also fails if the view is not an ImageView, so a layout mismatch shows up at bind time
    // rather than as a later null.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvSignUsedLeftCount = Utils.findRequiredViewAsType(source, R.id.tv_sign_used_left_count, "field 'tvSignUsedLeftCount'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.llActionButtons = Utils.findRequiredViewAsType(source, R.id.ll_action_buttons, "field 'llActionButtons'", LinearLayout.class);
    // Reused for each clickable view: it is found once, cast into the activity field, remembered
    // for unbind(), then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_transfer, "field 'btnTransfer' and method 'onViewClicked'");
    target.btnTransfer = Utils.castView(view, R.id.btn_transfer, "field 'btnTransfer'", TextView.class);
    btnTransferView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not run the action twice; every listener here forwards to the same onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_quit, "field 'btnQuit' and method 'onViewClicked'");
    target.btnQuit = Utils.castView(view, R.id.btn_quit, "field 'btnQuit'", TextView.class);
    btnQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_quit, "field 'btnCancelQuit' and method 'onViewClicked'");
    target.btnCancelQuit = Utils.castView(view, R.id.btn_cancel_quit, "field 'btnCancelQuit'", TextView.class);
    btnCancelQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", TextView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTotalPriceCount = Utils.findRequiredViewAsType(source, R.id.tv_total_price_count, "field 'tvTotalPriceCount'", TextView.class);
    target.tvRemainDesc = Utils.findRequiredViewAsType(source, R.id.tv_remain_desc, "field 'tvRemainDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_renew, "field 'tvRenew' and method 'onViewClicked'");
    target.tvRenew = Utils.castView(view, R.id.tv_renew, "field 'tvRenew'", TextView.class);
    tvRenewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refund, "field 'tvRefund' and method 'onViewClicked'");
    target.tvRefund = Utils.castView(view, R.id.tv_refund, "field 'tvRefund'", TextView.class);
    tvRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_renew_notify, "field 'tvRenewNotify' and method 'onViewClicked'");
    target.tvRenewNotify = Utils.castView(view, R.id.tv_renew_notify, "field 'tvRenewNotify'", TextView.class);
    tvRenewNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculation, "field 'tvCalculation' and method 'onViewClicked'");
    target.tvCalculation = Utils.castView(view, R.id.tv_calculation, "field 'tvCalculation'", TextView.class);
    tvCalculationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_reg, "field 'tvAddReg' and method 'onViewClicked'");
    target.tvAddReg = Utils.castView(view, R.id.tv_add_reg, "field 'tvAddReg'", TextView.class);
    tvAddRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_orderInfo, "field 'tvOrderInfo' and method 'onViewClicked'");
    target.tvOrderInfo = Utils.castView(view, R.id.tv_orderInfo, "field 'tvOrderInfo'", TextView.class);
    tvOrderInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flOrderInfo = Utils.findRequiredViewAsType(source, R.id.fl_order_info, "field 'flOrderInfo'", FrameLayout.class);
    // Bound as a plain View with no cast, so a view of any type with this id is accepted.
    target.viewOrderList = Utils.findRequiredView(source, R.id.viewOrderList, "field 'viewOrderList'");
    // Click-only binding: the activity has no field for this view, so ivDialView is the only
    // reference kept to it.
    view = Utils.findRequiredView(source, R.id.iv_dial, "method 'onViewClicked'");
    ivDialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goto_student_info, "method 'onViewClicked'");
    llGotoStudentInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_actions, "method 'onViewClicked'");
    tvActionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClassRecordActivity target = this.target;
    // Guards against a second unbind(); target is cleared before anything else so a repeat call
    // fails fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that reads any of these fields sees null.
    target.ivAvatar = null;
    target.tvSignUsedLeftCount = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvCurrent = null;
    target.llActionButtons = null;
    target.btnTransfer = null;
    target.btnQuit = null;
    target.btnCancelQuit = null;
    target.btnDelete = null;
    target.tvTotalPriceCount = null;
    target.tvRemainDesc = null;
    target.tvRenew = null;
    target.tvRefund = null;
    target.tvRenewNotify = null;
    target.tvCalculation = null;
    target.tvAddReg = null;
    target.tvOrderInfo = null;
    target.flOrderInfo = null;
    target.viewOrderList = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the target activity and would keep it reachable from the views.
    btnTransferView.setOnClickListener(null);
    btnTransferView = null;
    btnQuitView.setOnClickListener(null);
    btnQuitView = null;
    btnCancelQuitView.setOnClickListener(null);
    btnCancelQuitView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    tvRenewView.setOnClickListener(null);
    tvRenewView = null;
    tvRefundView.setOnClickListener(null);
    tvRefundView = null;
    tvRenewNotifyView.setOnClickListener(null);
    tvRenewNotifyView = null;
    tvCalculationView.setOnClickListener(null);
    tvCalculationView = null;
    tvAddRegView.setOnClickListener(null);
    tvAddRegView = null;
    tvOrderInfoView.setOnClickListener(null);
    tvOrderInfoView = null;
    ivDialView.setOnClickListener(null);
    ivDialView = null;
    llGotoStudentInfoView.setOnClickListener(null);
    llGotoStudentInfoView = null;
    tvActionsView.setOnClickListener(null);
    tvActionsView = null;

    // Parent cleanup runs last, the reverse of the constructor, where the parent bound first.
    super.unbind();
  }
}

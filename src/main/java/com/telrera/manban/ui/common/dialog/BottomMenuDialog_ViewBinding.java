/*
 * Binds the dialog's views: the constructor finds each one by id under the source view, stores it
 * in the dialog's field and gives the cancel text a debouncing click listener that calls
 * onViewClicked; unbind clears those fields, detaches the listener and may run only once.
 */
package com.telrera.manban.ui.common.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class BottomMenuDialog_ViewBinding implements Unbinder {
  private BottomMenuDialog target;

  /**
   * Kept apart from target.tvCancel so unbind can still reach the view and remove its listener
   * after the dialog's fields are nulled.
   */
  private View tvCancelView;

  @UiThread
  public BottomMenuDialog_ViewBinding(final BottomMenuDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", RelativeLayout.class);
    target.viewTouchDismiss = Utils.findRequiredView(source, R.id.view_touch_dismiss, "field 'viewTouchDismiss'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomMenuDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvCancel = null;
    target.llRoot = null;
    target.viewTouchDismiss = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}

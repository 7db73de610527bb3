/*
 * Binds the older menu dialog's views by id to its fields and wires the cancel click to
 * onViewClicked; unbind clears them again. The required lookups make a layout that lacks any of
 * the four ids fail when the binding is built.
 */
package com.telrera.manban.ui.common.dialog.bottom_menu_dialog;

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

  private View tvCancelView;

  @UiThread
  public BottomMenuDialog_ViewBinding(final BottomMenuDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_bottom_menu_dialog_recycler, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // Repeat clicks are ignored until the main thread runs again, so one burst of taps leads to a
    // single onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // A cleared target means unbind already ran; calling it again throws rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvCancel = null;
    target.llRoot = null;
    target.viewTouchDismiss = null;

    // The click listener is removed through the kept view, because the dialog's tvCancel field is
    // already null by this point.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}

/*
 * Binds the menu dialog's four views by id to its fields and sends cancel clicks to onViewClicked;
 * unbind reverses this. Every lookup is required, so a layout missing any of these ids fails in
 * the constructor.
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

public class BottomMenuDialogX_ViewBinding implements Unbinder {
  private BottomMenuDialogX target;

  private View tvCancelView;

  @UiThread
  public BottomMenuDialogX_ViewBinding(final BottomMenuDialogX target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_bottom_menu_dialog_recycler, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // The debouncing listener ignores further clicks until the main thread has run again, so a
    // quick double tap calls onViewClicked once.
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
    BottomMenuDialogX target = this.target;
    // unbind works only once; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvCancel = null;
    target.llRoot = null;
    target.viewTouchDismiss = null;

    // The listener is removed through the saved view, because the dialog's tvCancel field was set
    // to null just above.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}

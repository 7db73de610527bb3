/*
 * Assigns the dialog's list, cancel, root and outside-touch views from its view tree and routes
 * cancel clicks to onViewClicked. unbind clears those fields and detaches the click listener, and
 * throws if called a second time.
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

public class BottomMenuDialogX_ViewBinding implements Unbinder {
    private BottomMenuDialogX target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View cancelView;

    @UiThread
    public BottomMenuDialogX_ViewBinding(BottomMenuDialogX target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

        // One lookup serves both the field and the click handler; the description names both for
        // the error raised when the view is missing.
        View cancelView = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(cancelView, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        this.cancelView = cancelView;
        // The debouncing listener filters rapid repeated clicks, so one tap dismisses only once.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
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
        BottomMenuDialogX target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.tvCancel = null;
        target.llRoot = null;
        target.viewTouchDismiss = null;

        // Removing the listener drops the view's reference back to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}

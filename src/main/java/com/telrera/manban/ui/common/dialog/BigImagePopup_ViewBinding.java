/*
 * Wires BigImagePopup's photoView field and its onClick handler to views in the given layout, and
 * undoes both on unbind. The constructor fails if either required id is missing. unbind clears the
 * target first, so a second call throws instead of touching stale views.
 */
package com.telrera.manban.ui.common.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

import uk.co.senab.photoview.PhotoView;

public class BigImagePopup_ViewBinding implements Unbinder {
    private BigImagePopup target;

    private View ivBackView;

    @UiThread
    public BigImagePopup_ViewBinding(BigImagePopup target, View view) {
        this.target = target;
        target.photoView = Utils.findRequiredViewAsType(view, R.id.photoView, "field 'photoView'", PhotoView.class);
        View view1 = Utils.findRequiredView(view, R.id.iv_back, "method 'onClick'");
        ivBackView = view1;
        // The debouncing listener drops a click that arrives right after another, so a quick
        // double tap calls onClick once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BigImagePopup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoView = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}

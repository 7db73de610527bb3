/*
 * Binds the phone input field and sends clicks on the back icon and the save button to the
 * activity's onViewClicked. The tapped view is passed along so the activity can tell the two
 * apart. The one-argument constructor searches the activity's decor view, so the content view must
 * already be set. unbind removes both listeners and clears the references, and it throws if called
 * twice.
 */
package com.telrera.manban.ui.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class AddAdminActivity_ViewBinding implements Unbinder {
    private AddAdminActivity target;

    private View viewBack;
    private View viewSave;

    @UiThread
    public AddAdminActivity_ViewBinding(AddAdminActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddAdminActivity_ViewBinding(final AddAdminActivity target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        // DebouncingOnClickListener ignores a further click that arrives before the current one
        // has been handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AddAdminActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the activity reachable.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
    }
}

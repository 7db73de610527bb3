/*
 * Extends the base activity's binding. super binds whatever the base class declares, then this
 * class adds a debouncing listener on the back icon that calls onClick. unbind clears its own
 * listener before handing over to the base unbind.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

public class AddFromMacActivity_ViewBinding extends BaseBackActivity_ViewBinding {
    private AddFromMacActivity target;

    private View backView;

    @UiThread
    public AddFromMacActivity_ViewBinding(AddFromMacActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddFromMacActivity_ViewBinding(final AddFromMacActivity target, View source) {
        // super must run first so the inherited bindings exist before this subclass adds its own.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A repeated unbind throws here, before super.unbind can run a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        backView.setOnClickListener(null);
        backView = null;

        // The base is unbound last, so subclass cleanup happens while inherited bindings are still
        // in place.
        super.unbind();
    }
}

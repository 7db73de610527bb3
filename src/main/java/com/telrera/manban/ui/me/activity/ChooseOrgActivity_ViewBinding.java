/*
 * Binds the organisation RecyclerView and connects two debounced click listeners: the
 * create-organisation label goes to onViewClicked and the back icon goes to back. The one-argument
 * constructor searches the activity's decor view, so setContentView must run first;
 * ChooseOrgActivity.onCreate calls it before binding. unbind clears the field, removes both
 * listeners and throws if it is called a second time.
 */
package com.telrera.manban.ui.me.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class ChooseOrgActivity_ViewBinding implements Unbinder {
    private ChooseOrgActivity target;

    private View viewCreateOrg;
    private View viewBack;

    @UiThread
    public ChooseOrgActivity_ViewBinding(ChooseOrgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseOrgActivity_ViewBinding(final ChooseOrgActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_create_org, "method 'onViewClicked'");
        viewCreateOrg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on because this activity's onViewClicked takes no
                // parameters.
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChooseOrgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        // Removing the listeners drops their captured reference to the activity.
        viewCreateOrg.setOnClickListener(null);
        viewCreateOrg = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}

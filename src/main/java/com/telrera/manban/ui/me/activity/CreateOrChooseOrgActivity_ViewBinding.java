/*
 * Sends clicks on the create and join tiles to the same onViewClicked, passing the tapped view so
 * the activity can branch on its id. No fields are injected, so this binding owns only the two
 * listeners. The one-argument form looks the views up under the activity's decor view. unbind
 * removes both listeners, and a second call throws because target is already null.
 */
package com.telrera.manban.ui.me.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class CreateOrChooseOrgActivity_ViewBinding implements Unbinder {
    private CreateOrChooseOrgActivity target;

    private View viewCreateOrg;
    private View viewJoinOrg;

    @UiThread
    public CreateOrChooseOrgActivity_ViewBinding(CreateOrChooseOrgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateOrChooseOrgActivity_ViewBinding(final CreateOrChooseOrgActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fl_create_org, "method 'onViewClicked'");
        viewCreateOrg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_join_org, "method 'onViewClicked'");
        viewJoinOrg = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target is the only state kept for detecting a repeat call, since the activity
        // has no bound view fields to reset.
        target = null;

        viewCreateOrg.setOnClickListener(null);
        viewCreateOrg = null;
        viewJoinOrg.setOnClickListener(null);
        viewJoinOrg = null;
    }
}

/*
 * Connects TeacherLeadActivity's iv_back view to its parameterless onViewClicked through a
 * debounced listener, after the back-activity base binding has done its own work. unbind undoes
 * that connection.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

public class TeacherLeadActivity_ViewBinding extends BaseBackActivity_ViewBinding {
    private TeacherLeadActivity target;

    /**
     * Kept only so unbind can detach the listener, since the activity has no field for iv_back.
     */
    private View view7f0a04e1;

    @UiThread
    public TeacherLeadActivity_ViewBinding(TeacherLeadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeacherLeadActivity_ViewBinding(final TeacherLeadActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws when iv_back is absent from the layout, with the description text in the message.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f0a04e1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // The clicked view is not passed on, matching onViewClicked's empty parameter
                // list.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TeacherLeadActivity target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view7f0a04e1.setOnClickListener(null);
        view7f0a04e1 = null;

        super.unbind();
    }
}

/*
 * Connects the tv_btn view to ClassCardSettingActivity's tvBtn field and routes its clicks to
 * onViewClicked through a debouncing listener. unbind reverses this and may run only once; a
 * second call throws IllegalStateException.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2_ViewBinding;

public class ClassCardSettingActivity_ViewBinding extends BaseRefreshActivity2_ViewBinding {
    private ClassCardSettingActivity target;

    private View tvBtnView;

    @UiThread
    public ClassCardSettingActivity_ViewBinding(ClassCardSettingActivity target) {
        // Uses the window's decor view as the root in which tv_btn is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassCardSettingActivity_ViewBinding(ClassCardSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if tv_btn is absent from the layout, with a message naming the
        // field and method that need it.
        view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onViewClicked'");
        target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
        tvBtnView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ClassCardSettingActivity target = this.target;
        // target is nulled on the first unbind, which is how a repeated call is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBtn = null;

        tvBtnView.setOnClickListener(null);
        tvBtnView = null;

        super.unbind();
    }

}

/*
 * Connects BaseManagerActivity's fields and click handlers to views found under source, which is
 * the window decor view in the one-argument constructor. Required lookups throw if a view is
 * missing or has the wrong type. statusBarPlaceholder uses a plain findViewById and may stay null.
 * Clicks on tv_add and iv_back both go to onViewClicked through debouncing listeners. unbind
 * clears the fields and listeners and may run only once.
 */
package com.telrera.manban.ui.me.activity.manage_activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

public class BaseManagerActivity_ViewBinding extends BaseBackActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private BaseManagerActivity target;

    /**
     * The clicked views are kept so unbind can detach their listeners.
     */
    private View tvAddView;
    private View ivBackView;

    @UiThread
    public BaseManagerActivity_ViewBinding(BaseManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseManagerActivity_ViewBinding(BaseManagerActivity target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
        target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
        tvAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progressRoot, "field 'progressRoot'", ViewGroup.class);
        // This is not a required lookup, matching the @Nullable field.
        target.statusBarPlaceholder = source.findViewById(R.id.statusBarPlaceholder);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        BaseManagerActivity target = this.target;
        if (target == null) {
            // A second call throws instead of clearing again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.tvTitle = null;
        target.tvAdd = null;
        target.progressRoot = null;
        target.statusBarPlaceholder = null;

        tvAddView.setOnClickListener(null);
        tvAddView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        // The superclass bindings are cleared after this class's own bindings.
        super.unbind();
    }
}

/*
 * Connects AccountsSettingActivity's bound fields and click handlers to views found under source,
 * which is the window decor view in the one-argument constructor. Every lookup here is required
 * and throws if the view is missing or has the wrong type. Clicks on ivLeft and tv_btn_add_account
 * go to onViewClicked through debouncing listeners. unbind nulls the fields, detaches both
 * listeners, clears the superclass bindings last, and throws if called twice.
 */
package com.telrera.manban.ui.me.activity.manage_org;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;

public class AccountsSettingActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private AccountsSettingActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View ivLeftView;
    private View addAccountView;

    @UiThread
    public AccountsSettingActivity_ViewBinding(AccountsSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountsSettingActivity_ViewBinding(AccountsSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        // ivLeft is both a field and a click source, so it is looked up once and then cast.
        View view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'onViewClicked'");
        target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", androidx.appcompat.widget.AppCompatImageView.class);
        ivLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progressRoot, "field 'progressRoot'", ViewGroup.class);
        target.tv_empty_tip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tv_empty_tip'", TextView.class);
        // tv_btn_add_account has no field and is bound only for its click.
        view = Utils.findRequiredView(source, R.id.tv_btn_add_account, "method 'onViewClicked'");
        addAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AccountsSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a re-entrant second unbind hits the check
        // above.
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.progressRoot = null;
        target.tv_empty_tip = null;

        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        addAccountView.setOnClickListener(null);
        addAccountView = null;

        super.unbind();
    }
}

/*
 * Connects WeChatNotifyActivity to its layout. The constructor looks up four required views into
 * the activity's fields. It also attaches debounced click listeners to two tip views that forward
 * to onViewClicked, and keeps those views so unbind can detach them. unbind clears the activity's
 * fields and listeners, then the base class bindings, and may run only once.
 */
package com.telrera.manban.ui.student.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity_ViewBinding;

public class WeChatNotifyActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
    private WeChatNotifyActivity target;

    private View view7f0909e9;

    private View view7f090a64;

    @UiThread
    public WeChatNotifyActivity_ViewBinding(WeChatNotifyActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        WeChatNotifyActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of touching fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.tvEmptyTip = null;
        target.progressRoot = null;
        target.tvTipNumber = null;

        this.view7f0909e9.setOnClickListener(null);
        this.view7f0909e9 = null;
        this.view7f090a64.setOnClickListener(null);
        this.view7f090a64 = null;

        super.unbind();
    }

    @UiThread
    public WeChatNotifyActivity_ViewBinding(final WeChatNotifyActivity target, View source) {
        // The base binding runs first and fills the inherited fields before this class binds its
        // own.
        super(target, source);

        this.target = target;

        View view;
        // Each lookup is required: a missing or wrongly typed view throws, with the quoted field
        // or method name in the message.
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", TextView.class);
        target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
        target.tvTipNumber = Utils.findRequiredViewAsType(source, R.id.tv_tip_number, "field 'tvTipNumber'", TextView.class);
        // Each clickable view is kept in its own field so unbind can remove its listener; both
        // forward to the same onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_data_not_empty_tip, "method 'onViewClicked'");
        view7f0909e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_look_detial_info, "method 'onViewClicked'");
        view7f090a64 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }
}

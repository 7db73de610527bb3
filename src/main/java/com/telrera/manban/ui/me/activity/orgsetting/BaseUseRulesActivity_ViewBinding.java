/*
 * Binds the progress root, the two consumption rows and the optional status-bar placeholder into
 * BaseUseRulesActivity's fields, and sends back-button taps to its onViewClicked through a
 * debounced listener. unbind nulls those fields, detaches the back-button listener and then calls
 * the parent unbind. It throws on a second call.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonTextItem;

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout;

public class BaseUseRulesActivity_ViewBinding extends BaseBackActivity_ViewBinding {
    private BaseUseRulesActivity target;

    private View ivBackView;

    @UiThread
    public BaseUseRulesActivity_ViewBinding(BaseUseRulesActivity target) {
        // The decor view serves as the root for all of the lookups below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseUseRulesActivity_ViewBinding(final BaseUseRulesActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The view must be a LibPlRelativeLayout, because the target declares the field with that
        // type.
        target.progressRoot = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.progressRoot, "field 'progressRoot'", LibPlRelativeLayout.class);
        target.ctiAbsentConsume = Utils.findRequiredViewAsType(source, R.id.ctiAbsentConsume, "field 'ctiAbsentConsume'", CommonTextItem.class);
        target.ctiAskForLeaveConsume = Utils.findRequiredViewAsType(source, R.id.ctiAskForLeaveConsume, "field 'ctiAskForLeaveConsume'", CommonTextItem.class);
        // A missing placeholder leaves the field null, and the activity checks for that case
        // before setting up the status bar.
        target.statusBarPlaceholder = source.findViewById(com.telrera.manban.R.id.statusBarPlaceholder);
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
        BaseUseRulesActivity target = this.target;
        // A null target means unbind has already run once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.progressRoot = null;
        target.ctiAbsentConsume = null;
        target.ctiAskForLeaveConsume = null;
        target.statusBarPlaceholder = null;

        // Clearing the listener drops its captured reference to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        super.unbind();
    }
}

/*
 * Binds the views of OperateCardTypeActivity's layout onto the activity's fields and connects four
 * clickable views to its single onViewClicked handler, then undoes all of it in unbind. The
 * constructor lets the base binding run first and then looks up each required id in the source
 * view. A missing id or a view of the wrong type makes the lookup throw, so the layout and the
 * fields must stay in step. The clickable views are kept in this object's own fields, so unbind
 * can detach their listeners after the activity's fields are nulled.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity2_ViewBinding;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.common.view.CommonTextItem;

public class OperateCardTypeActivity_ViewBinding extends BaseRecyclerActivity2_ViewBinding {
    private OperateCardTypeActivity target;

    private View view7f0a02c7;
    private View view7f0a02cd;
    private View view7f0a02cc;
    private View view7f0a0c86;

    @UiThread
    public OperateCardTypeActivity_ViewBinding(OperateCardTypeActivity target) {
        // The window's decor view is the search root, so this constructor only works once the
        // activity's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OperateCardTypeActivity_ViewBinding(final OperateCardTypeActivity target, View source) {
        // The base binding fills its own fields from the same source first; unbind reverses this
        // by calling super last.
        super(target, source);

        this.target = target;

        target.ceiOrgCardName = Utils.findRequiredViewAsType(source, R.id.cei_org_card_name, "field 'ceiOrgCardName'", CommonEditItem2.class);
        View view;
        // The description names both the field and the method, so the exception for a missing view
        // points at both.
        view = Utils.findRequiredView(source, R.id.cti_class_names, "field 'ctiClassNames' and method 'onViewClicked'");
        target.ctiClassNames = Utils.castView(view, R.id.cti_class_names, "field 'ctiClassNames'", CommonTextItem.class);
        view7f0a02c7 = view;
        // Every listener forwards the clicked view unchanged, so onViewClicked has to switch on
        // the view id to tell the four sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cti_limited_org, "field 'ctiLimitedOrg' and method 'onViewClicked'");
        target.ctiLimitedOrg = Utils.castView(view, R.id.cti_limited_org, "field 'ctiLimitedOrg'", CommonTextItem.class);
        view7f0a02cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.cti_limited_learning_station, "field 'ctiLimitedLearningStation' and method 'onViewClicked'");
        target.ctiLimitedLearningStation = Utils.castView(view, R.id.cti_limited_learning_station, "field 'ctiLimitedLearningStation'", CommonTextItem.class);
        view7f0a02cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.etCardDesc = Utils.findRequiredViewAsType(source, R.id.et_card_desc, "field 'etCardDesc'", EditText.class);
        target.csiIgnoreRenewNotify = Utils.findRequiredViewAsType(source, R.id.csi_ignore_renew_notify, "field 'csiIgnoreRenewNotify'", CommonSwitchItem.class);
        target.tvIgnoreRenewNotifyDesc = Utils.findRequiredViewAsType(source, R.id.tv_ignore_renew_notify_desc, "field 'tvIgnoreRenewNotifyDesc'", TextView.class);
        // tv_right gets a click handler but no field on the target, so nothing is nulled for it
        // in unbind.
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
        view7f0a0c86 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the fields be nulled after this.target is cleared; the null check
        // makes a second unbind throw instead of silently doing nothing.
        OperateCardTypeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ceiOrgCardName = null;
        target.ctiClassNames = null;
        target.ctiLimitedOrg = null;
        target.ctiLimitedLearningStation = null;
        target.etCardDesc = null;
        target.csiIgnoreRenewNotify = null;
        target.tvIgnoreRenewNotifyDesc = null;

        // The listeners capture the activity, so removing them drops the views' reference to it.
        view7f0a02c7.setOnClickListener(null);
        view7f0a02c7 = null;
        view7f0a02cd.setOnClickListener(null);
        view7f0a02cd = null;
        view7f0a02cc.setOnClickListener(null);
        view7f0a02cc = null;
        view7f0a0c86.setOnClickListener(null);
        view7f0a0c86 = null;
        super.unbind();
    }
}

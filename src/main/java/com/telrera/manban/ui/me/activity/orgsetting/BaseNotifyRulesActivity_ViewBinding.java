/*
 * Binds the notify-rules activity's views to its fields and routes taps on four template rows and
 * the back button to target.onViewClicked through debounced listeners. The one-argument
 * constructor uses the window's decor view as the lookup root, and the other constructor does the
 * lookups against whatever root it is given. unbind undoes this in order: it nulls the target's
 * view fields, then detaches and drops the listener views, then lets the parent clear its own
 * bindings. A second unbind throws IllegalStateException, because the first one sets target to
 * null.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.common.view.CommonSwitchItem;

public class BaseNotifyRulesActivity_ViewBinding extends BaseBackActivity_ViewBinding {
    /**
     * Stays non-null from construction until unbind, and its null value is the only marker that
     * the bindings were already cleared.
     */
    private BaseNotifyRulesActivity target;

    /**
     * The click views are kept here as well as in the target's fields, so unbind can still detach
     * their listeners after it has nulled the target fields.
     */
    private View cliSignTemplateView;
    private View cliCancelSignTemplateView;
    private View cliAbsentTemplateView;
    private View cliLeaveTemplateView;
    private View ivBackView;

    @UiThread
    public BaseNotifyRulesActivity_ViewBinding(BaseNotifyRulesActivity target) {
        // With the decor view as root, the lookups cover the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseNotifyRulesActivity_ViewBinding(final BaseNotifyRulesActivity target, View source) {
        // The parent binding runs first, so any views it binds are already set before this class
        // assigns its own.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type, and
        // the quoted text names the field in that error.
        target.progressRoot = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.progressRoot, "field 'progressRoot'", ViewGroup.class);
        target.csiSwitchSign = Utils.findRequiredViewAsType(source, R.id.csiSwitchSign, "field 'csiSwitchSign'", CommonSwitchItem.class);
        target.csiSwitchCancelSign = Utils.findRequiredViewAsType(source, R.id.csiSwitchCancelSign, "field 'csiSwitchCancelSign'", CommonSwitchItem.class);
        target.csiSwitchAbsent = Utils.findRequiredViewAsType(source, R.id.csiSwitchAbsent, "field 'csiSwitchAbsent'", CommonSwitchItem.class);
        target.csiSwitchLeave = Utils.findRequiredViewAsType(source, R.id.csiSwitchLeave, "field 'csiSwitchLeave'", CommonSwitchItem.class);
        target.csiSwitchTeacherToday = Utils.findRequiredViewAsType(source, R.id.csiSwitchTeacherToday, "field 'csiSwitchTeacherToday'", CommonSwitchItem.class);
        // The description names the method because this view is required for the click binding.
        // The same view is then cast into the field, so a type mismatch fails at bind time.
        view = Utils.findRequiredView(source, R.id.cli_sign_template, "method 'onViewClicked'");
        target.cliSignTemplate = Utils.castView(view, R.id.cli_sign_template, "field 'cliSignTemplate'", CommonListItem.class);
        cliSignTemplateView = view;
        // Each listener captures the final target, so it keeps the activity reachable until unbind
        // clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_cancel_sign_template, "method 'onViewClicked'");
        target.cliCancelSignTemplate = Utils.castView(view, R.id.cli_cancel_sign_template, "field 'cliCancelSignTemplate'", CommonListItem.class);
        cliCancelSignTemplateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_absent_template, "method 'onViewClicked'");
        target.cliAbsentTemplate = Utils.castView(view, R.id.cli_absent_template, "field 'cliAbsentTemplate'", CommonListItem.class);
        cliAbsentTemplateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_leave_template, "method 'onViewClicked'");
        target.cliLeaveTemplate = Utils.castView(view, R.id.cli_leave_template, "field 'cliLeaveTemplate'", CommonListItem.class);
        cliLeaveTemplateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two rows are only assigned to fields and get no click listener here.
        target.cliTeacherTodayTemplate = Utils.findRequiredViewAsType(source, R.id.cli_teacher_today_template, "field 'cliTeacherTodayTemplate'", CommonListItem.class);
        target.cliAutoClassNotify = Utils.findRequiredViewAsType(source, R.id.cli_auto_class_notify, "field 'cliAutoClassNotify'", CommonListItem.class);
        // Plain findViewById is used here, so a layout without this id leaves the field null
        // instead of failing.
        target.statusBarPlaceholder = source.findViewById(com.telrera.manban.R.id.statusBarPlaceholder);
        // The back button gets only a click binding and no field on the target.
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
        BaseNotifyRulesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so any later unbind call hits the check above.
        this.target = null;

        target.progressRoot = null;
        target.csiSwitchSign = null;
        target.csiSwitchCancelSign = null;
        target.csiSwitchAbsent = null;
        target.csiSwitchLeave = null;
        target.csiSwitchTeacherToday = null;
        target.cliSignTemplate = null;
        target.cliCancelSignTemplate = null;
        target.cliAbsentTemplate = null;
        target.cliLeaveTemplate = null;
        target.cliTeacherTodayTemplate = null;
        target.cliAutoClassNotify = null;
        target.statusBarPlaceholder = null;

        // Removing each listener drops its captured reference to the target activity.
        cliSignTemplateView.setOnClickListener(null);
        cliSignTemplateView = null;
        cliCancelSignTemplateView.setOnClickListener(null);
        cliCancelSignTemplateView = null;
        cliAbsentTemplateView.setOnClickListener(null);
        cliAbsentTemplateView = null;
        cliLeaveTemplateView.setOnClickListener(null);
        cliLeaveTemplateView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        // The parent's bindings are cleared last, after this class's own.
        super.unbind();
    }
}

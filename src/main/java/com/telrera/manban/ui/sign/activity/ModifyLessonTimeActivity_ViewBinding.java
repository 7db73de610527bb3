/*
 * Binds ModifyLessonTimeActivity's nine annotated views into its fields and routes clicks on five
 * of them to onViewClicked, which dispatches by id. BaseCancelActivity_ViewBinding binds first.
 * The five clickable views are kept so unbind can remove their listeners before it calls the base
 * unbind last. unbind works once per instance and throws if called again.
 */
package com.telrera.manban.ui.sign.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseCancelActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonEditItem;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.common.view.CommonTextItem;

public class ModifyLessonTimeActivity_ViewBinding extends BaseCancelActivity_ViewBinding {
    /**
     * The first unbind nulls it, and that null is how a repeated call is detected.
     */
    private ModifyLessonTimeActivity target;

    /**
     * Views with click listeners, kept only for unbind. All but viewCommit also back activity
     * fields.
     */
    private View viewDate;
    private View viewStartTime;
    private View viewEndTime;
    private View viewTemplate;
    private View viewCommit;

    @UiThread
    public ModifyLessonTimeActivity_ViewBinding(ModifyLessonTimeActivity target) {
        // Searches the activity's whole window, so the content view must already be set for the
        // required lookups to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyLessonTimeActivity_ViewBinding(final ModifyLessonTimeActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Fetched untyped once so the same view serves both the CommonListItem field and the click
        // listener.
        view = Utils.findRequiredView(source, R.id.cli_date, "field 'cliDate' and method 'onViewClicked'");
        target.cliDate = Utils.castView(view, R.id.cli_date, "field 'cliDate'", CommonListItem.class);
        viewDate = view;
        // Debounced listener. All five listeners forward to onViewClicked with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_startTime, "field 'cliStartTime' and method 'onViewClicked'");
        target.cliStartTime = Utils.castView(view, R.id.cli_startTime, "field 'cliStartTime'", CommonListItem.class);
        viewStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_endTime, "field 'cliEndTime' and method 'onViewClicked'");
        target.cliEndTime = Utils.castView(view, R.id.cli_endTime, "field 'cliEndTime'", CommonListItem.class);
        viewEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // switchButton gets no click listener here. initData sets its touch and checked-change
        // listeners, in ALL mode only.
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.cli_template, "field 'cliTemplate' and method 'onViewClicked'");
        target.cliTemplate = Utils.castView(view, R.id.cli_template, "field 'cliTemplate'", CommonTextItem.class);
        viewTemplate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llNotify = Utils.findRequiredViewAsType(source, R.id.ll_notify, "field 'llNotify'", LinearLayout.class);
        target.tvDelayDaysTip = Utils.findRequiredViewAsType(source, R.id.tv_delay_days_tip, "field 'tvDelayDaysTip'", TextView.class);
        target.ceiDelayDays = Utils.findRequiredViewAsType(source, R.id.cei_delay_days, "field 'ceiDelayDays'", CommonEditItem.class);
        target.tvSelNewLessonTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_sel_new_lesson_time_tip, "field 'tvSelNewLessonTimeTip'", TextView.class);
        // tv_commit has no field. Its listener reaches submitChange through onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
        viewCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the field be nulled before the clearing starts, so a second call
        // throws IllegalStateException.
        ModifyLessonTimeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cliDate = null;
        target.cliStartTime = null;
        target.cliEndTime = null;
        target.switchButton = null;
        target.cliTemplate = null;
        target.llNotify = null;
        target.tvDelayDaysTip = null;
        target.ceiDelayDays = null;
        target.tvSelNewLessonTimeTip = null;

        // Dropping each listener releases the anonymous class that captures the activity.
        viewDate.setOnClickListener(null);
        viewDate = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;
        viewTemplate.setOnClickListener(null);
        viewTemplate = null;
        viewCommit.setOnClickListener(null);
        viewCommit = null;

        // The base unbind runs last, the reverse of the constructor, where the base binds first.
        super.unbind();
    }
}

/*
 * Binds the lesson-time editing screen's views into the fields of a ModifyLessonTimeActivity and
 * routes clicks to the activity. The date, start time, end time, template and commit views all
 * forward clicks to the same onViewClicked method, so that method tells them apart by the view it
 * receives. The constructor looks up each view and attaches the listeners. unbind() later clears
 * those fields and listeners and can run only once per binding.
 */
package com.telrera.manban.ui.sign.activity.modify_lesson_time;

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

/**
 * The base class binds and unbinds the cancel-related views that this class shares with other
 * screens, so both the constructor and unbind() call super.
 */
public class ModifyLessonTimeActivity_ViewBinding extends BaseCancelActivity_ViewBinding {
    /**
     * This holds the bound activity until unbind() runs. While it is non-null the bindings are
     * live, and it is set to null to mark them as cleared.
     */
    private ModifyLessonTimeActivity target;
    /**
     * Each clickable view is kept here as well as in the activity field, so unbind() can detach
     * its listener. The commit view has no activity field, so this reference is the only place it
     * is kept.
     */
    private View viewCliEndTime;
    private View viewCliDate;
    private View viewTvCommit;
    private View viewCliStartTime;
    private View viewCliTemplate;

    @UiThread
    public ModifyLessonTimeActivity_ViewBinding(ModifyLessonTimeActivity modifyLessonTimeActivity) {
        // For an activity, the whole window decor view is the search root, so all of the ids below
        // must be in the activity's layout.
        this(modifyLessonTimeActivity, modifyLessonTimeActivity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        ModifyLessonTimeActivity modifyLessonTimeActivity = this.target;
        // A second unbind() call finds target already null and fails here, instead of
        // dereferencing listener views that were set to null during the first call.
        if (modifyLessonTimeActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields, so a repeated call is rejected even if a step below
        // throws.
        this.target = null;
        modifyLessonTimeActivity.cliDate = null;
        modifyLessonTimeActivity.cliStartTime = null;
        modifyLessonTimeActivity.cliEndTime = null;
        modifyLessonTimeActivity.switchButton = null;
        modifyLessonTimeActivity.cliTemplate = null;
        modifyLessonTimeActivity.llNotify = null;
        modifyLessonTimeActivity.tvDelayDaysTip = null;
        modifyLessonTimeActivity.ceiDelayDays = null;
        modifyLessonTimeActivity.tvSelNewLessonTimeTip = null;
        // Listeners are detached before their view references are dropped. Otherwise the views
        // would keep anonymous listeners that still point at the activity.
        this.viewCliDate.setOnClickListener(null);
        this.viewCliDate = null;
        this.viewCliStartTime.setOnClickListener(null);
        this.viewCliStartTime = null;
        this.viewCliEndTime.setOnClickListener(null);
        this.viewCliEndTime = null;
        this.viewCliTemplate.setOnClickListener(null);
        this.viewCliTemplate = null;
        this.viewTvCommit.setOnClickListener(null);
        this.viewTvCommit = null;
        // The base bindings are released last, after this class's own fields.
        super.unbind();
    }

    @UiThread
    public ModifyLessonTimeActivity_ViewBinding(final ModifyLessonTimeActivity modifyLessonTimeActivity, View view) {
        // The base binding runs first, so shared views are already bound when this class's lookups
        // start.
        super(modifyLessonTimeActivity, view);
        this.target = modifyLessonTimeActivity;
        // findRequiredView throws IllegalStateException if the id is absent, and the message
        // string names the field and method to report in that error. castView then fails in the
        // same way if the view is not a CommonListItem.
        View dateView = Utils.findRequiredView(view, R.id.cli_date, "field 'cliDate' and method 'onViewClicked'");
        modifyLessonTimeActivity.cliDate = Utils.castView(dateView, R.id.cli_date, "field 'cliDate'", CommonListItem.class);
        this.viewCliDate = dateView;
        // A DebouncingOnClickListener filters rapid repeated taps, so a double tap opens the
        // picker only once.
        dateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                modifyLessonTimeActivity.onViewClicked(view2);
            }
        });
        View startTimeView = Utils.findRequiredView(view, R.id.cli_startTime, "field 'cliStartTime' and method 'onViewClicked'");
        modifyLessonTimeActivity.cliStartTime = Utils.castView(startTimeView, R.id.cli_startTime, "field 'cliStartTime'", CommonListItem.class);
        this.viewCliStartTime = startTimeView;
        startTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                modifyLessonTimeActivity.onViewClicked(view2);
            }
        });
        View endTimeView = Utils.findRequiredView(view, R.id.cli_endTime, "field 'cliEndTime' and method 'onViewClicked'");
        modifyLessonTimeActivity.cliEndTime = Utils.castView(endTimeView, R.id.cli_endTime, "field 'cliEndTime'", CommonListItem.class);
        this.viewCliEndTime = endTimeView;
        endTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                modifyLessonTimeActivity.onViewClicked(view2);
            }
        });
        // The switch and the text views below are bound without listeners, so the activity must
        // handle their events itself.
        modifyLessonTimeActivity.switchButton = Utils.findRequiredViewAsType(view, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
        View templateView = Utils.findRequiredView(view, R.id.cli_template, "field 'cliTemplate' and method 'onViewClicked'");
        modifyLessonTimeActivity.cliTemplate = Utils.castView(templateView, R.id.cli_template, "field 'cliTemplate'", CommonTextItem.class);
        this.viewCliTemplate = templateView;
        templateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                modifyLessonTimeActivity.onViewClicked(view2);
            }
        });
        modifyLessonTimeActivity.llNotify = Utils.findRequiredViewAsType(view, R.id.ll_notify, "field 'llNotify'", LinearLayout.class);
        modifyLessonTimeActivity.tvDelayDaysTip = Utils.findRequiredViewAsType(view, R.id.tv_delay_days_tip, "field 'tvDelayDaysTip'", TextView.class);
        modifyLessonTimeActivity.ceiDelayDays = Utils.findRequiredViewAsType(view, R.id.cei_delay_days, "field 'ceiDelayDays'", CommonEditItem.class);
        modifyLessonTimeActivity.tvSelNewLessonTimeTip = Utils.findRequiredViewAsType(view, R.id.tv_sel_new_lesson_time_tip, "field 'tvSelNewLessonTimeTip'", TextView.class);
        // The commit button is looked up only to attach its click handler, so no activity field
        // receives it.
        View commitView = Utils.findRequiredView(view, R.id.tv_commit, "method 'onViewClicked'");
        this.viewTvCommit = commitView;
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                modifyLessonTimeActivity.onViewClicked(view2);
            }
        });
    }
}

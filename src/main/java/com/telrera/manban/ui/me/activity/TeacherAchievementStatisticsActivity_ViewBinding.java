/*
 * Binds views of the statistics screen to fields of TeacherAchievementStatisticsActivity, after
 * the base recycler binding has bound its own views. The start-date, end-date and iv_left views
 * all send clicks through one debounced path into onViewClicked(View). unbind reverses this: it
 * nulls the fields, detaches the three listeners and then lets the base class clear its part, and
 * it can run only once per binding.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity_ViewBinding;

public class TeacherAchievementStatisticsActivity_ViewBinding extends BaseRecyclerActivity_ViewBinding {
    /**
     * Held so unbind can reach the activity; unbind sets it to null, which is what makes a second
     * unbind throw.
     */
    private TeacherAchievementStatisticsActivity target;

    /**
     * Kept only so unbind can remove the start-date view's listener; the next two fields do the
     * same for the end-date and iv_left views.
     */
    private View view7f0a0cb3;
    private View view7f0a0bd4;
    private View view7f0a0503;

    @UiThread
    public TeacherAchievementStatisticsActivity_ViewBinding(TeacherAchievementStatisticsActivity target) {
        // Uses the window's decor view as the search root, so every id below must exist somewhere
        // in the activity's inflated window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeacherAchievementStatisticsActivity_ViewBinding(final TeacherAchievementStatisticsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws an exception that quotes the description text when the id is
        // absent, so a layout without tv_start_date fails at creation instead of leaving a null
        // field.
        view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate' and method 'onViewClicked'");
        target.tvStartDate = Utils.castView(view, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
        view7f0a0cb3 = view;
        // The debouncing listener ignores a click that arrives before the previous one has
        // finished on the main thread, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onViewClicked'");
        target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
        view7f0a0bd4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These views get fields but no listeners; findRequiredViewAsType also throws when the
        // view is not of the given class.
        target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
        target.flTitleGroup = Utils.findRequiredViewAsType(source, R.id.fl_title_group, "field 'flTitleGroup'", FrameLayout.class);
        target.rgTimeRange = Utils.findRequiredViewAsType(source, R.id.rg_timeRange, "field 'rgTimeRange'", RadioGroup.class);
        target.rbLastMonth = Utils.findRequiredViewAsType(source, R.id.rb_last_month, "field 'rbLastMonth'", RadioButton.class);
        target.rbLastWeek = Utils.findRequiredViewAsType(source, R.id.rb_last_week, "field 'rbLastWeek'", RadioButton.class);
        target.rbCurMonth = Utils.findRequiredViewAsType(source, R.id.rb_current_month, "field 'rbCurMonth'", RadioButton.class);
        target.tvClickTip = Utils.findRequiredViewAsType(source, R.id.tv_click_tip, "field 'tvClickTip'", TextView.class);
        target.tv_teacher_type_filter = Utils.findRequiredViewAsType(source, R.id.tv_teacher_type_filter, "field 'tv_teacher_type_filter'",
                TextView.class);

        // The back gets a click handler but no field, so only the listener's view is
        // stored.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
        view7f0a0503 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        TeacherAchievementStatisticsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStartDate = null;
        target.tvEndDate = null;
        target.progressRoot = null;
        target.flTitleGroup = null;
        target.rgTimeRange = null;
        target.rbLastMonth = null;
        target.rbLastWeek = null;
        target.rbCurMonth = null;
        target.tvClickTip = null;
        target.tv_teacher_type_filter = null;

        // Each listener is removed before its reference is dropped, so none of these views can
        // call back into the released activity.
        view7f0a0cb3.setOnClickListener(null);
        view7f0a0cb3 = null;
        view7f0a0bd4.setOnClickListener(null);
        view7f0a0bd4 = null;
        view7f0a0503.setOnClickListener(null);
        view7f0a0503 = null;

        // The base class is cleared last, the reverse of the constructor, which called super
        // first.
        super.unbind();
    }
}

/*
 * Fills the activity's view fields with views looked up by id in a root view, and wires a title
 * click to onViewClicked; unbind reverses all of it. The one-argument constructor uses the
 * window's decor view as the root. The superclass binds the base activity's views first and
 * releases them last.
 */
package com.telrera.manban.ui.student.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

import com.telrera.manban.R;

public class NewStudentStatisticsActivity_ViewBinding extends BaseBackActivity_ViewBinding {
    private NewStudentStatisticsActivity target;

    private View tvTitleView;

    @UiThread
    public NewStudentStatisticsActivity_ViewBinding(NewStudentStatisticsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewStudentStatisticsActivity_ViewBinding(final NewStudentStatisticsActivity target, View source) {
        super(target, source);

        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.iv_left, "field 'ivLeft'", ImageView.class);
        // The title is both a field and a click target, so its view is kept in tvTitleView for
        // unbind to detach the listener.
        View view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
        target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        tvTitleView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked();
                                    }
                                }
        );

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.barChart = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.bar_chart, "field 'barChart'", BarChart.class);
        target.rbByMonth = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.rb_by_month, "field 'rbByMonth'", RadioButton.class);
        target.rbByWeek = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.rb_by_week, "field 'rbByWeek'", RadioButton.class);
        target.rbByDay = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.rb_bay_day, "field 'rbByDay'", RadioButton.class);
        target.rgTimeRange = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.rg_time_range, "field 'rgTimeRange'", RadioGroup.class);
        target.progressRoot = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
        target.statusBarPlaceholder = Utils.findRequiredView(source, com.telrera.manban.R.id.status_bar_placeholder, "field 'statusBarPlaceholder'");
    }

    @Override
    public void unbind() {
        NewStudentStatisticsActivity target = this.target;
        // A binding can be cleared once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.barChart = null;
        target.rbByMonth = null;
        target.rbByWeek = null;
        target.rbByDay = null;
        target.rgTimeRange = null;
        target.progressRoot = null;
        target.statusBarPlaceholder = null;

        // The click listener is removed so the view no longer reaches the activity.
        tvTitleView.setOnClickListener(null);
        tvTitleView = null;

        super.unbind();
    }
}

/*
 * Binds TradingFlowActivity's five annotated views from a root view and routes clicks on four of
 * them (the two toggles, the month label and the filter bar) to onViewClicked through debounced
 * listeners. The base class binding runs first. unbind clears the fields and listeners in reverse
 * and may be called only once.
 */
package com.telrera.manban.ui.student;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2_ViewBinding;

public class TradingFlowActivity_ViewBinding extends BaseRefreshActivity2_ViewBinding {
    /**
     * Cleared by unbind; a second unbind finds it null and throws.
     */
    private TradingFlowActivity target;

    /**
     * These four are kept so unbind can detach their click listeners.
     */
    private View allocationView;
    private View filterTimeView;
    private View timeFilterGroupView;
    private View inArrearView;

    @UiThread
    public TradingFlowActivity_ViewBinding(TradingFlowActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TradingFlowActivity_ViewBinding(final TradingFlowActivity target, View source) {
        // The base class views are bound before this class's own.
        super(target, source);
        this.target = target;
        View view;
        // Throws if the id is missing; the text names the field and method for the error message.
        view = Utils.findRequiredView(source, R.id.tv_allocation, "field 'tvAllocation' and method 'onViewClicked'");
        target.tvAllocation = Utils.castView(view, R.id.tv_allocation, "field 'tvAllocation'", TextView.class);
        allocationView = view;
        // ButterKnife's debouncing listener drops a click that arrives right after another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_filter_time, "field 'tvFilterTime' and method 'onViewClicked'");
        target.tvFilterTime = Utils.castView(view, R.id.tv_filter_time, "field 'tvFilterTime'", TextView.class);
        filterTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        // Bound without a click listener, so it is not cleared in unbind's listener section.
        target.tvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);

        view = Utils.findRequiredView(source, R.id.ll_time_filter_group, "field 'llTimeFilterGroup' and method 'onViewClicked'");
        target.llTimeFilterGroup = Utils.castView(view, R.id.ll_time_filter_group, "field 'llTimeFilterGroup'", LinearLayout.class);
        timeFilterGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_in_arrear, "field 'tvInArrear' and method 'onViewClicked'");
        target.tvInArrear = Utils.castView(view, R.id.tv_in_arrear, "field 'tvInArrear'", TextView.class);
        inArrearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

    }

    @Override
    public void unbind() {
        TradingFlowActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so any later unbind call hits the exception above.
        this.target = null;
        target.tvAllocation = null;
        target.tvFilterTime = null;
        target.tvStatistics = null;
        target.llTimeFilterGroup = null;
        target.tvInArrear = null;

        // Listeners are removed before the references are dropped.
        allocationView.setOnClickListener(null);
        allocationView = null;
        filterTimeView.setOnClickListener(null);
        filterTimeView = null;
        timeFilterGroupView.setOnClickListener(null);
        timeFilterGroupView = null;
        inArrearView.setOnClickListener(null);
        inArrearView = null;
        // The base class bindings are released last, mirroring the constructor order.
        super.unbind();
    }
}

/*
 * Connects the views of a student screen, found by id inside a root view, to fields of a
 * StudentFragment, and sends clicks on thirteen of them to that fragment's single onViewClicked
 * handler. The constructor does every lookup and every listener setup at once, and keeps its own
 * reference to each clickable view. unbind reverses this: it clears the fragment's fields, then
 * detaches each listener through those kept references. The two calls must be paired: one
 * construction, then at most one unbind, after which this object holds nothing.
 */
package com.telrera.manban.ui.student;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.ui.common.view.CommonListItem;

import com.telrera.manban.R;

/**
 * Implements ButterKnife's Unbinder so whoever holds this object can release the fragment's views
 * and listeners by calling unbind once.
 */
public class StudentFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being filled. It is set in the constructor and nulled by unbind, so null here
     * means the bindings were already cleared and a second unbind throws.
     */
    private StudentFragment target;

    /**
     * Each of these thirteen fields keeps one clickable view so unbind can remove its listener.
     * They are needed because the fragment's fields are nulled first, and because
     * tvViewTradingFlow is never stored on the fragment at all.
     */
    private View viewTvSearch;
    private View viewCliAllInProgressStudent;
    private View viewCliNeedRenewCount;
    private View viewCliNeedToAllocationCount;
    private View viewCliPendingLossAnalysis;
    private View viewCliBirthdayInWeek;
    private View viewCliWechatNoBindCount;
    private View viewTvBtnRegister;
    private View viewClViewTradingFlowTitleGroup;
    private View viewCliCrm;
    private View viewCliTodayNeedFollowLeadsCount;
    private View viewCliOverdueNeedFollowLeadsCount;
    private View viewTvViewTradingFlow;

    /**
     * Runs on the UI thread since it touches views. Each required lookup throws if source has no
     * view with that id, and each typed lookup also throws if the view is not of the expected
     * class. A layout missing any of these ids therefore fails here instead of leaving a null
     * field to fail later. The description strings appear only in those error messages.
     */
    @UiThread
    public StudentFragment_ViewBinding(final StudentFragment target, View source) {
        this.target = target;

        // Reused scratch variable: each clickable view is found once, cast into the fragment
        // field, remembered in a private field, then given its listener.
        View view;
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvSearch, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, com.telrera.manban.R.id.tvSearch, "field 'tvSearch'", TextView.class);
        viewTvSearch = view;
        // The debouncing listener lets one click through and ignores further clicks until it
        // re-enables itself on the main thread, so a quick double tap does not run the handler
        // twice. All thirteen listeners call the same target method with the clicked view, so
        // onViewClicked must tell them apart, for example by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Fields without a click handler are found and cast in one call and are not remembered
        // here, since unbind only needs to null them on the fragment.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPaymentDetails = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tvPaymentDetails, "field 'tvPaymentDetails'", TextView.class);
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_all_in_progress_student, "field 'cliAllInProgressStudent' and method 'onViewClicked'");
        target.cliAllInProgressStudent = Utils.castView(view, com.telrera.manban.R.id.cli_all_in_progress_student, "field 'cliAllInProgressStudent'", CommonListItem.class);
        viewCliAllInProgressStudent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_need_renew_count, "field 'cliNeedRenewCount' and method 'onViewClicked'");
        target.cliNeedRenewCount = Utils.castView(view, com.telrera.manban.R.id.cli_need_renew_count, "field 'cliNeedRenewCount'", CommonListItem.class);
        viewCliNeedRenewCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_need_to_allocation_count, "field 'cliNeedToAllocationCount' and method 'onViewClicked'");
        target.cliNeedToAllocationCount = Utils.castView(view, com.telrera.manban.R.id.cli_need_to_allocation_count, "field 'cliNeedToAllocationCount'", CommonListItem.class);
        viewCliNeedToAllocationCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_pending_loss_analysis, "field 'cliPendingLossAnalysis' and method 'onViewClicked'");
        target.cliPendingLossAnalysis = Utils.castView(view, com.telrera.manban.R.id.cli_pending_loss_analysis, "field 'cliPendingLossAnalysis'", CommonListItem.class);
        viewCliPendingLossAnalysis = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_birthday_in_week, "field 'cliBirthdayInWeek' and method 'onViewClicked'");
        target.cliBirthdayInWeek = Utils.castView(view, com.telrera.manban.R.id.cli_birthday_in_week, "field 'cliBirthdayInWeek'", CommonListItem.class);
        viewCliBirthdayInWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_wechat_no_bind_count, "field 'cliWechatNoBindCount' and method 'onViewClicked'");
        target.cliWechatNoBindCount = Utils.castView(view, com.telrera.manban.R.id.cli_wechat_no_bind_count, "field 'cliWechatNoBindCount'", CommonListItem.class);
        viewCliWechatNoBindCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.progressRoot = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.progressRoot, "field 'progressRoot'", ViewGroup.class);
        // Only a plain View is needed for this field, so no cast or class check is made.
        target.statusBarPlaceholder = Utils.findRequiredView(source, com.telrera.manban.R.id.statusBarPlaceholder, "field 'statusBarPlaceholder'");
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvBtnRegister, "field 'tvBtnRegister' and method 'onViewClicked'");
        target.tvBtnRegister = Utils.castView(view, com.telrera.manban.R.id.tvBtnRegister, "field 'tvBtnRegister'", TextView.class);
        viewTvBtnRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.clViewTradingFlowTitleGroup, "field 'clViewTradingFlowTitleGroup' and method 'onViewClicked'");
        target.clViewTradingFlowTitleGroup = Utils.castView(view, com.telrera.manban.R.id.clViewTradingFlowTitleGroup, "field 'clViewTradingFlowTitleGroup'", ConstraintLayout.class);
        viewClViewTradingFlowTitleGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llStudentManageBlock = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.llStudentManageBlock, "field 'llStudentManageBlock'", LinearLayout.class);
        target.llCrmGroup = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.llCrmGroup, "field 'llCrmGroup'", LinearLayout.class);
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_crm, "field 'cliCrm' and method 'onViewClicked'");
        target.cliCrm = Utils.castView(view, com.telrera.manban.R.id.cli_crm, "field 'cliCrm'", CommonListItem.class);
        viewCliCrm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_today_need_follow_leads_count, "field 'cliTodayNeedFollowLeadsCount' and method 'onViewClicked'");
        target.cliTodayNeedFollowLeadsCount = Utils.castView(view, com.telrera.manban.R.id.cli_today_need_follow_leads_count, "field 'cliTodayNeedFollowLeadsCount'", CommonListItem.class);
        viewCliTodayNeedFollowLeadsCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.cli_overdue_need_follow_leads_count, "field 'cliOverdueNeedFollowLeadsCount' and method 'onViewClicked'");
        target.cliOverdueNeedFollowLeadsCount = Utils.castView(view, com.telrera.manban.R.id.cli_overdue_need_follow_leads_count, "field 'cliOverdueNeedFollowLeadsCount'", CommonListItem.class);
        viewCliOverdueNeedFollowLeadsCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view gets a click listener but no fragment field, so the private field below is the
        // only reference kept to it.
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvViewTradingFlow, "method 'onViewClicked'");
        viewTvViewTradingFlow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * A subclass that overrides this must still call it, or the listeners and fragment fields set
     * in the constructor stay in place.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copies target and clears the field before doing anything else, so a second call throws
        // instead of clearing again.
        StudentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every fragment field assigned in the constructor. A field assigned there but
        // missed here would keep its view reachable after unbind.
        target.tvSearch = null;
        target.tvTitle = null;
        target.tvPaymentDetails = null;
        target.cliAllInProgressStudent = null;
        target.cliNeedRenewCount = null;
        target.cliNeedToAllocationCount = null;
        target.cliPendingLossAnalysis = null;
        target.cliBirthdayInWeek = null;
        target.cliWechatNoBindCount = null;
        target.scrollView = null;
        target.refreshLayout = null;
        target.progressRoot = null;
        target.statusBarPlaceholder = null;
        target.tvBtnRegister = null;
        target.clViewTradingFlowTitleGroup = null;
        target.llStudentManageBlock = null;
        target.llCrmGroup = null;
        target.cliCrm = null;
        target.cliTodayNeedFollowLeadsCount = null;
        target.cliOverdueNeedFollowLeadsCount = null;

        // Detaches listeners through the private copies, since the fragment fields are already
        // null. Each listener holds target, so a listener left attached would let its view keep
        // the fragment reachable.
        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;
        viewCliAllInProgressStudent.setOnClickListener(null);
        viewCliAllInProgressStudent = null;
        viewCliNeedRenewCount.setOnClickListener(null);
        viewCliNeedRenewCount = null;
        viewCliNeedToAllocationCount.setOnClickListener(null);
        viewCliNeedToAllocationCount = null;
        viewCliPendingLossAnalysis.setOnClickListener(null);
        viewCliPendingLossAnalysis = null;
        viewCliBirthdayInWeek.setOnClickListener(null);
        viewCliBirthdayInWeek = null;
        viewCliWechatNoBindCount.setOnClickListener(null);
        viewCliWechatNoBindCount = null;
        viewTvBtnRegister.setOnClickListener(null);
        viewTvBtnRegister = null;
        viewClViewTradingFlowTitleGroup.setOnClickListener(null);
        viewClViewTradingFlowTitleGroup = null;
        viewCliCrm.setOnClickListener(null);
        viewCliCrm = null;
        viewCliTodayNeedFollowLeadsCount.setOnClickListener(null);
        viewCliTodayNeedFollowLeadsCount = null;
        viewCliOverdueNeedFollowLeadsCount.setOnClickListener(null);
        viewCliOverdueNeedFollowLeadsCount = null;
        viewTvViewTradingFlow.setOnClickListener(null);
        viewTvViewTradingFlow = null;
    }
}

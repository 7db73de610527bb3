/*
 * Shows the student dashboard tab. getDataFromNet reads the current organization id from the
 * session and requests one main-page summary for it through StudentApi, on the io scheduler with
 * results handled on the main thread. The response fills the list items with formatted counts and
 * shows or hides whole blocks according to the server's boolean flags. Data is fetched on the
 * first resume and again on each swipe-to-refresh. Clicks open React Native screens or the student
 * search popup; the popup is created in initData and disposed in onDestroy.
 */
package com.telrera.manban.ui.student;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.Leads;
import com.telrera.manban.api.bean.StudentOrders;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Students;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.base.BaseFragment;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.telrera.manban.ui.student.activity.StuManageClickToDetailActivity;
import com.telrera.manban.ui.student.adapter.StudentSearchAdapter;
import com.telrera.manban.ui.student.popup.SearchPopupByStudent;
import com.telrera.manban.ui.workbench.entry.FollowType;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The lint suppression covers the bare subscribe in getDataFromNet, whose Disposable is passed to
 * addDisposable.
 */
@SuppressLint("AutoDispose")
public class StudentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.statusBarPlaceholder)
    View statusBarPlaceholder;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvBtnRegister)
    TextView tvBtnRegister;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.progressRoot)
    ViewGroup progressRoot;
    /**
     * Shown only when show_student_orders_block is true and student_orders is non-null; it is also
     * a click target that opens the student orders screen.
     */
    @BindView(R.id.clViewTradingFlowTitleGroup)
    ConstraintLayout clViewTradingFlowTitleGroup;
    @BindView(R.id.tvPaymentDetails)
    TextView tvPaymentDetails;
    /**
     * Visible only when the response's show_student_block is exactly Boolean.TRUE; a null flag
     * hides it.
     */
    @BindView(R.id.llStudentManageBlock)
    LinearLayout llStudentManageBlock;
    @BindView(R.id.cli_all_in_progress_student)
    CommonListItem cliAllInProgressStudent;
    @BindView(R.id.cli_need_renew_count)
    CommonListItem cliNeedRenewCount;
    @BindView(R.id.cli_need_to_allocation_count)
    CommonListItem cliNeedToAllocationCount;
    @BindView(R.id.cli_pending_loss_analysis)
    CommonListItem cliPendingLossAnalysis;
    @BindView(R.id.cli_birthday_in_week)
    CommonListItem cliBirthdayInWeek;
    /**
     * Hidden unless show_leads_block is true and leads is non-null, so its three items never show
     * stale counts from a missing leads object.
     */
    @BindView(R.id.llCrmGroup)
    LinearLayout llCrmGroup;
    @BindView(R.id.cli_crm)
    CommonListItem cliCrm;
    @BindView(R.id.cli_today_need_follow_leads_count)
    CommonListItem cliTodayNeedFollowLeadsCount;
    @BindView(R.id.cli_overdue_need_follow_leads_count)
    CommonListItem cliOverdueNeedFollowLeadsCount;

    /**
     * Its visibility comes from the current org's wechat_notify_enable, not from a response flag.
     */
    @BindView(R.id.cli_wechat_no_bind_count)
    CommonListItem cliWechatNoBindCount;


    /**
     * Built in initData with retrofit.create; getDataFromNet dereferences it, so initData must
     * have run before any fetch.
     */
    private StudentApi studentApi;
    /**
     * Overwritten on every fetch; -1 means the session reported no usable organization and no
     * request is made.
     */
    private int orgId;
    private SearchPopupByStudent searchPopup;

    /**
     * Builds HTML with font tags and renders it through Html.fromHtml. For a count above zero,
     * such as 3, the count "3名" gets its own color between two muted text pieces; for zero or
     * less, a single muted no-birthdays message is shown. Like every count setter in this class,
     * it calls setBottomSrcVisibility(false) after setting the right-hand text.
     */
    private void setCliBirthdayInWeek(int birthdayInWeek) {
        Spanned spanned = Html.fromHtml(birthdayInWeek > 0 ?
                String.format(Locale.CHINA,
                        "<font color=\"#8B8B8B\">本周有</font><font color=\"#0D73FC\">%d名</font><font color=\"#8B8B8B\">学员生日",
                        birthdayInWeek
                ) : "<font color=\"#8B8B8B\">本周暂无学员生日</font>");
        cliBirthdayInWeek.getTvRight()
                .setText(spanned);

        cliBirthdayInWeek.setBottomSrcVisibility(false)
        ;
    }

    /**
     * Has no zero fallback: a count of 0 still renders as "0名" followed by the muted label.
     */
    private void setCliCrmCount(int count) {
        Spanned spanned = Html.fromHtml(String.format(Locale.CHINA, "<font color=\"#FF6C00\">%d名</font><font color=\"#8B8B8B\">跟进中</font>", count));
        cliCrm.getTvRight()
                .setText(spanned);
        cliCrm.setBottomSrcVisibility(false);
    }

    /**
     * Values of 0 or below show only the muted "无". A count of 5 renders "5张" in the highlight
     * color, followed by the muted label.
     */
    private void setCliNeedRenewCount(int count) {
        Spanned spanned = Html.fromHtml(count > 0 ?
                String.format(Locale.CHINA, "<font color=\"#FF6C00\">%d张</font><font color=\"#8B8B8B\">待续费课卡</font>", count)
                : "<font color=\"#8B8B8B\">无</font>");
        cliNeedRenewCount.getTvRight()
                .setText(spanned);
        cliNeedRenewCount.setBottomSrcVisibility(false);

    }

    private void setCliNeedToAllocationCount(int count) {
        Spanned spanned = Html.fromHtml(count > 0 ? String.format(Locale.CHINA, "<font color=\"#FF6C00\">%d张</font><font color=\"#8B8B8B\">待分班课卡</font>", count) : "<font color=\"#8B8B8B\">无</font>");
        cliNeedToAllocationCount.getTvRight()
                .setText(spanned);
        cliNeedToAllocationCount.setBottomSrcVisibility(false);
    }

    /**
     * Always renders the number, including 0, unlike the renew and allocation setters.
     */
    private void setCliOverdueNeedFollowCount(int count) {
        Spanned spanned = Html.fromHtml(String.format(Locale.CHINA, "<font color=\"#FF6C00\">%d条</font><font color=\"#8B8B8B\">逾期</font>", count));
        cliOverdueNeedFollowLeadsCount.getTvRight()
                .setText(spanned);
        cliOverdueNeedFollowLeadsCount.setBottomSrcVisibility(false);
    }

    /**
     * Uses the same zero-or-less fallback to "无"; a count of 2 renders between a muted prefix and
     * a muted suffix.
     */
    private void setCliPendingLossAnalysis(int count) {
//        @formatter:off
        Spanned spanned = Html.fromHtml(count > 0 ? String.format(Locale.CHINA, "<font color=\"#8B8B8B\">最近两周</font><font color=\"#FF6C00\">%d人</font><font color=\"#8B8B8B\">未排课</font>", count) : "<font color=\"#8B8B8B\">无</font>");
//        @formatter:on
        cliPendingLossAnalysis.getTvRight()
                .setText(spanned);

        cliPendingLossAnalysis.setBottomSrcVisibility(false);
    }

    /**
     * Shows only the highlighted count, with no label and no zero fallback.
     */
    private void setCliTodayNeedFollowCount(int count) {
        //        @formatter:off
        Spanned spanned = Html.fromHtml(String.format(Locale.CHINA, "<font color=\"#FF6C00\">%d名</font>", count));
//        @formatter:on
        cliTodayNeedFollowLeadsCount.getTvRight()
                .setText(spanned);

        cliTodayNeedFollowLeadsCount.setBottomSrcVisibility(false);
    }

    /**
     * Shows "无" for counts of 0 or less. Whether the item is visible at all is decided separately
     * in getDataFromNet.
     */
    private void setCliWechatNoBindCount(int count) {
        Spanned spanned = Html.fromHtml(count > 0 ? String.format(Locale.CHINA, "<font color=\"#FF6C00\">%d人</font><font color=\"#8B8B8B\">未绑定</font>", count)
                : "<font color=\"#8B8B8B\">无</font>");

        cliWechatNoBindCount.getTvRight()
                .setText(spanned);

        cliWechatNoBindCount.setBottomSrcVisibility(false);
    }

    /**
     * Always shows the total, including 0, entirely in the muted color. Locale.CHINA keeps %d
     * formatting the same whatever the device locale is.
     */
    private void setInProgressStudentCount(int count) {

        Spanned spanned = Html.fromHtml(String.format(Locale.CHINA, "<font color=\"#8B8B8B\">共%d名</font>", count));
        cliAllInProgressStudent.getTvRight()
                .setText(spanned);

        cliAllInProgressStudent.setBottomSrcVisibility(false);
    }

    /**
     * Splits one Leads object into the three CRM items; the caller has already checked that it is
     * non-null.
     */
    private void setLeadsInfo(Leads info) {
        setCliCrmCount(info.getFollowed_leads_count());
        setCliTodayNeedFollowCount(info.getToday_need_follow_leads_count());
        setCliOverdueNeedFollowCount(info.getOverdue_leads_count());
    }

    /**
     * The register button appears only when menu is non-empty and contains "create"; a null or
     * empty menu hides it.
     */
    private void setStudentOrdersInfo(StudentOrders info) {
        if (CollectionUtils.isEmpty(info.menu) || !info.menu.contains("create")) {
            tvBtnRegister.setVisibility(View.GONE);
        } else {
            tvBtnRegister.setVisibility(View.VISIBLE);
        }

        FormatBigDecimal today_order_total_amount = info.today_order_total_amount;
        String today_order_total_desc = info.today_order_total_desc;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("今日收款");
        // start is taken after the prefix, so the spans cover only the amount. With the
        // 4-character prefix, start is 4, and an amount string of length n is styled over [4,
        // 4+n).
        int start = builder.length();
        builder.append(today_order_total_amount.toPriceFormatStrFromCent2Yuan(true, null));
        // The size is 24 in dip units because the second argument is true.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the later "元" and the description from inheriting the
        // amount's size, weight and color.
        builder.setSpan(new AbsoluteSizeSpan(24, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(context, R.color.color222222)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("元");
        // The description goes on its own line, and only when it is non-empty.
        if (!TextUtils.isEmpty(today_order_total_desc)) {
            builder.append("\n").append(today_order_total_desc);
        }
        this.tvPaymentDetails.setText(builder);

    }

    /**
     * Also called from onRefresh and onResume; each call adds a new subscription.
     */
    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        int currentOrgId = mSession.checkStateAndGetOrgId(context);
        orgId = currentOrgId;
        // With no organization the spinner and progress layout are stopped and nothing is
        // requested, so a pull-to-refresh does not hang.
        if (orgId == -1) {
            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot);
            return;
        }

        // Handing the Disposable to addDisposable lets the base class manage the subscription
        // alongside its others.
        addDisposable(
                studentApi.getStudentMainPage(orgId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(it -> {
                            // A null body or null students skips all updates, so the items keep
                            // whatever they showed before.
                            if (it == null || it.students == null) {
                                return;
                            }
                            Students students = it.students;
                            setInProgressStudentCount(students.in_progress_student_count);

                            setCliNeedRenewCount(students.need_renew_card_count);
                            setCliNeedToAllocationCount(students.need_allocation_card_count);
                            setCliPendingLossAnalysis(students.pending_loss_students_count);
                            setCliBirthdayInWeek(students.birthday_in_week);
                            setCliWechatNoBindCount(students.wechat_no_bind_count);

                            Org curOrg = mSession.getCurOrg();
                            // When there is no current org, the WeChat item keeps its previous
                            // visibility. A null wechat_notify_enable counts as false.
                            if (curOrg != null) {
                                cliWechatNoBindCount.setVisibility(curOrg.wechat_notify_enable != null
                                                && curOrg.wechat_notify_enable ?
                                        View.VISIBLE : View.GONE);

                            }

                            // Boolean.TRUE.equals treats a missing flag as false, so each of these
                            // items is hidden unless the server explicitly enables it.
                            cliNeedRenewCount.setVisibility(Boolean.TRUE.equals(it.show_renew_manage) ?
                                    View.VISIBLE : View.GONE);
                            cliNeedToAllocationCount.setVisibility(Boolean.TRUE.equals(it.show_need_to_allocation_cards)
                                    ? View.VISIBLE : View.GONE);
                            cliPendingLossAnalysis.setVisibility(Boolean.TRUE.equals(it.show_pending_loss_list) ?
                                    View.VISIBLE : View.GONE);


                            // Both a false flag and a missing student_orders hide the payment
                            // header, so setStudentOrdersInfo only ever receives non-null data.
                            if (Boolean.TRUE.equals(it.show_student_orders_block)) {
                                if (it.student_orders != null) {
                                    clViewTradingFlowTitleGroup.setVisibility(View.VISIBLE);
                                    setStudentOrdersInfo(it.student_orders);
                                } else {
                                    clViewTradingFlowTitleGroup.setVisibility(View.GONE);
//                                            暂时没有数据要显示
                                }
                            } else {
//                                        暂时没有数据要显示
                                clViewTradingFlowTitleGroup.setVisibility(View.GONE);
                            }

                            llStudentManageBlock.setVisibility(Boolean.TRUE.equals(it.show_student_block) ? View.VISIBLE : View.GONE);

                            // Same pattern as the orders block: both the flag and the leads object
                            // are required before the CRM group is shown and filled.
                            if (Boolean.TRUE.equals(it.show_leads_block)) {
                                if (it.leads != null) {
                                    llCrmGroup.setVisibility(View.VISIBLE);

                                    setLeadsInfo(it.leads);
                                } else {
                                    llCrmGroup.setVisibility(View.GONE);
//                                            暂时没有数据要显示
                                }
                            } else {
//                                        暂时没有数据要显示
                                llCrmGroup.setVisibility(View.GONE);
                            }
                        }, throwable -> RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot), () -> RequestUiUtils.stopRefreshing(refreshLayout, progressRoot))

        );

    }

    /**
     * Shows the loading layout anchored at view_title_divider before any data arrives, then
     * creates the API and the search popup. Choosing a search result opens the React Native
     * student detail for that student's id.
     */
    @Override
    protected void initData() {

        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);

        studentApi = retrofit.create(StudentApi.class);

        searchPopup = new SearchPopupByStudent(getActivity(), StudentSearchAdapter::new, studentsMain -> {
            RNActivity.Companion.startStudentDetailActivity(context, studentsMain.id);
        })
                .setOnDismissListener(() -> {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        StatusBarUtils.setStatusBarStyle(activity, StatusBarStyle.LIGHT);
                    }
                })
        ;
        // Below Android Q the popup is given the same two status-bar colors that initView uses for
        // the placeholder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            searchPopup.initStatusBar(R.color.colorffffff, R.color.color2D000000);
        }

    }


    @Override
    protected int layoutId() {
        return R.layout.fragment_student;
    }

    /**
     * Registers this fragment as the refresh listener, so a swipe reaches onRefresh and then
     * getDataFromNet.
     */
    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setupStatusBarPlaceholder(statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.themeColor);
        tvTitle.setText("学员");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where searchPopup was never assigned.
        if (searchPopup != null) {
            searchPopup.dispose();
        }
    }

    /**
     * Routes every bound click by view id. tvViewTradingFlow has no break, so it falls through to
     * the trading-flow header and both open the student orders screen. The today and overdue lead
     * items open the same screen and differ only in the FollowType value they pass.
     */
    @OnClick({R.id.cli_crm,
            R.id.clViewTradingFlowTitleGroup,
            R.id.tvViewTradingFlow,
            R.id.cli_need_renew_count,
            R.id.cli_birthday_in_week,
            R.id.cli_need_to_allocation_count,
            R.id.cli_pending_loss_analysis,
            R.id.cli_all_in_progress_student,
            R.id.tvBtnRegister,

            R.id.cli_today_need_follow_leads_count,
            R.id.cli_overdue_need_follow_leads_count,
            R.id.cli_wechat_no_bind_count,
            R.id.tvSearch

    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cli_all_in_progress_student:
                StuManageClickToDetailActivity.Companion.start(context);
                break;
            case R.id.tvViewTradingFlow:

            case R.id.clViewTradingFlowTitleGroup:
                RNActivity.Companion.startStudentOrders(context);
                break;
            case R.id.cli_need_renew_count:
                RNActivity.Companion.startStudentCardRemainNotify(context);
                break;
            case R.id.cli_need_to_allocation_count:
                RNActivity.Companion.startStudentCardsNeedToAllocation(context);
                break;
            case R.id.cli_pending_loss_analysis:
                RNActivity.Companion.startPendingLossAnalysisActivity(context);
                break;
            case R.id.cli_birthday_in_week:
                RNActivity.Companion.startStudentBirthday(context);
                break;
            case R.id.cli_crm:
                RNActivity.Companion.startLeadsListActivity(context);
                break;
            case R.id.tvBtnRegister:
                RNActivity.Companion.startEnrollStudent(context);
                break;

            case R.id.cli_today_need_follow_leads_count:
                RNActivity.Companion.startNeedFollowLeadsActivity(context, FollowType.TODAY.getType());
                break;
            case R.id.cli_overdue_need_follow_leads_count:
                RNActivity.Companion.startNeedFollowLeadsActivity(context, FollowType.OVERDUE.getType());
                break;
            case R.id.cli_wechat_no_bind_count:
                RNActivity.Companion.startStudentBindWechatDetail(context);
                break;
            // The popup is anchored to the search field. Below Android Q the status bar is
            // switched to LIGHT while it is open, and the dismiss listener set in initData
            // restores it.
            case R.id.tvSearch:
                searchPopup.show(tvSearch);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        StatusBarUtils.setStatusBarStyle(activity, StatusBarStyle.LIGHT);
                    }
                }
                break;

        }
    }

    /**
     * A pull-to-refresh simply repeats the full fetch.
     */
    @Override
    public void onRefresh() {
        getDataFromNet();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirstResume comes from the base class. Loading happens only on the first resume; later
        // resumes do not refetch, so newer data arrives only through pull-to-refresh.
        if (isFirstResume) {
            getDataFromNet();
            isFirstResume = false;
        }
    }
}

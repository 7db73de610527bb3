/*
 * Keeps one child fragment for each view type under a fixed tag and hides the one not in use, so
 * switching back shows the earlier child with its state instead of building a new one. Popup
 * choices flow back through XPopup dismiss callbacks: the view switch swaps the shown child, and
 * the teacher drawer rewrites the static teachersIds and asks the visible child to refreshAll.
 * EventBus registration runs from onCreate to onDestroy. Posted MessageEvents are handled on the
 * main thread and drive the progress bar, the title and the simulate tip.
 */
package com.telrera.manban.ui.sign;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.progress.AppConstants;
import com.telrera.manban.ui.common.base.BaseFragment;
import com.telrera.manban.ui.sign.fragment.DayViewFragment;
import com.telrera.manban.ui.sign.fragment.SignFragCall;
import com.telrera.manban.ui.sign.fragment.ThreeDayViewFragment;
import com.telrera.manban.ui.sign.view.CustomDrawerPopupView;
import com.telrera.manban.ui.sign.view.CustomFullScreenPopup;

import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The timetable tab of the main screen: a month title, the teacher filter and the view switch over
 * one of two child views, the day view (DayViewFragment, the default) or the three-day view
 * (ThreeDayViewFragment). The child views report their loading state, month and simulated-org
 * member count through MessageEvent; the teacher filter is kept in teachersIds for them.
 */
@SuppressLint("AutoDispose")
public class SignFragment extends BaseFragment {

    /**
     * The teacher ids the timetable is filtered by, comma-separated; null for all teachers.
     */
    public static volatile String teachersIds;

    /**
     * What the timetable's views tell this tab: show the loading state or the content, the month
     * shown, or (for a simulated org) how many members work on it.
     */
    public static class MessageEvent {
        /**
         * Each constructor below sets exactly one flag. ShowContent and ShowLoading carry no data
         * and are built with the Flag constructor.
         */
        public enum Flag {
            ShowContent,
            ShowLoading,
            Title,
            SimulateMember
        }

        /**
         * The flag decides which payload onMessageEvent reads. The payload not set keeps its
         * default, null for title and 0 for simulateMember.
         */
        public Flag flag;
        public String title;
        public int simulateMember;

        /**
         * Meant for ShowLoading or ShowContent. Passing Title or SimulateMember here leaves the
         * title null or the member count 0.
         */
        public MessageEvent(Flag flag) {
            this.flag = flag;
        }

        public MessageEvent(String title) {
            this.flag = Flag.Title;
            this.title = title;
        }

        /**
         * For example, new MessageEvent(3) sets flag SimulateMember, and onMessageEvent then shows
         * a tip that reads 3 members.
         */
        public MessageEvent(int simulateMember) {
            this.flag = Flag.SimulateMember;
            this.simulateMember = simulateMember;
        }
    }

    /** Back to all teachers (on a change of org or staff). */
    public static void clearTeacherIdsFilter() {
        // Because the field is volatile, a thread reading it after this write sees null, which
        // means no teacher filter.
        teachersIds = null;
    }

    /**
     * These are the tags under which showViewType adds the two children and under which it and
     * currentView look them up again. Since a found child is reused, each tag holds at most one
     * fragment.
     */
    private static final String TAG_DAY_VIEW = "sign_day_view";
    private static final String TAG_THREE_DAY_VIEW = "sign_three_day_view";

    private TextView tvTitle;
    private TextView tvTeacherFilter;
    private TextView tvSimulateTip;
    private ProgressBar pbLoading;

    /**
     * Day view by default. onViewCreated shows whatever this holds, so a recreated view keeps the
     * last chosen type while this fragment instance lives.
     */
    private CustomFullScreenPopup.ViewType viewType = CustomFullScreenPopup.ViewType.DayView;
    /**
     * Created on the first filter tap and reused later, so its checked teachers carry over between
     * openings. It is disposed in onDestroy.
     */
    private CustomDrawerPopupView drawerPopupView;

    @Override
    protected int layoutId() {
        return R.layout.fragment_sign;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard is needed because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils.setupStatusBarPlaceholder(view.findViewById(R.id.statusBarPlaceholder), R.color.colorffffff, R.color.color2D000000);
        tvTitle = view.findViewById(R.id.tv_sign_title);
        tvTeacherFilter = view.findViewById(R.id.tv_sign_teacher_filter);
        tvSimulateTip = view.findViewById(R.id.tv_sign_simulate_tip);
        pbLoading = view.findViewById(R.id.pb_sign_loading);
        tvTeacherFilter.setOnClickListener(v -> showTeacherFilter());
        view.findViewById(R.id.tv_sign_view_switch).setOnClickListener(v -> showViewSwitch());
        // teachersIds is static and outlives this view, so a filter set earlier marks the button
        // selected again when the view is rebuilt.
        tvTeacherFilter.setSelected(!TextUtils.isEmpty(teachersIds));
        // This runs on each view creation, so the stored type's child is shown again.
        showViewType(viewType);
    }

    /** Shows the day view or the three-day view, creating it the first time. */
    private void showViewType(CustomFullScreenPopup.ViewType type) {
        // Stored first so that currentView looks up the newly chosen tag afterwards.
        viewType = type;
        String showTag = type == CustomFullScreenPopup.ViewType.ThreeDayView ? TAG_THREE_DAY_VIEW : TAG_DAY_VIEW;
        String hideTag = type == CustomFullScreenPopup.ViewType.ThreeDayView ? TAG_DAY_VIEW : TAG_THREE_DAY_VIEW;
        Fragment show = getChildFragmentManager().findFragmentByTag(showTag);
        Fragment hide = getChildFragmentManager().findFragmentByTag(hideTag);
        // A single transaction hides the other child and shows or adds this one, so both children
        // are never visible together.
        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (hide != null) {
            transaction.hide(hide);
        }
        // For example, on the first switch to ThreeDayView its tag finds nothing, so a
        // ThreeDayViewFragment is added into fl_sign_content while the day view is only hidden.
        // Switching back then just shows the day view again.
        if (show == null) {
            show = type == CustomFullScreenPopup.ViewType.ThreeDayView ? new ThreeDayViewFragment() : new DayViewFragment();
            transaction.add(R.id.fl_sign_content, show, showTag);
        } else {
            transaction.show(show);
        }
        // commitAllowingStateLoss doesn't throw if the state is already saved, as it may be when a
        // popup's dismiss callback arrives late.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns null when the child for the current type isn't added yet or doesn't implement
     * SignFragCall.
     */
    private SignFragCall currentView() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(
                viewType == CustomFullScreenPopup.ViewType.ThreeDayView ? TAG_THREE_DAY_VIEW : TAG_DAY_VIEW);
        return fragment instanceof SignFragCall ? (SignFragCall) fragment : null;
    }

    private void showViewSwitch() {
        // A new popup is built on each tap and seeded with the current type, so it opens on that
        // choice.
        CustomFullScreenPopup popup = new CustomFullScreenPopup(requireContext());
        popup.setCurViewType(viewType);
        new XPopup.Builder(requireContext())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        // Only a different, non-null choice swaps the child. Dismissing without
                        // picking keeps the current view.
                        if (popup.getCurViewType() != null && popup.getCurViewType() != viewType) {
                            showViewType(popup.getCurViewType());
                        }
                    }
                })
                .asCustom(popup)
                .show();
    }

    private void showTeacherFilter() {
        if (drawerPopupView == null) {
            drawerPopupView = new CustomDrawerPopupView(requireActivity());
        }
        // Reset before each opening, so a dismiss where nothing changed leaves the filter and the
        // timetable alone.
        drawerPopupView.teacherFilterChange = false;
        new XPopup.Builder(requireContext())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        if (!drawerPopupView.teacherFilterChange) return;
                        StringBuilder ids = new StringBuilder();
                        // The ids are the map's keys joined in its iteration order. For example,
                        // keys 12 and 35 give "12,35", and an empty map gives null, which means
                        // all teachers.
                        for (Map.Entry<Integer, Integer> entry : drawerPopupView.getCheckTeacherMap().entrySet()) {
                            if (ids.length() > 0) ids.append(',');
                            ids.append(entry.getKey());
                        }
                        teachersIds = ids.length() == 0 ? null : ids.toString();
                        tvTeacherFilter.setSelected(teachersIds != null);
                        // Only the visible child is refreshed here. The hidden one is not touched
                        // by this change.
                        SignFragCall view = currentView();
                        if (view != null) {
                            view.refreshAll();
                        }
                    }
                })
                .asCustom(drawerPopupView)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // tvTitle is null until onViewCreated has run, so events posted before that are dropped.
        if (event == null || event.flag == null || tvTitle == null) return;
        switch (event.flag) {
            case ShowLoading:
                pbLoading.setVisibility(View.VISIBLE);
                break;
            case ShowContent:
                pbLoading.setVisibility(View.GONE);
                break;
            case Title:
                tvTitle.setText(event.title);
                break;
            case SimulateMember:
                // The tip is visible only in debug builds, yet its text is updated in every build.
                tvSimulateTip.setVisibility(AppConstants.isDebugEnabled() ? View.VISIBLE : View.GONE);
                // Locale.CHINA fixes the format rules, so the count prints the same on any device
                // locale.
                tvSimulateTip.setText(String.format(Locale.CHINA, "当前为模拟机构，有 %d 人在共同操作", event.simulateMember));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so events keep arriving for as long as the
        // fragment object lives.
        EventBus.getDefault().unregister(this);
        if (drawerPopupView != null) {
            // Releases the reused drawer popup, which was created only if the filter was ever
            // opened.
            drawerPopupView.dispose();
        }
    }
}

/*
 * Wraps a ThreeDayViewFragment that the layout declares and finds it by id on each use.
 * Pull-to-refresh and the right title button are passed on to that fragment. The fragment's Title
 * events, arriving as SignFragment.MessageEvent, set the title bar. EventBus registration runs
 * from onStart to onStop, so titles posted while the activity is stopped are not received.
 */
package com.telrera.manban.ui.sign.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alamkanak.weekview.WeekView;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.sign.SignFragment;
import com.telrera.manban.ui.sign.fragment.ThreeDayViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 三日视图：返回标题栏下放三日课表（ThreeDayViewFragment），右上角回到今天。
 * The fragment sits in the layout, so its week view is already there when the activity binds.
 */
public class ThreeDayViewActivity extends BaseSwipeRefreshFragActivity {

    /**
     * Bound by ButterKnife. It is only null-checked before scrolling to today.
     */
    @BindView(R.id.weekView) WeekView mWeekView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ThreeDayViewActivity.class));
    }

    private ThreeDayViewFragment getThreeDayViewFragment() {
        // Looked up by id each time it is needed. This returns null if no fragment with that id is
        // attached.
        return (ThreeDayViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_three_day_view);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_three_day_view;
    }

    @Override
    protected void getDataFromLastContext() {
    }

    /** The fragment loads its own lessons when it resumes. */
    @Override
    protected void getDataFromNet() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initOtherView() {
        // tvRight comes from the base activity and may be absent in a layout, so it is
        // null-checked.
        if (tvRight != null) tvRight.setText("今天");
    }

    @Override
    public void onRefresh() {
        // The refresh is handed to the fragment.
        ThreeDayViewFragment fragment = getThreeDayViewFragment();
        if (fragment != null) fragment.refreshAll();
        // The spinner stops right away instead of waiting for the fragment's reload to finish.
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked(View view) {
        ThreeDayViewFragment fragment = getThreeDayViewFragment();
        // Tapping the "今天" button scrolls the three-day view back to the current time.
        if (fragment != null && mWeekView != null) fragment.scrollToCurrent();
    }

    /** The fragment posts the month it shows ("yyyy年M月") as the title. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignFragment.MessageEvent event) {
        // Only Title events count here. Loading and simulate-member events are ignored on this
        // screen.
        if (event != null && event.flag == SignFragment.MessageEvent.Flag.Title && tvTitle != null) {
            tvTitle.setText(event.title);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard stops a second registration, which EventBus would refuse by throwing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}

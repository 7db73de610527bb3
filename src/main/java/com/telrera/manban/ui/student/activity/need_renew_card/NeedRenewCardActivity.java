/*
 * Shows cards that need renewal in two ViewPager tabs: index 0 for remaining-count cards and 1 for
 * expired ones, with mPosition recording the active tab. Swipes or title clicks that change the
 * tab, onResume and pull to refresh all call getDataFromNet. It asks the matching CardApi endpoint
 * for data and passes the result to that tab's NeedRenewFragment through its arguments and
 * update(). curPN, curCPP and curTotalCount keep paging state between calls and are shared by both
 * tabs, so a reload asks for everything loaded so far in one page. Item taps open a bottom menu
 * whose choices start reminders, renewal through RenewDelegate, student info or card details.
 */
package com.telrera.manban.ui.student.activity.need_renew_card;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.CardApi;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.StudentCards;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX;
import com.telrera.manban.ui.mclass.activity.NotifyRenewActivity;
import com.telrera.manban.ui.me.activity.stu_card_detail.StuCardDetailActivitySbNeedRenew;
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity;
import com.telrera.manban.ui.student.adapter.NeedRenewCardAdapter;
import com.telrera.manban.wxapi.WXEntryActivity;

import com.telrera.manban.progress.RequestUiUtils;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.parceler.Parcels;

@SuppressLint("AutoDispose")
public class NeedRenewCardActivity extends BaseRecyclerRefreshFragActivity<StudentCard> {
    @BindView(R.id.ll_switch_title_group)
    LinearLayout llSwitchTitleGroup;
    @BindView(R.id.iv_run_out_tip)
    ImageView ivRunOutTip;
    @BindView(R.id.iv_expire_tip)
    ImageView ivExpireTip;
    @BindView(R.id.ll_run_out)
    LinearLayout llRunOut;
    @BindView(R.id.ll_expire_cards)
    LinearLayout llExpireCards;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Tip text inflated in initRecyclerView; tapping it opens customer service.
     */
    private TextView header;
    private CardApi cardApi;
    private BottomMenuDialogX bottomMenuDialogX;
    private NeedRenewFragment runOutFrag;
    private NeedRenewFragment expireFrag;
    /**
     * Created lazily by getRenewDelegate and reused afterwards.
     */
    private RenewDelegate renewDelegate;

    /**
     * Paging state. A -1 in any of the three means no response has been stored, and getDataFromNet
     * then asks for page 0 with 20 per page.
     */
    private int curPN = -1;
    private int curCPP = -1;
    private int curTotalCount = -1;
    /**
     * Active tab, 0 or 1; it picks the endpoint in getObervable and the fragment that receives the
     * data.
     */
    private int mPosition = 0;


    @Override
    protected BaseQuickAdapter adapter() {
        return new NeedRenewCardAdapter(list);
    }

    @Override
    protected void getDataFromLastContext() {

    }


    /**
     * 0 picks the remaining-count endpoint; any other value picks the expired one.
     */
    private Observable<StudentCards> getObervable(int position, int pn, int cpp) {
        return position == 0 ? cardApi.getRemainNeedRenewCard(pn, cpp) : cardApi.getExpireNeedRenewCard(pn, cpp);
    }


    /**
     * Only fragments that are added, have an activity and have not saved their state get new
     * arguments, since setArguments on a fragment with saved state throws.
     */
    private boolean shouldUpdateFrag(Fragment frag) {
        if (frag != null && !frag.isStateSaved() && frag.getActivity() != null && frag.isAdded()) {
            return true;
        }
        return false;
    }


    @Override
    protected void getDataFromNet() {
        // Every call, including tab switches and onResume, shows the loading layout keyed to the
        // title group id.
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.fl_title_group);
        int _cpp, _pn;
        if (curPN == -1 || curCPP == -1 || curTotalCount == -1) { //需要发起刷新请求
            _cpp = 20;
            _pn = 0;
        } else {
            // A reload stays on page 0 but widens the page to cover every page seen so far; curPN
            // 2 with curCPP 20 asks for 60 items at once.
            _cpp = (curPN + 1) * curCPP;
            _pn = 0;
        }
        // Final copy for the observer below, which compares the returned total against it.
        int finalCpp = _cpp;
        addDisposable(
                getObervable(mPosition, _pn, _cpp)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ResourceObserver<StudentCards>() {
                            @Override
                            public void onComplete() {
                                // Completion passes a null throwable to the same RequestUiUtils
                                // handler used for errors, with the refresh and progress views.
                                RequestUiUtils.handleRequestError(null, refreshLayout, progressRoot);
                            }

                            @Override
                            public void onError(@org.jetbrains.annotations.NotNull Throwable e) {
                                RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot);
                            }

                            @Override
                            public void onNext(@org.jetbrains.annotations.NotNull StudentCards _studentCards) {
                                // The first response stores the server's pn, cpp and total as they
                                // are.
                                if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
                                    //初始化赋值
                                    curPN = _studentCards.pn;
                                    curCPP = _studentCards.cpp;
                                    curTotalCount = _studentCards.total_count;
                                } else {  //修复更新
                                    if (_studentCards.total_count < finalCpp) { //总数小于了请求的数量
                                        // Recomputes the last page index from the smaller total,
                                        // rounding up. Total 45 with 20 per page gives 45/20-1 =
                                        // 1, plus 1 for remainder 5, so 2. Total 40 gives 1. Total
                                        // 0 gives -1, which makes the next call send a fresh first
                                        // request.
                                        curPN = _studentCards.total_count / curCPP - 1;
                                        if (_studentCards.total_count % curCPP > 0) {
                                            curPN++;
                                        }
                                    }
                                    curTotalCount = _studentCards.total_count;
                                }
                                // This branch runs when mPosition is 0. Any other value updates
                                // the expired page.
                                if (mPosition == 0) {
                                    // The fragment's arguments are replaced with the wrapped
                                    // remaining-count list and the comment before update() is
                                    // called.
                                    if (shouldUpdateFrag(runOutFrag)) { //避免被销毁了
                                        Bundle b = new Bundle();
                                        b.putParcelable("student_cards", Parcels.wrap(_studentCards.student_cards));
                                        b.putString("comment", _studentCards.comment);
                                        runOutFrag.setArguments(b);
                                        runOutFrag.update();
                                    }
                                } else {
                                    if (shouldUpdateFrag(expireFrag)) {
                                        Bundle b = new Bundle();
                                        // The expired tab takes expire_student_cards from the same
                                        // response instead of student_cards.
                                        b.putParcelable("student_cards", Parcels.wrap(_studentCards.expire_student_cards));
                                        b.putString("comment", _studentCards.comment);
                                        expireFrag.setArguments(b);
                                        expireFrag.update();
                                    }
                                }
                                // After each response the tab titles and pager are shown and the
                                // inherited recyclerView is hidden, even when the fragment update
                                // was skipped.
                                llSwitchTitleGroup.setVisibility(View.VISIBLE);
                                viewPager.setVisibility(View.VISIBLE);
                                if (recyclerView != null) {
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        })
        );

    }


    @Override
    public void onRefresh() {
        // refreshing is handled by the listener set in initOtherView
    }

    /**
     * The first call builds the delegate with this activity and its fragment manager.
     */
    @Nullable
    public RenewDelegate getRenewDelegate() {
        if (renewDelegate == null) {
            renewDelegate = new RenewDelegate(this, getSupportFragmentManager());
        }
        return renewDelegate;
    }

    @Override
    protected void initData() {
        // getDataFromNet needs cardApi, so initData must run before the first request.
        cardApi = retrofit.create(CardApi.class);
        bottomMenuDialogX = new BottomMenuDialogX();
        // Labels are matched against the four constants below. updateData is the card given to
        // showBottomMenuX, and any value that is not a StudentCard is ignored.
        bottomMenuDialogX.setOnMenuCheckedListener((position, label, updateData) -> {
            if (updateData instanceof StudentCard) {
                StudentCard item = (StudentCard) updateData;
                switch (label) {
                    case menuItemTipRenew:
                        NotifyRenewActivity.start(this, item.id, item.student.name);
                        break;
                    case menuItemDoRenew:
                        RenewDelegate delegate = getRenewDelegate();
                        if (delegate != null && updateData instanceof StudentCard) {
                            delegate.renewV2((StudentCard) updateData);
                        }
                        break;
                    case menuItemStuInfo:
                        StudentInfoActivity.Companion.start(this, item.student.id);
                        break;
                    case menuItemDetail:
                        StuCardDetailActivitySbNeedRenew.Companion.start(this, item.id);
                        break;
                    default:
                        break;
                }

            }
        });
        // Passes the same four labels the switch above matches, so label text and cases must stay
        // equal.
        bottomMenuDialogX.setArguments(CollectionUtils3.toArrayList(new String[]{menuItemTipRenew, menuItemDoRenew, menuItemStuInfo, menuItemDetail}));
    }

    /**
     * These serve both as menu text and as switch case labels; final fields with constant
     * initializers are compile-time constants, which case labels require.
     */
    private final String menuItemTipRenew = "提醒续费";
    private final String menuItemDoRenew = "办理续费";
    private final String menuItemStuInfo = "学员信息";
    private final String menuItemDetail = "查看详情";

    @Override
    protected void initOtherView() {
        super.initOtherView();
        MyFragmentPageAdapter adapter = new MyFragmentPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only once scrolling settles. It reads the current item, moves the tab
                // indicator image and loads that tab; onPageSelected stays empty.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int position = viewPager.getCurrentItem();
                    switch (position) {
                        case 0:
                            ivRunOutTip.setImageResource(R.drawable.divider_hor_h02dp_428f4_no_padding_corner);
                            ivExpireTip.setImageResource(R.color.transparent);
                            mPosition = 0;
                            getDataFromNet();
                            break;
                        case 1:
                            ivExpireTip.setImageResource(R.drawable.divider_hor_h02dp_428f4_no_padding_corner);
                            ivRunOutTip.setImageResource(R.color.transparent);
                            mPosition = 1;
                            getDataFromNet();
                            break;
                    }
                }
            }
        });
        // The pull-to-refresh listener calls getDataFromNet directly. Its spinner is ended through
        // RequestUiUtils in the request callbacks.
        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> {
            getDataFromNet();
        });
    }


    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        if (recyclerView != null) {
            recyclerView.addItemDecoration(DividerDecorationFactory.create(this,
                    layoutManager.getOrientation(),
                    R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));

            // Sets an empty view but keeps it switched off, so an empty list shows no placeholder.
            adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, recyclerView);
            adapter.isUseEmpty(false);
        }
        header = (TextView) ViewUtils.inflateChild(this, R.layout.layout_space_with_13sp_8b8b8b_vertical_12_text, R.id.tv_tip, null);
        header.setOnClickListener(v -> WXEntryActivity.Companion.contactCustomerService(this, false));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Skips positions past the list and null items before opening the menu.
            if (position >= list.size()) {
                return;
            }
            StudentCard item = list.get(position);
            if (item == null) {
                return;
            }
            showBottomMenuX(item);
        });
    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        if (tvTitle != null) {
            tvTitle.setText("待续费课卡");
        }
        if (ivRight != null) {
            ivRight.setImageDrawable(getResources().getDrawable(R.drawable.ic_setting_000000_w18_h19));
            // The gear icon opens NeedRenewCardSettingActivity.
            ivRight.setOnClickListener(v -> NeedRenewCardSettingActivity.Companion.start(this));
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_need_renew_card;
    }

    /**
     * Starts in the caller's task. The Context overload below adds FLAG_ACTIVITY_NEW_TASK so it
     * can also start from a non-activity context.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, NeedRenewCardActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the active tab each time the activity returns to the foreground, keeping the
        // paging state.
        getDataFromNet();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = 0;
    }

    private int isResume = 0;

    /**
     * Exactly two pages, matching the 0 and 1 values of mPosition. The fragments created or restored
     * here are the ones getDataFromNet updates.
     */
    class MyFragmentPageAdapter extends FragmentPagerAdapter {

        MyFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when its manager holds no fragment for the
         * position; the new fragment is also stored in the field that getDataFromNet updates.
         */
        @Override
        public Fragment getItem(int position) {
            com.orhanobut.logger.Logger.i("这里在用 frag 的时候不应该直接 new ");

            switch (position) {
                case 0:
                    runOutFrag = new NeedRenewFragment(NeedRenewCardActivity.this);
                    return runOutFrag;
                case 1:
                    expireFrag = new NeedRenewFragment(NeedRenewCardActivity.this);
                    return expireFrag;
                default:
                    break;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * A fragment restored by the manager never passes through getItem, so the fields are set
         * here too; otherwise they would stay null after the activity is recreated.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                runOutFrag = (NeedRenewFragment) f;
            } else if (position == 1) {
                expireFrag = (NeedRenewFragment) f;
            }
            return f;
        }

    }

    /**
     * Title clicks move the pager and load the chosen tab right away.
     */
    @OnClick({R.id.ll_expire_cards, R.id.ll_run_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_expire_cards:
                viewPager.setCurrentItem(1);
                mPosition = 1;
                getDataFromNet();
                break;
            case R.id.ll_run_out:
                viewPager.setCurrentItem(0);
                mPosition = 0;
                getDataFromNet();
                break;
        }
    }

    /**
     * Skips when the dialog is already added, so a second fast tap does not show it twice. The
     * card passed here comes back as updateData in the menu listener.
     */
    public void showBottomMenuX(StudentCard item) {
        if (!bottomMenuDialogX.isAdded()) {
            bottomMenuDialogX.setUpdateData(item);
            bottomMenuDialogX.show(getSupportFragmentManager(), "NeedRenewFragment.bottomMenuDialogX");
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NeedRenewCardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

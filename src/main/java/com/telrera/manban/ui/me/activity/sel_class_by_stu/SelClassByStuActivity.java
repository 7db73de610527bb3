/*
 * Screen where the user picks a class to put a student into, using two pager tabs: the first with
 * StuSelectClassFrag and the second with CourseFrag. The student card and the student come in the
 * launch intent as Parceler parcels. One refresh fetches both tabs' data in parallel and pushes
 * each result into the fragment the pager has built. The screen closes with RESULT_OK after a
 * child screen for request 65 succeeds, or after a group-class allocation event arrives on the
 * EventBus. Every finish posts RefreshStudentCardDetail, so other screens can reload the card
 * detail.
 */
package com.telrera.manban.ui.me.activity.sel_class_by_stu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.CardApi;
import com.telrera.manban.api.CourseApi;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.reactnative.modules.RefreshStudentCardDetail;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

@SuppressLint("AutoDispose")
public class SelClassByStuActivity extends BaseSwipeRefreshFragActivity {

    private CardApi     cardApi;
    private CourseApi   courseApi;
    /**
     * May be null if absent from the intent; requests and the first fragment then use -1 as its
     * id.
     */
    private StudentCard stuCard;
    /**
     * Unlike stuCard, this has no null fallback: the first tab's fragment reads stu.id directly,
     * so callers must pass a student.
     */
    private Student     stu;

    @BindView(R.id.iv_group_class_tip)
    ImageView      ivGroupClassTip;
    @BindView(R.id.ll_group_class_tab)
    LinearLayout   llGroupClassTab;
    @BindView(R.id.iv_one_on_one_class_tip)
    ImageView      ivOneOnOneClassTip;
    @BindView(R.id.ll_one_on_one_class_tab)
    LinearLayout   llOneOnOneClassTab;
    @BindView(R.id.view_pager)
    ViewPager      viewPager;
    private FragmentPagerAdapter mFragAdapter;
    /**
     * Held so fetched data can be pushed in; it stays null until the pager asks for page 0.
     */
    private StuSelectClassFrag stuSelectClassFrag;
    private CourseFrag                    courseFrag;

    /**
     * The extra keys "student card" and "student" must match those read in getDataFromLastContext.
     */
    public static void startForResult(Activity activity, StudentCard stuCard, Student stu, int requestCode) {
        Intent intent = new Intent(activity, SelClassByStuActivity.class);
        intent.putExtra("student card", Parcels.wrap(stuCard));
        intent.putExtra("student", Parcels.wrap(stu));
        activity.startActivityForResult(intent, requestCode);
    }

    /** The older name of startForResult (OrderDetailActivity). */
    public static void start(Activity activity, StudentCard stuCard, Student stu, int requestCode) {
        startForResult(activity, stuCard, stu, requestCode);
    }

    /**
     * Posting before super.finish() covers every way out: the result paths, the event path and
     * back.
     */
    @Override public void finish() {
        EventBus.getDefault().post(new RefreshStudentCardDetail());
        super.finish();
    }

    @Override protected int layoutId() {
        return R.layout.layout_left_title_refresh_recycler;
    }

    /**
     * Parcels.unwrap turns the Parceler wrappers back into the beans passed to startForResult.
     */
    @Override protected void getDataFromLastContext() {
        Intent intent = getIntent();
        stuCard = Parcels.unwrap(intent.getParcelableExtra("student card"));
        stu = Parcels.unwrap(intent.getParcelableExtra("student"));
    }

    /**
     * Merges the class-list request and the course-list request so they run in parallel. Each
     * doOnNext feeds its own fragment, and the final subscriber only handles the end. An error in
     * either stream ends the merge and goes to handleRequestError. Refreshing stops only once both
     * complete.
     */
    @Override protected void getDataFromNet() {

        // A null stuCard is sent as id -1 instead of failing.
        addDisposable(Observable.merge(cardApi.selClassByStu(stuCard == null ? - 1 : stuCard.id)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnNext(mClassGroupByCharacter -> {
                     // The fragment may not exist yet if the pager has not built that page; its
                     // data is then dropped.
                     if (stuSelectClassFrag != null) {
                         stuSelectClassFrag.refreshList(mClassGroupByCharacter.getClasses());
                     }
                 }),
                 courseApi.listCourses(orgId)
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .doOnNext(courses -> {
                              if (courseFrag != null) {
                                  courseFrag.refreshList(courses.courses);
                              }
                          })
         )
              .subscribe(Functions.emptyConsumer(), e -> RequestUiUtils.handleRequestError(e,refreshLayout, progressRoot),
                      () -> RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)));
    }

    /**
     * cardApi must exist before initOtherView, since the first tab's fragment is built with it.
     */
    @Override protected void initData() {
        cardApi = retrofit.create(CardApi.class);
        courseApi = retrofit.create(CourseApi.class);
    }

    /**
     * Intent data and initData must precede initOtherView, because the pager's fragments are built
     * with stuCard, stu and cardApi. The first fetch waits for the pager's first layout, which builds those fragments.
     */
    @Override protected void initDefCallOrder() {
        initStatusBar();
        getDataFromLastContext();
        initTitleView();
        initData();
        initOtherView();
        viewPager.post(this::getDataFromNet);
    }

    /**
     * Sets up the title and the two-tab pager. Pull-to-refresh is turned off here, but onRefresh
     * can still call getDataFromNet directly.
     */
    @Override protected void initOtherView() {
        if(refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }
        if(tvTitle != null){
            tvTitle.setText("选择要将学生加入的班级");
        }
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.lib_progress_loading_for_assignment_content);
        // getItem builds each fragment and also keeps it in a field. That lets getDataFromNet
        // reach the fragment later.
        mFragAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        stuSelectClassFrag = new StuSelectClassFrag(cardApi,stuCard != null ? stuCard.id : - 1,stu.id);
                        return stuSelectClassFrag;
                    case 1:
                        courseFrag = new CourseFrag(stuCard,stu);
                        return courseFrag;
                }
                // getCount is 2, so the pager only asks for positions 0 and 1.
                return null;
            }

            @Override public int getCount() {
                return 2;
            }
        };
        viewPager.setAdapter(mFragAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            // The tab underline moves only once a swipe or tap settles. Example: after swiping to
            // page 1, the group tip turns transparent and the one-on-one tip shows the divider.
            @Override
            public void onPageScrollStateChanged(int state) {
                if(state == ViewPager.SCROLL_STATE_IDLE){
                    int currentItem = viewPager.getCurrentItem();
                    switch (currentItem){
                        case 0:
                            ivGroupClassTip.setImageResource(R.drawable.divider_hor_h02dp_428f4_no_padding_corner);
                            ivOneOnOneClassTip.setImageResource(R.color.transparent);
                            break;
                        case 1:
                            ivGroupClassTip.setImageResource(R.color.transparent);
                            ivOneOnOneClassTip.setImageResource(R.drawable.divider_hor_h02dp_428f4_no_padding_corner);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Switching the page here also updates the underline, through the idle state in the page
     * listener.
     */
    @OnClick({R.id.ll_group_class_tab, R.id.ll_one_on_one_class_tab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_group_class_tab:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_one_on_one_class_tab:
                viewPager.setCurrentItem(1);

                break;
        }
    }

    /**
     * Styles the status bar only when the layout has a placeholder view for it.
     */
    @Override protected void initStatusBar() {
        if (statusBarPlaceholder != null) {

            StatusBarUtils.setupStatusBar(this,
                     StatusBarStyle.LIGHT,
                     statusBarPlaceholder,
                     R.color.colorffffff,
                     R.color.color2D000000);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A successful child screen for request 65 passes its data straight up. This
                // screen then closes, so the caller gets the same result.
                case 65:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                default:

            }
        }
    }

    @Override public void onRefresh() {
        getDataFromNet();
    }

    /**
     * Outcomes that allocation screens can report to this activity through the EventBus.
     */
    public enum FLAG {
        AllocateGroupClassOK,
        Allocate1V1ClassOK
    }

    public static class MessageEvent {

        private FLAG flag;

        public MessageEvent(FLAG flag) {
            this.flag = flag;
        }
    }

    /**
     * Only AllocateGroupClassOK closes the screen, with RESULT_OK and no data. Allocate1V1ClassOK
     * matches no case and does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelClassByStuActivity.MessageEvent event) {
        switch (event.flag) {
            case AllocateGroupClassOK:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and links the tab clicks to onViewClicked through
        // SelClassByStuActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity receives MessageEvent only between onStart and onStop, so events posted
        // while it is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows a four-page onboarding carousel in a ViewPager that advances by itself every delayTime
 * milliseconds, pauses while a finger is down or moving, and resumes after the touch ends. The
 * adapter reports Integer.MAX_VALUE pages but reuses four views built up front, picked by position
 * modulo 4. On each resume, mHandler posts mHandlerTask to start auto-play after 500 ms. From then
 * on, task reposts itself on handler. onDestroy removes both callbacks and nulls both handlers so
 * nothing is posted again. The login button stores a first-install flag and opens LoginActivity.
 */
package com.telrera.manban.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.StatusBarUtil;
import com.telrera.manban.ui.common.base.BaseActivity;
import com.telrera.manban.ui.me.activity.LoginActivity;
import com.telrera.manban.ui.util.MvpSpUtils;
import com.telrera.manban.view.FixedSpeedScroller;
import com.telrera.manban.view.banner.IndicatorConfig;
import com.telrera.manban.view.banner.RectIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;

@SuppressLint("AutoDispose")
public class FirstGuideActivity extends BaseActivity {


    @BindView(R.id.btnToLoginActivity)
    TextView btnToLoginActivity;
    @BindView(R.id.vpGuide)
    ViewPager vpGuide;

    private Handler mHandler = null;
    /**
     * Runs once, 500 ms after each resume, to start the auto-play loop.
     */
    private final Runnable mHandlerTask = () -> {
        startAutoPlay();
    };

    private boolean isAutoPlay = true; // 是否自动播放
    /**
     * Delay in milliseconds before the first advance and between later advances.
     */
    private int delayTime = 3200; // 循环切换间隔
    private int currentItem;
    /**
     * Created with the looper of the thread that constructs the activity; it carries every post of
     * task.
     */
    private Handler handler = new Handler();
    private LaunchSimpleAdapter launchSimpleAdapter;
    /**
     * Each run moves the pager one page forward and reposts itself, so the loop continues until
     * isAutoPlay is cleared or handler is nulled.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlay && vpGuide != null) {
                currentItem = vpGuide.getCurrentItem();
                currentItem++;
                // Resets to 0 only when the next index equals getCount() - 1, which is
                // Integer.MAX_VALUE - 1; for example, from position 5 it moves to 6, which shows
                // view 6 % 4 = 2.
                if (currentItem == launchSimpleAdapter.getCount() - 1) {
                    currentItem = 0;
                }
                if(vpGuide!=null){
                    vpGuide.setCurrentItem(currentItem);
                }
                if (handler != null) {
                    // Skipped after onDestroy has nulled handler, which ends the loop.
                    handler.postDelayed(this, delayTime);
                }
            } else {
                // Reached when auto-play was cleared or the pager is gone; it drops any pending
                // repost.
                pauseAutoPlay();
            }
        }
    };

    /**
     * Clears the flag as well as the pending post, so a run already dequeued also stops at its
     * isAutoPlay check.
     */
    private void pauseAutoPlay() {
        isAutoPlay = false;
        if (handler != null) {
            handler.removeCallbacks(task);
        }
    }

    /**
     * The first advance comes delayTime ms after this call, not at once.
     */
    private void startAutoPlay() {
        isAutoPlay = true;
        if (handler != null) {
            // 避免重复定时器
            handler.removeCallbacks(task);
            handler.postDelayed(task, delayTime);
        }
    }


    /**
     * Opens the guide from any Context and passes no extras.
     */
    public static void startFirstGuideActivity(Context context) {
        context.startActivity(new Intent(context, FirstGuideActivity.class));
    }

    /**
     * 有触摸事件暂停或者开启定时器
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only DOWN, MOVE, UP and CANCEL are handled. Any other action leaves the timer as it is.
        switch (ev.getAction()) {
            // A finger landing or dragging stops the timer so the pager does not jump under the
            // user's swipe.
            case MotionEvent.ACTION_DOWN:
                pauseAutoPlay();
                break;
            case MotionEvent.ACTION_MOVE:
                pauseAutoPlay();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 避免重复定时器
                if (handler != null) {
                    handler.removeCallbacks(task);
                }
                // Resumes on a later pass of the main looper, after this event has been
                // dispatched. Because startAutoPlay sets isAutoPlay back to true, every touch that
                // ends restarts the timer.
                new Handler(Looper.getMainLooper()).post(() -> {
                    startAutoPlay();
                });
                break;
        }
        // The event is always passed on, so the pager and buttons still get the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The status bar is styled before super.onCreate and before the content view is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //顶栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The transparent status bar is only requested on API 23 and later. Dark mode is set
            // on every version.
            StatusBarUtil.setStatusBarColor2(this, R.color.transparent);
        }
        StatusBarUtil.setStatusBarDarkMode(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_guide);
        // Must follow setContentView, because the binding looks up views in the decor view.
        ButterKnife.bind(this);


        launchSimpleAdapter = new LaunchSimpleAdapter(this);

        vpGuide.setAdapter(launchSimpleAdapter);
        vpGuide.setCurrentItem(0);

        // Replaces ViewPager's private mScroller with a FixedSpeedScroller using an accelerating
        // interpolator, so page changes use its timing. If the field lookup or assignment throws,
        // the trace is printed and the default scroller stays.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(vpGuide.getContext(), new AccelerateInterpolator());
            mField.set(vpGuide, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnToLoginActivity.setOnClickListener(v -> {
            // Stores true under this key before opening login.
            MvpSpUtils.saveApply("first_install_application", Boolean.TRUE);
            LoginActivity.start(this);
        });


        RectIndicator scaleIndicator = findViewById(R.id.scale_indicator);
        IndicatorConfig config = new IndicatorConfig();
        config.itemMargin = 12;
        config.itemWidth = 40;
        config.itemHeight = 8;
        scaleIndicator.applyConfig(config);
        // The indicator is told there are 4 pages, matching the four built views rather than the
        // adapter's count.
        scaleIndicator.setupWithViewPager(4, vpGuide);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag, removing callbacks and nulling handler keeps a resume runnable
        // already posted from a touch from restarting the loop.
        isAutoPlay = false;
        if (handler != null) {
            handler.removeCallbacks(task);
            handler = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mHandlerTask);
            mHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new handler is created on every resume, and the delayed start is posted again, so
        // returning to the screen restarts auto-play.
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(mHandlerTask, 500);
    }

    /**
     * Builds all four page views in the constructor and serves them endlessly by taking the
     * position modulo 4.
     */
    static class LaunchSimpleAdapter extends PagerAdapter {

        private final ArrayList<View> mViewList = new ArrayList<>();

        public LaunchSimpleAdapter(Context content) {
            // pics, titles and descs must each hold at least four entries, one per page, to match
            // length.
            int[] pics = {R.drawable.guide_viewpager_pic_1, R.drawable.guide_viewpager_pic_2, R.drawable.guide_viewpager_pic_3, R.drawable.guide_viewpager_pic_4};
            String[] titles = {"点名签到", "家校互动", "多种收款方式", "招生营销"};
            String[] descs = {"随时手机点名 自动微信通知家长\n准确记录课时数据 自动统计剩余课时\n帮机构做到精细化管理",
                    "课堂点评 作业打卡实时通知到家长\n自动构建学员成长档案 提升家长满意度\n提高机构续费率",
                    "支持微信 支付宝等多种收款\n收支自动统计 让财务管理更规范",
                    "地推 门店到访 朋友圈裂变等\n支持全渠道招生获客\n持续带来新生源"};

            int length = 4;
            for (int i = 0; i < length; i++) {
                // Inflated with no parent, so the views are only attached when instantiateItem
                // adds them to the pager.
                View view = LayoutInflater.from(content).inflate(R.layout.layout_guide_viewpager_child_view, null);
                ImageView ivGuidePic = view.findViewById(R.id.ivGuidePic);
                TextView tvGuideTitle = view.findViewById(R.id.tvGuideTitle);
                TextView tvGuideDesc = view.findViewById(R.id.tvGuideDesc);

                ivGuidePic.setImageResource(pics[i]);
                tvGuideTitle.setText(titles[i]);
                tvGuideDesc.setText(descs[i]);

                mViewList.add(view);
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the shared view for this slot; for example, positions 1 and 5 both map to
            // view 1.
            container.removeView(mViewList.get(position % 4));
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // For example, position 6 maps to index 2.
            final int index = position % 4;
            View view = mViewList.get(index);

            //如果View已经在之前添加到了一个父组件，则必须先remove，否则会抛出IllegalStateException。
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            // Returns the view itself as the page key, which isViewFromObject matches by identity.
            return mViewList.get(index);
        }

        @Override
        public int getCount() {
            // Reports an effectively endless page count so the carousel can keep moving forward.
            return Integer.MAX_VALUE;
        }
    }
}

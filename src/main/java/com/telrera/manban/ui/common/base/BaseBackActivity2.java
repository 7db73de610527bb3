/*
 * Swipe-back base activity that adds a shared title bar and a fixed sequence of setup hooks for
 * subclasses. onCreate injects the session and Retrofit, inflates layoutId, binds the optional
 * title views, reads orgId, creates the swipe helper and then runs initDefCallOrder, which calls
 * the abstract hooks in one set order. The left title views finish the activity, Rx subscriptions
 * gathered through addDisposable are disposed in onDestroy, and bottomFinish closes the screen
 * with a slide-down exit.
 */
package com.telrera.manban.ui.common.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrera.manban.app.MSession;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtil;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.progress.AppComponentProvider;

import com.orhanobut.logger.Logger;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;
import com.telrera.manban.R;

import retrofit2.Retrofit;

public abstract class BaseBackActivity2 extends FragmentActivity implements SwipeBackActivityBase {

    private SwipeBackActivityHelper mHelper;
    @Inject
    protected MSession              mSession;
    @Inject
    protected Retrofit              retrofit;

    protected int     orgId;
    protected CompositeDisposable compositeDisposable = null;
    private   LinearLayoutManager verticalLayoutManager;

//  ___________________________________________公共标题区


    @BindView(R.id.tv_title)                                      @Nullable protected TextView    tvTitle;
    /**
     * Every title view is optional, so a layout may omit any of them and the matching field stays
     * null.
     */
    @BindView(com.telrera.manban.R.id.tv_left)                        @Nullable protected TextView    tvLeft;
    @BindView(com.telrera.manban.R.id.iv_left)                        @Nullable protected ImageView   ivLeft;
    @BindView(com.telrera.manban.R.id.tv_right)                       @Nullable protected TextView    tvRight;
    @BindView(com.telrera.manban.R.id.iv_right)                       @Nullable protected ImageView   ivRight;
    @BindView(com.telrera.manban.R.id.progress_root)                  @Nullable protected ViewGroup   progressRoot;
    @BindView(com.telrera.manban.R.id.title_group)                    @Nullable        View           titleGroup;
    @BindView(com.telrera.manban.R.id.status_bar_placeholder)         @Nullable protected View        statusBarPlaceholder;

    /**
     * 添加disposable
     */
    protected void addDisposable(Disposable disposable) {
        // Null or already disposed disposables are skipped, and the container is made lazily on
        // the first add.
        if (disposable != null && !disposable.isDisposed()) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }

    }


    protected abstract int layoutId();

    /**
     * 从上个activity拿到需要的参数
     */
    protected abstract void getDataFromLastContext();

    /**
     * 从网络获取参数
     */
    protected abstract void getDataFromNet();

    /**
     * 初始化本地数据
     */
    protected abstract void initData();

    /**
     * 初始化其他view
     */
    protected abstract void initOtherView();

    /**
     * 初始化默认调用顺序
     */
    protected void initDefCallOrder() {
        // Runs once from onCreate after binding, in this order: status bar, incoming arguments,
        // title listeners, other views, local data, and last the network fetch, so the fetch can
        // use whatever the earlier hooks set up.
        initStatusBar();
        getDataFromLastContext();
        initTitleGroup();
        initOtherView();
        initData();
        getDataFromNet();
    }

    protected void initStatusBar() {
        // Applied only when the layout has the placeholder view.
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, com.telrera.manban.R.color.colorffffff, com.telrera.manban.R.color.color2D000000);
        }
    }

    protected void initTitleGroup() {
        // Both left title views close the activity; views that are absent get no listener.
        if (ivLeft != null) ivLeft.setOnClickListener((v) -> finish());
        if (tvLeft != null) tvLeft.setOnClickListener((v) -> finish());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.i(getClass().toString());
        StatusBarUtil.setStatusBarDarkMode(this);
        // A restored bundle means recreation from saved state, which goes to ProcessRecoveryUtil
        // before super.onCreate.
        if (savedInstanceState != null) {
            ProcessRecoveryUtil.INSTANCE.killOldProcessAndCreateNewProcess(this);
        }
        super.onCreate(savedInstanceState);

        AppComponentProvider.getAppComponent(this).inject(this);
        // Inflating must come before ButterKnife.bind, and binding must come before
        // initDefCallOrder, whose hooks use the bound views.
        setContentView(layoutId());
        ButterKnife.bind(this);
        // Reads from mSession, so it has to follow injection.
        orgId = mSession.getCurrentOrgId();
        // mHelper exists before the hooks run, as screens add their swipe listeners in them.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        initDefCallOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a non-empty container that is not yet disposed is disposed, which ends every
        // subscription added through addDisposable.
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed()) compositeDisposable.dispose();
    }

// <editor-fold desc="侧滑返回 手势">

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // A view the normal lookup misses is searched for through the swipe helper, once the
        // helper exists.
        if (v == null && mHelper != null) return (T) mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Requires onCreate to have created mHelper.
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        // The window is made translucent first, then the swipe layout scrolls off to finish the
        // activity.
        getSwipeBackLayout().scrollToFinishActivity();
    }

    // </editor-fold>

    /**
     * 类似向下滑动出现的关闭页面的效果
     */
    public void bottomFinish() {
        // The transition override comes right after finish: there is no enter animation, and this
        // activity leaves with slide_bottom_out.
        finish();
        overridePendingTransition(0, com.telrera.manban.R.anim.slide_bottom_out);
    }
}

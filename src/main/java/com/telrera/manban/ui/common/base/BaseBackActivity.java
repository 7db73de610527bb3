/*
 * Base for swipe-to-go-back fragment activities: it injects the session and Retrofit, inflates the
 * layout from layoutId, binds views with ButterKnife, styles the status bar and installs a
 * SwipeBackActivityHelper. onCreate fixes the order these steps need, and the helper it creates
 * backs findViewById, onPostCreate and the SwipeBackActivityBase methods, so those rely on
 * onCreate having run. Rx subscriptions are collected with addDisposable and disposed in
 * onDestroy.
 */
package com.telrera.manban.ui.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrera.manban.R;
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

import retrofit2.Retrofit;

public abstract class BaseBackActivity extends FragmentActivity implements SwipeBackActivityBase {

    private       SwipeBackActivityHelper  mHelper;
    @Inject
    protected     MSession                 mSession;
    @Inject
    protected     Retrofit                 retrofit;
    @BindView(R.id.status_bar_placeholder)
    @Nullable
    protected     View                     statusBarPlaceholder;
    protected     int                      orgId;

    private LinearLayoutManager verticalLayoutManager;

    protected CompositeDisposable compositeDisposable = null;

    protected void addDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }
    }

    protected LinearLayoutManager horizontalLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
    }

    /**
     * Built on the first call and cached, so every later call returns the same instance;
     * horizontalLayoutManager builds a new one each time.
     */
    protected LinearLayoutManager verticalLayoutManager() {
        if (verticalLayoutManager == null) {
            verticalLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        }
        return verticalLayoutManager;
    }

    /**
     * Layout resource that onCreate inflates before binding views.
     */
    protected abstract int layoutId();

    protected void initStatusBar() {
        // Only a layout that has the placeholder view gets the light style with these two colors;
        // other layouts are left as they are.
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.i(getClass().toString());
        StatusBarUtil.setStatusBarDarkMode(this);
        if (savedInstanceState != null) {
            ProcessRecoveryUtil.INSTANCE.killOldProcessAndCreateNewProcess(this);
        }
        super.onCreate(savedInstanceState);
        AppComponentProvider.getAppComponent(this).inject(this);
        // Content must be set before ButterKnife.bind so the views exist, and binding must come
        // before initStatusBar, which reads statusBarPlaceholder.
        setContentView(layoutId());
        ButterKnife.bind(this);
        // Needs mSession, which is injected above; it is read once per creation.
        orgId = mSession.getCurrentOrgId();
        initStatusBar();
        // onPostCreate and getSwipeBackLayout use mHelper, so they depend on this line having run.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed()) compositeDisposable.dispose();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // A view the normal lookup misses is searched for through the swipe helper; before
        // onCreate sets mHelper, the null check limits this to the plain lookup.
        if (v == null && mHelper != null) return (T) mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent before the swipe layout scrolls away to finish the
        // activity.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}

/*
 * Base activity that wires a swipe-back helper into the FragmentActivity lifecycle and gives
 * subclasses injected services and layout-manager helpers. onCreate injects dependencies, caches
 * the current org id from the session and creates the helper. onPostCreate completes the helper's
 * setup, and findViewById, getSwipeBackLayout and the gesture methods go through the helper
 * afterwards. Disposables collected by addDisposable are disposed together in onDestroy.
 */
package com.telrera.manban.ui.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.telrera.manban.app.MSession;
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;
import com.telrera.manban.progress.AppComponentProvider;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import retrofit2.Retrofit;

/**
 * FragmentActivity with swipe-back gestures that lays out its own content (no layoutId()). It
 * injects the session, Retrofit and the host-selection interceptor, and releases the screen's
 * disposables in onDestroy.
 */
public abstract class SwipeBackFragmentActivity extends FragmentActivity implements SwipeBackActivityBase {

    private SwipeBackActivityHelper mHelper;
    @Inject
    protected MSession                 mSession;
    @Inject
    protected Retrofit                 retrofit;
    @Inject
    protected HostSelectionInterceptor hostSelInterceptor;
    /**
     * Read from the session once in onCreate; it does not follow later org changes.
     */
    protected int                      orgId;

    protected CompositeDisposable compositeDisposable = null;

    protected void addDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Each call returns a new manager, since a RecyclerView needs its own instance.
     */
    protected LinearLayoutManager horizontalLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
    }

    protected LinearLayoutManager verticalLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.i(getClass().toString());
        super.onCreate(savedInstanceState);
        // Injection must come before the next line, which reads the injected session.
        AppComponentProvider.getAppComponent(this).inject(this);
        orgId = mSession.getCurrentOrgId();
        // mHelper stays null until here, and findViewById checks for that.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // getSwipeBackLayout and the gesture methods dereference mHelper, so they must not run
        // before onCreate.
        mHelper.onPostCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed()) compositeDisposable.dispose();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // Falls back to the helper for views it holds outside the content. The null check covers
        // calls made before onCreate creates the helper.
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
        // The activity is made translucent first so the screen below shows while it slides out.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}

/*
 * Base for plain activities that injects the session and Retrofit, records the current org id and
 * collects Rx subscriptions to dispose when the activity is destroyed. onCreate runs the
 * process-recovery check and status-bar setup before super.onCreate, then injection, and may then
 * finish at once for an intent brought to front. Subclasses register their own subscriptions with
 * addDisposable.
 */
package com.telrera.manban.ui.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.app.MSession;
import com.telrera.manban.progress.AppComponentProvider;

import com.orhanobut.logger.Logger;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import retrofit2.Retrofit;

public abstract class BaseActivity extends Activity {

    @Inject
    protected MSession       mSession;
    @Inject
    protected Retrofit       retrofit;
    protected int            orgId;

    public static final String SP_IS_NOT_FIRST_ENTER_APP = "mvp_sp_util_is_first_enter_app";
    protected final String IS_NOT_FIRST_INSTALL_APPLICATION = "first_install_application";
    protected CompositeDisposable compositeDisposable       = null;

    /**
     * Null or already disposed items are ignored, and the container is created on first use.
     */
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

    protected LinearLayoutManager verticalLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    /**
     * Injection has to come first because orgId is read from the injected mSession; orgId is read
     * once here and is not refreshed later.
     */
    protected void initSelfInjector() {
        AppComponentProvider.getAppComponent(this).inject(this);
        orgId = mSession.getCurrentOrgId();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.i(getClass().toString());
        // A non-null bundle means the activity is being recreated from saved state, and that case
        // is handed to ProcessRecoveryUtil.
        if (savedInstanceState != null) {
            ProcessRecoveryUtil.INSTANCE.killOldProcessAndCreateNewProcess(this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        super.onCreate(savedInstanceState);
        initSelfInjector();
        int value = getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
        System.out.println("getFlags---" + getIntent().getFlags() + "------" + value);
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes this instance right after
        // injection; subclass code placed after super.onCreate still runs unless it checks
        // isFinishing.
        if (((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)) {
            this.finish();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a non-empty container that is not yet disposed is disposed, which ends every
        // subscription added through addDisposable.
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed()) compositeDisposable.dispose();
    }

}

package com.telrera.manban.ui.reactnative.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.telrera.manban.app.MSession;
import com.telrera.manban.progress.AppComponentProvider;

import javax.inject.Inject;

import k.a.u0.b_2;
import k.a.u0.c_2;

import p.s;

//RN预加载处理
public class PreLoadReactActivity extends ReactActivity {

    @Inject
    protected s retrofit;

    @Inject
    protected MSession mSession;

    /**
     * Created on the first add, so it stays null if nothing was ever added. onDestroy must keep
     * its null check.
     */
    protected b_2 compositeDisposable = null;

    public void addDisposable(c_2 disposable) {
        // Null or already disposed subscriptions are ignored.
        if (disposable != null && !disposable.isDisposed()) {
            if (compositeDisposable == null) {
                compositeDisposable = new b_2();
            }
            compositeDisposable.b(disposable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.WHITE);
        // These fields are injected only after super.onCreate returns, so nothing that runs inside
        // it may read retrofit or mSession.
        AppComponentProvider.getAppComponent(this).inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null && compositeDisposable.h() > 0 && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}

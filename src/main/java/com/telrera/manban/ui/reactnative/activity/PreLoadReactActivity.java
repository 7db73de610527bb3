/*
 * React Native host activity that paints the status bar white and fills its Retrofit and MSession
 * fields from the app component during onCreate. It also collects RxJava disposables so they are
 * disposed when the activity is destroyed.
 */
package com.telrera.manban.ui.reactnative.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.telrera.manban.app.MSession;
import com.telrera.manban.progress.AppComponentProvider;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import retrofit2.Retrofit;

//RN预加载处理
public class PreLoadReactActivity extends ReactActivity {

    @Inject
    protected Retrofit retrofit;

    @Inject
    protected MSession mSession;

    /**
     * Created lazily by the first accepted addDisposable, so it stays null if nothing is ever
     * added.
     */
    protected CompositeDisposable compositeDisposable = null;

    public void addDisposable(Disposable disposable) {
        // Null inputs and already disposed inputs are dropped.
        if (disposable != null && !disposable.isDisposed()) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.WHITE);
        // Injection follows super.onCreate, so retrofit and mSession are null until this line
        // runs.
        AppComponentProvider.getAppComponent(this).inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposal happens only when at least one disposable was added.
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}

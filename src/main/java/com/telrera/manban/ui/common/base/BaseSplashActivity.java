package com.telrera.manban.ui.common.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.telrera.manban.app.MSession;
import com.telrera.manban.progress.AppComponentProvider;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import retrofit2.Retrofit;

/**
 * Base of the launch screen: injects the session and Retrofit before the subclass builds its
 * views, and disposes the subscriptions it added when the screen is destroyed.
 */
public abstract class BaseSplashActivity extends Activity {

    @Inject
    protected MSession mSession;

    @Inject
    protected Retrofit retrofit;

    protected CompositeDisposable compositeDisposable = null;

    protected void addDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponentProvider.getAppComponent(this).inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) compositeDisposable.dispose();
    }
}

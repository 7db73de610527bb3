package com.telrera.manban.ui.common.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telrera.manban.app.MSession;
import com.telrera.manban.app.MbApplication;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import retrofit2.Retrofit;

/**
 * XPopup centred dialog with the session and Retrofit injected at construction, so subclasses can
 * build their APIs in their own constructors. Requests added through addDisposable are released
 * when the popup leaves the window.
 */
public abstract class BaseCenterPopupView extends com.lxj.xpopup.core.CenterPopupView {

    @Inject
    protected MSession mSession;
    @Inject
    protected Retrofit retrofit;

    protected CompositeDisposable compositeDisposable = null;

    public BaseCenterPopupView(@NonNull Context context) {
        super(context);
        ((MbApplication) context.getApplicationContext()).component().inject(this);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    protected void addDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }
}

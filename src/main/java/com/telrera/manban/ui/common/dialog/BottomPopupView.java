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
 * XPopup bottom sheet with the session and Retrofit injected at construction, so subclasses can
 * build their APIs in their own constructors. Requests added through addDisposable are released
 * when the popup leaves the window.
 */
public abstract class BottomPopupView extends com.lxj.xpopup.core.BottomPopupView {

    @Inject
    protected MSession mSession;
    @Inject
    protected Retrofit retrofit;

    protected CompositeDisposable compositeDisposable = null;

    public BottomPopupView(@NonNull Context context) {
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

    /** Releases the requests added so far; later ones start a new set. */
    protected void dispose() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            compositeDisposable = null;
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

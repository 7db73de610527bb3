/*
 * Gives bottom-anchored dialogs a shared setup. Attaching injects the session and Retrofit and
 * reads orgId; onCreateView drops the title bar and binds layoutId(); onViewCreated runs
 * initData(); and onStart stretches the window. Request subscriptions go into one lazily made
 * composite, which dispose() clears while the dialog lives on and onDestroy disposes.
 */
package com.telrera.manban.ui.common.base;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrera.manban.app.MSession;
import com.telrera.manban.app.MbApplication;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import retrofit2.Retrofit;

/**
 * Full-width dialog fragment (android.app) that sits at the bottom of the screen. It injects the
 * session and Retrofit when attached, inflates layoutId(), binds its views and then runs
 * initData(). Requests added through addDisposable are released when the dialog is destroyed.
 */
public abstract class DialogFragmentBase extends DialogFragment {

    @Inject
    protected MSession mSession;
    @Inject
    protected Retrofit retrofit;
    protected int      orgId;

    protected CompositeDisposable compositeDisposable = null;
    private   Unbinder            unbinder;

    protected abstract int layoutId();

    protected abstract void initData();

    protected void addDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }
    }

    /** Cancels the requests this dialog still has running (its host calls it when it goes away). */
    public void dispose() {
        // clear() cancels the current requests but keeps the composite open, so later
        // addDisposable calls still track new ones. dispose() in onDestroy instead makes any later
        // add be disposed at once.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) compositeDisposable.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MbApplication) context.getApplicationContext()).component().inject(this);
        // Read once per attach, after the injection has set mSession.
        orgId = mSession.getCurrentOrgId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is shown as a plain view rather than as a dialog.
        // The no-title request must come before the dialog gets its content.
        if (dialog != null) dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(layoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window fills the screen in both directions with a transparent background, so only
        // the inflated layout itself shows, anchored by Gravity.BOTTOM.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Set to null so that a second onDestroyView does not unbind again, which would throw
            // IllegalStateException.
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed()) compositeDisposable.dispose();
    }
}

/*
 * Bottom-anchored dialog base whose subclasses supply only a layout and a setup step. The
 * lifecycle runs it in order: onCreateView drops the title bar, inflates the layout and binds
 * views, then onViewCreated calls initData, so bound views are usable there. Once the dialog is
 * showing, onStart makes the window transparent, full width and bottom-gravity. Views are unbound
 * in onDestroyView, but disposables are cleared only in onDestroy, so work started in initData can
 * outlive a recreated view.
 */
package com.telrera.manban.ui.common.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Full-width androidx dialog fragment that sits at the bottom of the screen. It inflates
 * layoutId(), binds its views and then runs initData(). maxHeight, when above 0, caps the height
 * of the dialog's window. Requests added through addDisposable are released when the dialog is
 * destroyed.
 */
public abstract class DialogFragmentBaseX extends DialogFragment {

    /**
     * -1 means no cap. It is read only in onStart, so a value set after showing applies at the
     * next start.
     */
    protected int maxHeight = -1;

    /** Caps the dialog height in px; 0 or less leaves it full height. */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    protected CompositeDisposable compositeDisposable = null;
    private   Unbinder            unbinder;

    protected abstract int layoutId();

    protected abstract void initData();

    protected void addDisposable(Disposable disposable) {
        // Null or already-disposed handles are dropped, and the set is created on the first live
        // one.
        if (disposable != null && !disposable.isDisposed()) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The no-title feature has to be requested before the dialog gets its content, which
        // happens after this view is returned.
        if (dialog != null) dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(layoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Example: maxHeight 600 gives a 600 px tall window, and -1 or 0 gives MATCH_PARENT.
            // This runs after super.onStart, once the dialog is shown.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight > 0 ? maxHeight : ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed()) compositeDisposable.dispose();
    }
}

package com.telrera.manban.ui.frame.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telrera.manban.ui.frame.EditImageActivity;

abstract public class BaseEditFragment extends Fragment{
    public abstract void onShow();

    public abstract void backToMain();
    protected EditImageActivity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureEditActivity();
    }

    /**
     * Looks up the host once and caches it; the cast throws ClassCastException if getActivity() returns
     * anything other than EditImageActivity.
     */
    protected EditImageActivity ensureEditActivity() {
        if (activity == null) {
            this.activity = (EditImageActivity) getActivity();
        }

        return activity;
    }

}

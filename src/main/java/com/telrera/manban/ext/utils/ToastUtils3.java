package com.telrera.manban.ext.utils;

import androidx.annotation.StringRes;

public class ToastUtils3 {



    public static void dismissToast() {
        ToastUtils2.INSTANCE.showNoNetworkToast();
    }

    /**
     * Always returns false, whatever the tag, so callers checking it never take the enabled path.
     */
    public static boolean isEnabled(String tag) {
        return false;
    }

    public static void showToast(@StringRes int resId) {
        ToastUtils2.INSTANCE.showToastById(resId);
    }

    public static void showToast(String content) {
        ToastUtils2.INSTANCE.showToastMessage(content);
    }
}

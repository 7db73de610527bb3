/*
 * Static toast entry points, each forwarding to ToastUtils2.INSTANCE. The many alias names all end
 * in one of three calls on it: show text, show a string resource, or show the no-network toast.
 */
package com.telrera.manban.ext.utils;

import androidx.annotation.StringRes;

public class ToastUtils3 {



    /**
     * Calls ToastUtils2's showNoNetworkToast, the same call that showNoNetworkToast below makes.
     */
    public static void dismissToast() {
        ToastUtils2.INSTANCE.showNoNetworkToast();
    }

    /**
     * Returns false for every tag, null included.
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

    // The same toasts under the other names the screens call them by.

    public static void show(String content) {
        showToast(content);
    }

    public static void toast(String content) {
        showToast(content);
    }

    public static void toastShort(String content) {
        showToast(content);
    }

    public static void showShort(String content) {
        showToast(content);
    }

    public static void showSuccess(String content) {
        showToast(content);
    }

    public static void showToastText(String content) {
        showToast(content);
    }

    public static void toastRes(@StringRes int resId) {
        showToast(resId);
    }

    public static void showResToast(@StringRes int resId) {
        showToast(resId);
    }

    public static void showToastRes(@StringRes int resId) {
        showToast(resId);
    }

    public static void showNoNetworkToast() {
        ToastUtils2.INSTANCE.showNoNetworkToast();
    }

    public static void toastNoNetwork() {
        ToastUtils2.INSTANCE.showNoNetworkToast();
    }
}

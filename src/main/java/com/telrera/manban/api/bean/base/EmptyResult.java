/*
 * Holds an error response; toastError shows the error text as a toast when it is present.
 */
package com.telrera.manban.api.bean.base;

import android.content.Context;
import android.text.TextUtils;

import com.telrera.manban.ext.utils.ToastUtils3;

public class EmptyResult {
    public static final String NO_OPERATION_PERMISSION = "NO_OPERATION_PERMISSION";
    public static final String NO_VIEW_PERMISSION = "NO_VIEW_PERMISSION";
    public static final String NO_ORG_PERMISSION = "NO_ORG_PERMISSION";

    public String reason;
    public String error;
    public String message;
    public String qrcode;
    public String kf_url;

    public boolean toastError(){
        // Returns false without any toast when error is null or empty, so callers can fall back to
        // other handling.
        if (TextUtils.isEmpty(error))return false;
        ToastUtils3.showToast(error);
        return true;
    }

    /**
     * As toastError(); the context is the screen that shows the toast.
     */
    public boolean toastError(Context context) {
        // The context is not passed on.
        return toastError();
    }
}

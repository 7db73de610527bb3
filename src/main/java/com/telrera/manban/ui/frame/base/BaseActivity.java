/*
 * Supplies static helpers that build a cancelable-or-not ProgressDialog with a message and return
 * it without showing it.
 */
package com.telrera.manban.ui.frame.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {


    public static Dialog getLoadingDialog(Context context, int id, boolean canCancel){
        // Resolves the string resource through the context, then delegates.
        return getLoadingDialog(context,context.getString(id), canCancel);
    }

    public static Dialog getLoadingDialog(Context context, String msg, boolean canCancel){
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(canCancel);
        progressDialog.setMessage(msg);
        return progressDialog;
    }
}

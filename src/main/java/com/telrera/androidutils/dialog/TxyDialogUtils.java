/*
 * Builds and shows dialogs that use one dialog style and a DialogHolder view, and keeps each
 * dialog it creates in a list until that dialog is dismissed. createDialog is the common step: it
 * sets the content view, registers the dialog and removes it again on dismiss. buildDialog adds
 * two buttons whose handlers run the caller's callback and then close the dialog; showDialog and
 * showPermissionDialog use it. showMessageDialog wires a single confirm button instead. dismissAll
 * closes whatever in the list is still showing.
 */
package com.telrera.androidutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telrera.manban.R;

import java.util.ArrayList;
import java.util.List;

public class TxyDialogUtils {

    private Context context;

    private List<Dialog> dialogs = new ArrayList<>();

    public TxyDialogUtils(Context context) {
        this.context = context;
    }

    /**
     * Binds the title, message and both button texts from params; each button runs its optional
     * listener first and then dismisses, so the listener runs while the dialog is still open.
     */
    private Dialog buildDialog(DialogParams params) {
        DialogHolder holder = new DialogHolder(context);
        Dialog dialog = createDialog(holder);
        holder.bind(params.title, params.message, params.leftText, params.rightText);
        holder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.leftListener != null) {
                    params.leftListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        holder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.rightListener != null) {
                    params.rightListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Because the dismiss listener is registered here, every dialog created by this class leaves
     * the list once it is dismissed, whether by a button or otherwise.
     */
    private Dialog createDialog(BaseHolder holder) {
        Dialog dialog = new Dialog(context, R.style.mydialogstyle);
        dialog.setContentView(holder.view);
        dialogs.add(dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogs.remove(dialog);
            }
        });
        return dialog;
    }

    /**
     * 撤销所有打开中的dialog
     */
    public void dismissAll() {
        if (dialogs.size() == 0) {
            return;
        }
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 显示提示框
     */
    public void showDialog(DialogParams params) {
        Dialog dialog = buildDialog(params);
        dialog.show();
    }

    /**
     * 显示提示框
     */
    public void showMessageDialog(String title, String message, DialogClickListener listener) {
        DialogHolder holder = new DialogHolder(context);
        Dialog dialog = createDialog(holder);
        // Touching outside does not close this dialog; the confirm button runs the optional
        // listener and then dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        holder.bindMessage(title, message);
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示无权限框
     */
    public void showPermissionDialog(String message) {
        DialogClickListener listener = new DialogClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system settings page for this app, with the "package:" URI naming the
                // app by its package name.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        };
        // The left button only closes the dialog; the right one opens the app settings and then
        // closes it.
        Dialog dialog = buildDialog(new DialogParams(null, message, "取消", "去开启", null, listener));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}

package com.telrera.manban.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * After a permission was refused: tells the user which permission the action needs and offers the
 * app's page in the system settings, where it can be granted.
 */
public class PermissionPageManagement {

    /** type: "audio", "camera", "file", "tel" (others: a general message). */
    public static void showPermissionDenyPopup(Activity activity, String type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("需要" + permissionName(type) + "权限才能继续，请在设置中开启")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> openAppSettings(activity))
                .show();
    }

    private static String permissionName(String type) {
        if (type == null) {
            return "相关";
        }
        switch (type) {
            case "audio":
                return "录音";
            case "camera":
                return "相机";
            case "file":
                return "存储";
            case "tel":
                return "电话";
            default:
                return "相关";
        }
    }

    private static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

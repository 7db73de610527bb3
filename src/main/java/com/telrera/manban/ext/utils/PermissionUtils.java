package com.telrera.manban.ext.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionResultCallback;
import com.telrera.manban.R;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.Set;

public class PermissionUtils {

    public static String readStoragePermission = android.Manifest.permission.READ_EXTERNAL_STORAGE;

    public static String writeStoragePermission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static String cameraPermission = android.Manifest.permission.CAMERA;

    /**
     * 获取权限
     * @param fragment
     * @param permissions 需要获取的权限
     * @param reason 获取权限原因
     * @param listener 回调
     */
    public static void requestPermissionsWithRationale(Fragment fragment, String[] permissions, String reason, OnRequestPermissionListener listener) {
            if(reason.isEmpty()){
                reason="用于图片上传";
            }
            Context context = fragment.getContext();

            // == compares references, so the prefix is added only when permissions[0] is the very
            // same String object as one of the fields above. permissions must hold at least one
            // entry.
            if (permissions[0] == readStoragePermission || permissions[0] == writeStoragePermission) {

                reason = "满班需要访问您的相册," + reason;
            } else if(permissions[0] == cameraPermission) {
                reason = "满班需要访问您的相机," + reason;
            }else{
                for (int i = 0; i < permissions.length; i++) {
                    LogUtils.logInfo("获取权限::" + permissions[i]);
                }
            }

            // The dialog appears whenever any listed permission is still missing. Tapping cancel
            // closes it without calling the listener.
            if (!PermissionChecker.checkSelfPermission(context, permissions) && !reason.isEmpty()) {
            new AlertDialog.Builder(context)
                        .setTitle(reason)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> {
                            doRequestPermissions(fragment, permissions, listener);
                        })
                        .show();
            } else {
                // 直接请求权限
                doRequestPermissions(fragment, permissions, listener);
            }

    }

    /**
     * 切实获取权限
     * @param fragment
     * @param permissions
     * @param listener
     */
    private static void doRequestPermissions(Fragment fragment,
                                             String[] permissions,
                                             OnRequestPermissionListener listener){
        // Granted and denied both report the whole array, so the listener cannot tell which single
        // permission failed.
        PermissionChecker.getInstance().requestPermissions(fragment, permissions, new PermissionResultCallback() {
            @Override
            public void onGranted() {
                listener.onCall(permissions, true);
            }

            @Override
            public void onDenied() {
                listener.onCall(permissions, false);
            }
        });
    }

    /**
     * True when deny does not hold key; otherwise tells the user the action is not permitted and
     * answers false. A null deny set allows everything.
     */
    public static boolean isAllowed(Set<String> deny, String key, Context context) {
        if (deny == null || !deny.contains(key)) {
            return true;
        }
        ToastUtils2.showTip("暂无权限", context);
        return false;
    }

    /**
     * When deny holds key, covers root with a no-permission tip; belowTitle leaves the title group
     * (R.id.fl_title_group) uncovered so the screen can still be left.
     */
    public static void checkDeny(Set<String> deny, String key, ViewGroup root, Context context, boolean belowTitle) {
        if (root == null || deny == null || !deny.contains(key)) {
            return;
        }
        if (belowTitle) {
            ProgressLayoutKt.showCoverTipById(root, R.id.fl_title_group, null, "暂无权限查看");
        } else {
            ProgressLayoutKt.showCoverTip(root, null, "暂无权限查看");
        }
    }

    /** The key of a student's page in the student's deny set (StuPersonalActivity checks "view" on the same set). */
    public static String stuInfoKey() {
        return "view";
    }

    /** The key of registering a card for the student (StuInfoActivity's 报课), in the student's deny set. */
    public static String regCardKey() {
        return "reg_card";
    }
}

package com.telrera.androidutils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telrera.androidutils.dialog.TxyDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an action once its runtime permissions are granted: at once when they already are, else
 * after the user grants them (the activity forwards onRequestPermissionsResult here). On a denial
 * the action doesn't run and a dialog offers the app's settings page.
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 0x5e11;

    private final Activity activity;
    private final TxyDialogUtils dialogUtils;
    private Runnable pending;
    private String deniedMessage;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
        this.dialogUtils = new TxyDialogUtils(activity);
    }

    public void requestPermissions(String[] permissions, String deniedMessage, Runnable onGranted) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            int state = ContextCompat.checkSelfPermission(activity, permission);
            if (state != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onGranted.run();
            return;
        }
        this.pending = onGranted;
        this.deniedMessage = deniedMessage;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void requestCameraPermission(Runnable onGranted) {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, "不开启相机权限无法拍照哦~", onGranted);
    }

    /**
     * For recording video: camera and microphone.
     */
    public void runWithPermissions(Runnable onGranted) {
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                "不开启相机和录音权限无法录制视频哦~", onGranted);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Runnable action = pending;
        pending = null;
        // An empty result means the request was cancelled: nothing runs, nothing is shown.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                dialogUtils.showPermissionDialog(deniedMessage);
                return;
            }
        }
        action.run();
    }

    public void release() {
        pending = null;
        dialogUtils.dismissAll();
    }
}

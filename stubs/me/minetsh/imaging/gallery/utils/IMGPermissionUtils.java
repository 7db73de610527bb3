// Stand-in for IMGPermissionUtils of the Imaging image editor (me.minetsh.imaging, gallery module), which no
// registry here serves: only the check this app calls.
package me.minetsh.imaging.gallery.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class IMGPermissionUtils {
    private IMGPermissionUtils() {
    }

    /** Whether every one of the permissions is granted. */
    public static boolean isPermissionsGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

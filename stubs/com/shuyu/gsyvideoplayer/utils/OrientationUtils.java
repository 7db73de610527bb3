// Stand-in for GSYVideoPlayer 8.x (com.shuyu:gsyvideoplayer-java), which no registry here serves: only the
// members this app calls.
// Turns the activity to landscape and back for the full-screen button, and (while enabled) follows the device
// rotation within the angles of the OrientationOption.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final OrientationOption option = new OrientationOption();
    private OrientationEventListener listener;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean enable = true;

    /**
     * The player argument is ignored in this stub, while the library's OrientationUtils keeps a
     * reference to it.
     */
    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (!enable || rotation == ORIENTATION_UNKNOWN) return;
                if (rotation < option.getNormalPortraitAngleStart() || rotation > option.getNormalPortraitAngleEnd()) {
                    apply(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (rotation >= option.getNormalLandAngleStart() && rotation <= option.getNormalLandAngleEnd()) {
                    apply(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (rotation >= option.getReverseLandAngleStart() && rotation <= option.getReverseLandAngleEnd()) {
                    apply(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };
        listener.enable();
    }

    private void apply(int type) {
        if (screenType == type) return;
        screenType = type;
        activity.setRequestedOrientation(type);
    }

    public OrientationOption getOrientationOption() {
        return option;
    }

    /** The full-screen button: landscape from portrait, portrait from landscape. */
    public void resolveByClick() {
        apply(screenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public int getScreenType() {
        return screenType;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (listener != null) {
            if (enable) listener.enable();
            else listener.disable();
        }
    }

    public void releaseListener() {
        if (listener != null) {
            listener.disable();
            listener = null;
        }
    }
}

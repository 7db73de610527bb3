/*
 * Maps a gravity value to a slide animation resource used when showing or hiding a picker.
 */
package com.zalrelin.pickerviewlibrary.animation;

import android.view.Gravity;

import com.telrera.manban.R;

/**
 * 动画
 */

public class AnimUtils {

    /**
     * 无动画
     */
    private static final int NO_ANIM = -1;

    public static int getSlideAnim(int gravity, boolean isInAnim) {
        // Only Gravity.BOTTOM is handled. Any other gravity returns NO_ANIM, which is -1 and names
        // no animation resource.
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnim ? R.anim.picker_view_slide_in_bottom_1_0_3 : R.anim.picker_view_slide_out_bottom_1_0_3;

        }
        return NO_ANIM;
    }
}

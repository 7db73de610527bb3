/*
 * A standard GSY video player that only swaps in the app's own root layout through getLayoutId;
 * each constructor passes its arguments straight to the parent.
 */
package com.telrera.manban.ui.common.play_video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.telrera.manban.R;

public class MyGSYVideoPlayer extends StandardGSYVideoPlayer{
    public MyGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyGSYVideoPlayer(Context context) {
        super(context);
    }

    public MyGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public int getLayoutId() {
        return R.layout.layout_my_gsy_video_player_root_view;
    }
}

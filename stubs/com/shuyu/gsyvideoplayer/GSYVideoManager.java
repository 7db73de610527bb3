// Stand-in for GSYVideoPlayer 8.x (com.shuyu:gsyvideoplayer-java), which no registry here serves: only the
// members this app calls.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/** Holds the one engine in use, so that a new video stops the last. */
public final class GSYVideoManager {
    private static IPlayerManager current;

    private GSYVideoManager() {
    }

    /** Makes the engine the one in use, releasing the previous one. */
    public static synchronized void setCurrent(IPlayerManager manager) {
        if (current != null && current != manager) current.release();
        current = manager;
    }

    /** Stops and releases whatever is playing. */
    public static synchronized void releaseAllVideos() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}

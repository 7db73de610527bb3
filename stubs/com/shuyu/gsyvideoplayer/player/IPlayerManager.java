// Stand-in for GSYVideoPlayer 8.x (com.shuyu:gsyvideoplayer-java), which no registry here serves: only the
// members this app calls.
package com.shuyu.gsyvideoplayer.player;

import android.view.Surface;

/** The engine that plays a url onto a surface. */
public interface IPlayerManager {
    void prepare(String url, Surface surface, Runnable onPrepared, Runnable onCompletion, Runnable onError);

    void start();

    void pause();

    boolean isPlaying();

    void release();
}

/*
 * Callbacks for playback start, stop and completion; the two-argument onStart does nothing unless
 * an implementer overrides it.
 */
package com.telrera.manban.ui.common.view.audio;

import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 播放资源的回调
 */
public interface IAudioPlayListener {

    default void onStart(Uri uri, MediaPlayer player) {
    }

    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}

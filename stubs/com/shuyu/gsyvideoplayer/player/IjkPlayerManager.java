// Stand-in for GSYVideoPlayer 8.x (com.shuyu:gsyvideoplayer-java), which no registry here serves: only the
// members this app calls.
// This stand-in plays through the platform MediaPlayer.
package com.shuyu.gsyvideoplayer.player;

import android.media.MediaPlayer;
import android.view.Surface;

public class IjkPlayerManager implements IPlayerManager {
    private MediaPlayer player;

    @Override
    public void prepare(String url, Surface surface, Runnable onPrepared, Runnable onCompletion, Runnable onError) {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            if (surface != null) player.setSurface(surface);
            player.setOnPreparedListener(mp -> onPrepared.run());
            player.setOnCompletionListener(mp -> onCompletion.run());
            player.setOnErrorListener((mp, what, extra) -> {
                onError.run();
                return true;
            });
            player.prepareAsync();
        } catch (java.io.IOException | RuntimeException e) {
            onError.run();
        }
    }

    @Override
    public void start() {
        if (player != null) player.start();
    }

    @Override
    public void pause() {
        if (player != null && player.isPlaying()) player.pause();
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

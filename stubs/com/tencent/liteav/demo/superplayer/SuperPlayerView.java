// Stand-in for the SuperPlayer module of Tencent LiteAV (com.tencent.liteav.demo.superplayer), a demo source module
// no registry serves: only the members this app calls. It plays through the platform MediaPlayer.
// The view: the video on a TextureView, a back button (top left), a "more" button (top right) and a play/pause
// button; the callbacks hear playback starting, ending and failing.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Plays a model's url, showing the picture on a TextureView whose surface is attached to the
 * player as soon as both exist, so either one may come first. playWithModelNeedLicence releases
 * any earlier player, reports onError(-1) for a null model or an empty url, and otherwise prepares
 * asynchronously and starts once prepared. onResume and onPause do nothing to playback until
 * preparation is done. The play button pauses, resumes, or replays the last model, depending on
 * the player's state.
 */
public class SuperPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onPlaying();

        void onPlayEnd();

        void onError(int code);

        void onShowCacheListClick();
    }

    public interface OnSuperPlayerViewCustomCallback {
        void clickMoreAction();
    }

    private final TextureView textureView;
    private final ImageView playButton;
    private OnSuperPlayerViewCallback callback;
    private OnSuperPlayerViewCustomCallback customCallback;
    private MediaPlayer player;
    private Surface surface;
    private SuperPlayerModel model;
    private boolean prepared;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_media_previous);
        back.setOnClickListener(v -> {
            if (callback != null) callback.onClickSmallReturnBtn();
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        ImageView more = new ImageView(context);
        more.setImageResource(android.R.drawable.ic_menu_more);
        more.setOnClickListener(v -> {
            if (customCallback != null) customCallback.clickMoreAction();
        });
        addView(more, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(v -> {
            if (player != null && player.isPlaying()) onPause();
            else if (prepared) onResume();
            else if (model != null) playWithModelNeedLicence(model);
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void setPlayerViewCustomCallback(OnSuperPlayerViewCustomCallback callback) {
        this.customCallback = callback;
    }

    /** Plays the model's url. */
    public void playWithModelNeedLicence(SuperPlayerModel model) {
        this.model = model;
        releasePlayer();
        if (model == null || model.url == null || model.url.isEmpty()) {
            if (callback != null) callback.onError(-1);
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(model.url);
            if (surface != null) player.setSurface(surface);
            player.setOnPreparedListener(mp -> {
                prepared = true;
                onResume();
            });
            player.setOnCompletionListener(mp -> {
                playButton.setImageResource(android.R.drawable.ic_media_play);
                if (callback != null) callback.onPlayEnd();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                if (callback != null) callback.onError(what);
                return true;
            });
            player.prepareAsync();
        } catch (java.io.IOException | RuntimeException e) {
            if (callback != null) callback.onError(-1);
        }
    }

    public void onResume() {
        if (player != null && prepared) {
            player.start();
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            if (callback != null) callback.onPlaying();
        }
    }

    public void onPause() {
        if (player != null && prepared && player.isPlaying()) player.pause();
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /** Stops and releases the player; the view can play again with a new model. */
    public void resetPlayer() {
        releasePlayer();
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    private void releasePlayer() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) player.setSurface(null);
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

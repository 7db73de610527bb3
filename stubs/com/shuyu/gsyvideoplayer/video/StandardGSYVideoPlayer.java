// Stand-in for GSYVideoPlayer 8.x (com.shuyu:gsyvideoplayer-java), which no registry here serves: only the
// members this app calls.
// The player view: the layout of getLayoutId() (if any) over a video surface, with a title, a back button, a
// full-screen button, a start button and a thumbnail shown until playback starts. Views the layout names
// surface_container, title, back, fullscreen, start and thumb are used; missing ones are made here.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    private ViewGroup surfaceContainer;
    private ViewGroup thumbContainer;
    private TextView titleView;
    private ImageView backButton;
    private ImageView fullscreenButton;
    private ImageView startButton;
    private TextureView textureView;
    private Surface surface;
    private String url;
    /**
     * In this stub only some events reach it: start prepared, prepared, the start, stop and resume
     * clicks, auto complete and play error. The library also reports full-screen, seek-bar and
     * touch events.
     */
    private VideoAllCallBack callBack;
    private IPlayerManager manager;
    private boolean touchWidget = true;
    private boolean prepared;
    private boolean playWhenReady;

    /**
     * fullFlag is ignored in this stub, while in the library it marks the player instance made for
     * full-screen playback.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout of the controls; 0 for none. */
    public int getLayoutId() {
        // In this stub it is always 0, so every control is built in code. The library's
        // StandardGSYVideoPlayer returns its own standard layout.
        return 0;
    }

    private View find(View root, String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 || root == null ? null : root.findViewById(id);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        View layout = getLayoutId() != 0 ? LayoutInflater.from(context).inflate(getLayoutId(), this, true) : null;
        surfaceContainer = find(layout, "surface_container") instanceof ViewGroup ? (ViewGroup) find(layout, "surface_container") : null;
        if (surfaceContainer == null) {
            surfaceContainer = new FrameLayout(context);
            addView(surfaceContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        surfaceContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbContainer = find(layout, "thumb") instanceof ViewGroup ? (ViewGroup) find(layout, "thumb") : null;
        if (thumbContainer == null) {
            thumbContainer = new FrameLayout(context);
            addView(thumbContainer, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleView = find(layout, "title") instanceof TextView ? (TextView) find(layout, "title") : null;
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setTextColor(Color.WHITE);
            titleView.setVisibility(GONE);
            addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        backButton = imageOrNew(layout, "back", android.R.drawable.ic_media_previous, Gravity.TOP | Gravity.START);
        backButton.setVisibility(GONE);
        fullscreenButton = imageOrNew(layout, "fullscreen", android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END);
        startButton = imageOrNew(layout, "start", android.R.drawable.ic_media_play, Gravity.CENTER);
        startButton.setOnClickListener(v -> {
            if (manager != null && manager.isPlaying()) {
                onVideoPause();
                if (callBack != null) callBack.onClickStop(url);
            } else if (prepared) {
                onVideoResume();
                if (callBack != null) callBack.onClickResume(url);
            } else {
                if (callBack != null) callBack.onClickStartIcon(url);
                startPlayLogic();
            }
        });
    }

    private ImageView imageOrNew(View layout, String name, int icon, int gravity) {
        View found = find(layout, name);
        if (found instanceof ImageView) return (ImageView) found;
        ImageView view = new ImageView(getContext());
        view.setImageResource(icon);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** The video to play; title may be null. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored in this stub, and the url goes straight to the engine. The
        // library caches the video while it plays when this is true.
        this.url = url;
        prepared = false;
        if (title != null) titleView.setText(title);
        return true;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbContainer.setVisibility(VISIBLE);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Whether drags on the video (seek, volume, brightness) are handled. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        // In this stub the value is only stored and no touch handling reads it, while the library
        // uses it to allow seek, volume and brightness gestures.
        touchWidget = isTouchWiget;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    /** Prepares the video and plays it once ready. */
    public void startPlayLogic() {
        if (url == null) return;
        playWhenReady = true;
        if (manager == null) {
            manager = PlayerFactory.getPlayManager();
            GSYVideoManager.setCurrent(manager);
        }
        if (callBack != null) callBack.onStartPrepared(url);
        manager.prepare(url, surface, () -> {
            prepared = true;
            if (callBack != null) callBack.onPrepared(url);
            if (playWhenReady) {
                manager.start();
                thumbContainer.setVisibility(GONE);
                startButton.setImageResource(android.R.drawable.ic_media_pause);
            }
        }, () -> {
            startButton.setImageResource(android.R.drawable.ic_media_play);
            if (callBack != null) callBack.onAutoComplete(url);
        }, () -> {
            if (callBack != null) callBack.onPlayError(url);
        });
    }

    public void onVideoPause() {
        playWhenReady = false;
        if (manager != null) manager.pause();
        startButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public void onVideoResume() {
        playWhenReady = true;
        if (manager != null && prepared) {
            manager.start();
            thumbContainer.setVisibility(GONE);
            startButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (playWhenReady && !prepared && url != null && manager != null) startPlayLogic();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

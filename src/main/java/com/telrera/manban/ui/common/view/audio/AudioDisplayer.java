/*
 * Plays one audio source through a play/pause button, a seek bar and a duration label. Each
 * constructor inflates the same layout, and clicks on the container or the button call
 * playOrPause. The first call builds a MediaPlayer, prepares it asynchronously and starts playback
 * once it is ready, sizing the seek bar to the duration in milliseconds. A Timer then pushes the
 * current position every 50 ms, and later calls toggle between pause and resume. The isPlay flag
 * is shared by the listeners, the timer and the Mythred thread. Lifecycle stop pauses playback,
 * while destroy and detach release the player.
 */
package com.telrera.manban.ui.common.view.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DateUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AudioDisplayer extends LinearLayout implements LifecycleObserver {
    private final ImageButton audio_button;
    private final TextView audio_duration;
    private Context context;
    private Timer timer;
    private final SeekBar audio_seekbar;
    private MediaPlayer mediaPlayer;
    private boolean isPlay = false;
    private String url;
    private ConstraintLayout cl_audio_displayer;
    private Mythred mythred;


    /**
     * java代码创建对象时候使用的
     */
    public AudioDisplayer(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;

        View view = LayoutInflater.from(context).inflate(R.layout.item_audio_displayer, this);
        cl_audio_displayer = view.findViewById(R.id.cl_audio_displayer);
        audio_seekbar = view.findViewById(R.id.audio_seekbar);
        audio_button = view.findViewById(R.id.audio_button);
        audio_duration = view.findViewById(R.id.audio_duration);
        initView();
        // The lambda reads this.url at click time, so a later setUrl changes what plays.
        cl_audio_displayer.setOnClickListener(v -> {
            playOrPause(this.url);
        });
        audio_button.setOnClickListener(v -> playOrPause(this.url));
    }


    /**
     * 初始化布局的，设置显示时长的
     */
    public AudioDisplayer(Context context, String url, int duration) {
        super(context);
        this.context = context;
        // The field is blanked, but the lambdas below capture the constructor's url parameter, so
        // setUrl does not affect these clicks.
        this.url = "";

        View view = LayoutInflater.from(context).inflate(R.layout.item_audio_displayer, this);
        cl_audio_displayer = view.findViewById(R.id.cl_audio_displayer);
        audio_seekbar = view.findViewById(R.id.audio_seekbar);
        audio_button = view.findViewById(R.id.audio_button);
        audio_duration = view.findViewById(R.id.audio_duration);
        // duration arrives in milliseconds and is shown in seconds; for example, 65000 becomes 65
        // s.
        audio_duration.setText(DateUtils.formatSecondsAsClock(duration / 1000));
        initView();
        cl_audio_displayer.setOnClickListener(v -> {
            playOrPause(url);
        });
        audio_button.setOnClickListener(v -> playOrPause(url));
    }


    public AudioDisplayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_audio_displayer, this);
        cl_audio_displayer = view.findViewById(R.id.cl_audio_displayer);
        audio_seekbar = view.findViewById(R.id.audio_seekbar);
        audio_button = view.findViewById(R.id.audio_button);
        audio_duration = view.findViewById(R.id.audio_duration);
        initView();
        // The url field is null here until setUrl is called; it is read at click time.
        cl_audio_displayer.setOnClickListener(v -> playOrPause(url));
        audio_button.setOnClickListener(v -> playOrPause(url));
    }


    private void initView() {
        audio_button.setImageResource(R.drawable.ic_audio_displayer_play);
        audio_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is refreshed only while actually playing, and it shows the total
                // duration rather than the position.
                if (isPlay && mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int duration = mediaPlayer.getDuration();
                    audio_duration.setText(DateUtils.formatSecondsAsClock(duration / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress units are milliseconds because max is set to getDuration, so it maps
                // directly to seekTo; a drag made while paused is not applied.
                if (isPlay) {
                    mediaPlayer.seekTo(audio_seekbar.getProgress());
                }
            }
        });

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isPlay = false;
        releaseAudioPlayer();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing on detach nulls mediaPlayer, so a later click builds a fresh player.
        isPlay = false;
        releaseAudioPlayer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Nothing happens if playback was never started.
        if (mediaPlayer != null) {
            isPlay = false;
            mediaPlayer.pause();
            audio_button.setImageResource(R.drawable.ic_audio_displayer_play);
        }
    }

    /**
     * 设置按钮传  url 进来
     */
    public void playOrPause(String url) {
        // A null player means a first play, or a play after release or a failed setup.
        if (mediaPlayer == null) {
            isPlay = true;
            audio_seekbar.setVisibility(View.VISIBLE);
            Mythred sm = new Mythred();
            sm.start();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.reset();//重置为初始状态
                mediaPlayer.setDataSource(url);
                // Playback starts in the prepared listener, not here. A failing setDataSource
                // releases the player, so the next click builds a new one.
                mediaPlayer.prepareAsync();//异步准备
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                isPlay = false;
                audio_seekbar.setVisibility(View.GONE);
                return;
            }
            mediaPlayer.setOnPreparedListener(player -> {
                mediaPlayer.start();
                audio_button.setImageResource(R.drawable.ic_audio_displayer_pause);
                //设置进度条的最大进度为视频流的最大播放时长
                int max = mediaPlayer.getDuration();
                audio_seekbar.setMax(max);
                mythred = new Mythred();
                mythred.start();
                audio_seekbar.setVisibility(View.VISIBLE);
                //为了缓冲时的显示
                mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                    // Duration is divided by 100 before scaling. For example, 200000 ms at 40%
                    // gives 2000 × 40 = 80000.
                    int currentProgress = mediaPlayer.getDuration() / 100 * percent;
                    audio_seekbar.setSecondaryProgress(currentProgress);
                });

            });
            // The player is kept after completion, so the next click takes the else branch and
            // start() replays the clip from the beginning.
            mediaPlayer.setOnCompletionListener(mp -> {
                isPlay = false;
                mythred = null;
                audio_seekbar.setVisibility(View.GONE);
                audio_button.setImageResource(R.drawable.ic_audio_displayer_play);
            });

            timer = new Timer();
            // This check runs just after prepareAsync, when the player is not yet playing and
            // isPlay is true, so polling starts with no delay at a 50 ms period.
            if (!mediaPlayer.isPlaying() && isPlay) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Exceptions are caught so that a tick running after release, when
                        // mediaPlayer is null, does not end the timer thread.
                        try {
                            audio_seekbar.setProgress(mediaPlayer.getCurrentPosition());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 0, 50);
            }

        } else {
            // Pausing clears isPlay, which makes any running Mythred exit on its next one-second
            // check.
            if (mediaPlayer.isPlaying()) {
                isPlay = false;
                mediaPlayer.pause();
                audio_button.setImageResource(R.drawable.ic_audio_displayer_play);
                mythred = null;
            } else {
                isPlay = true;
                mediaPlayer.start();
                audio_seekbar.setVisibility(View.VISIBLE);
                audio_button.setImageResource(R.drawable.ic_audio_displayer_pause);
                mythred = new Mythred();
                mythred.start();
            }
        }

    }

    /**
     * 释放mediaPlayer
     */
    public void releaseAudioPlayer() {
        // The timer is cancelled before the player is released so that polling stops first.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** The duration last set through setAudio_duration (so Kotlin callers can use it as a property). */
    private int audioDurationSet;

    /**
     * Returns the last value passed to the setter, not the player's duration.
     */
    public int getAudio_duration() {
        return audioDurationSet;
    }

    public void setAudio_duration(int durationInMills) {
        audioDurationSet = durationInMills;
        // The argument is formatted directly as seconds, unlike the millisecond constructor, which
        // divides by 1000.
        audio_duration.setText(DateUtils.formatSecondsAsClock(durationInMills));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sleeps in one-second steps and ends once isPlay is false; it does no other work, because the
     * seek bar keeps progress within max.
     */
    class Mythred extends Thread {
        @Override
        public void run() {
            super.run();
            //循环判断进度
            while (audio_seekbar.getProgress() <= audio_seekbar.getMax()) {
                SystemClock.sleep(1000);//睡眠休眠
                if (!isPlay) {
                    break;
                }
            }
        }
    }
}

/*
 * Process-wide player that plays one clip at a time through a single MediaPlayer held by INSTANCE.
 * startPlay first runs stopPlay, then creates, prepares and starts a new player. The completion,
 * error and setup-failure paths each go through reset, which releases the player and clears the
 * listener and uri. Each of those callbacks captures the listener and uri before calling reset, so
 * it can still report which clip ended.
 */
package com.telrera.manban.ui.common.view.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one audio clip at a time. startPlay stops any clip still playing (reporting onStop for
 * it), then reports onStart when playback begins and onComplete when it ends.
 */
public class AudioPlayManager {

    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer        mediaPlayer;
    private IAudioPlayListener playListener;
    private Uri                playingUri;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void startPlay(Context context, Uri audioUri, IAudioPlayListener listener) {
        stopPlay();
        playingUri = audioUri;
        playListener = listener;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build());
            mediaPlayer.setDataSource(context, audioUri);
            mediaPlayer.setOnCompletionListener(mp -> {
                // These are captured before reset clears the fields, because onComplete needs the
                // finished clip's uri.
                IAudioPlayListener l = playListener;
                Uri uri = playingUri;
                reset();
                if (l != null) l.onComplete(uri);
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                IAudioPlayListener l = playListener;
                Uri uri = playingUri;
                reset();
                if (l != null) l.onStop(uri);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            // prepare is synchronous and blocks the calling thread until the source is ready; a
            // failure here goes to the catch below.
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (listener != null) {
                listener.onStart(audioUri);
                // Both onStart overloads are called; the second one also receives the playing
                // MediaPlayer.
                listener.onStart(audioUri, mediaPlayer);
            }
        } catch (Exception e) {
            // A setup failure releases the partly built player and reports onStop for the clip
            // that never started, using the method's own listener parameter.
            reset();
            if (listener != null) listener.onStop(audioUri);
        }
    }

    public void stopPlay() {
        if (mediaPlayer == null) return;
        IAudioPlayListener l = playListener;
        Uri uri = playingUri;
        try {
            // Calling stop in an invalid player state throws IllegalStateException. It is ignored
            // so that release and the onStop report still run.
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
        } catch (IllegalStateException ignored) {
        }
        reset();
        // When startPlay replaces a clip, onStop goes to the listener that started the old clip,
        // not to the new one.
        if (l != null) l.onStop(uri);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playListener = null;
        playingUri = null;
    }
}

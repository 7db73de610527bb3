/*
 * Singleton voice recorder that drives one MediaRecorder and schedules its work on a main-looper
 * Handler. startRecord tears down any earlier session, opens a new file and starts recording. It
 * then posts volumeTick, which polls the amplitude every 150 ms, and timeout, which calls
 * stopRecord after maxVoiceDuration seconds. stopRecord and destroyRecord both cancel those two
 * callbacks before releasing the recorder, but only stopRecord reports onFinish. audioFile keeps
 * naming the clip afterwards, so deleteAudioFile can remove it later.
 */
package com.telrera.manban.ui.common.view.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records one voice clip at a time into the save path (AAC in an .m4a file). The listener hears
 * onStartRecord when recording begins, onAudioDBChanged while it runs, and onFinish with the
 * file and its length in seconds when it stops (by stopRecord or at the maximum duration).
 */
public class AudioRecordManager {

    /**
     * Created on the first getInstance call; later calls return the same instance whatever context
     * they pass.
     */
    private static AudioRecordManager instance;

    private final Context              context;
    private final Handler              handler = new Handler(Looper.getMainLooper());
    private       String               audioSavePath;
    /**
     * In seconds. It sets the timeout delay and also caps the duration reported by stopRecord.
     */
    private       int                  maxVoiceDuration = 60;
    private       IAudioRecordListener audioRecordListener;
    private       MediaRecorder        recorder;
    private       File                 audioFile;
    private       long                 startTime;

    private final Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) return;
            int amplitude = 0;
            try {
                amplitude = recorder.getMaxAmplitude();
            } catch (IllegalStateException ignored) {
            }
            // getMaxAmplitude returns the peak since the previous call, and 20·log10 turns it into
            // decibels. For example, 1000 gives 60 and 32767 gives 90. Amplitudes of 0 or 1 report
            // 0, which avoids log10(0).
            int db = amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
            if (audioRecordListener != null) audioRecordListener.onAudioDBChanged(db);
            // Reposts itself until removeCallbacks in stopRecord or destroyRecord ends the loop,
            // or until it finds the recorder null.
            handler.postDelayed(this, 150);
        }
    };

    /**
     * Runs stopRecord on the main looper when the maximum duration passes, so a timed-out clip is
     * reported exactly like a manual stop.
     */
    private final Runnable timeout = this::stopRecord;

    private AudioRecordManager(Context context) {
        // Only the application context is kept, because the singleton outlives any activity that
        // calls getInstance.
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioRecordManager getInstance(Context context) {
        if (instance == null) instance = new AudioRecordManager(context);
        return instance;
    }

    public void setAudioSavePath(String path) {
        this.audioSavePath = path;
    }

    /** Longest clip, in seconds. */
    public void setMaxVoiceDuration(int maxVoiceDuration) {
        this.maxVoiceDuration = maxVoiceDuration;
    }

    public void setAudioRecordListener(IAudioRecordListener listener) {
        this.audioRecordListener = listener;
    }

    public void startRecord() {
        // Discards any running session without onFinish, so at most one recorder exists at a time.
        destroyRecord();
        // Without a save path, the clip is written to the app's cache directory.
        File dir = new File(audioSavePath != null ? audioSavePath : context.getCacheDir().getAbsolutePath());
        if (!dir.exists()) dir.mkdirs();
        // Named by the current time in milliseconds, so successive clips get different names.
        audioFile = new File(dir, System.currentTimeMillis() + ".m4a");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            audioFile = null;
            // After a failed start, no onStartRecord is sent and neither callback is posted.
            return;
        }
        // Uses the elapsedRealtime clock, which wall-clock changes do not move, to measure the
        // duration in stopRecord.
        startTime = SystemClock.elapsedRealtime();
        if (audioRecordListener != null) audioRecordListener.onStartRecord();
        handler.post(volumeTick);
        // The default 60 seconds gives a delay of 60000 ms.
        handler.postDelayed(timeout, maxVoiceDuration * 1000L);
    }

    public void stopRecord() {
        // A second call, for example after the timeout has already stopped the recording, returns
        // here without a second onFinish.
        if (recorder == null) return;
        handler.removeCallbacks(volumeTick);
        handler.removeCallbacks(timeout);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws when no valid data was recorded, such as a stop right
            // after start. The unusable file is deleted and no onFinish is sent.
            releaseRecorder();
            deleteAudioFile();
            return;
        }
        releaseRecorder();
        // Elapsed milliseconds are rounded to whole seconds and capped at maxVoiceDuration. For
        // example, 2600 ms gives 3, and a timeout that fires slightly late still reports 60.
        int duration = (int) Math.min(maxVoiceDuration, Math.round((SystemClock.elapsedRealtime() - startTime) / 1000.0));
        if (audioRecordListener != null) {
            audioRecordListener.onFinish(audioFile != null ? Uri.fromFile(audioFile) : Uri.EMPTY, duration);
        }
    }

    /** Deletes the last recorded clip. */
    public void deleteAudioFile() {
        if (audioFile != null && audioFile.exists()) audioFile.delete();
        audioFile = null;
    }

    /** Stops a recording in progress without reporting it. */
    public void destroyRecord() {
        handler.removeCallbacks(volumeTick);
        handler.removeCallbacks(timeout);
        // Failures of stop are ignored because nothing is reported here. The file written so far
        // stays on disk, and audioFile still names it.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            releaseRecorder();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}

/*
 * Shows a bottom popup that records one voice clip of at most 300 seconds into an "audio_cache"
 * folder, plays it back, and hands it to a listener when confirmed. Recording and playback go
 * through the AudioRecordManager and AudioPlayManager singletons. Their callbacks update
 * mDuration, mAudioFile and mbMedia, which the play and confirm buttons then read. The single
 * timer field is replaced by updateRecordTime, which must run before any timer.start(). The
 * lifecycle hooks and dismiss() stop recording and playback.
 */
package com.telrera.manban.ui.common.view.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.dialog.BottomPopupView;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.MbMedia;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * 录音弹窗
 */
public class BottomRecordAudioPop extends BottomPopupView implements LifecycleObserver {

    /**
     * Folder name under the app's external cache directory; it also becomes the manager's save
     * path.
     */
    private static final String AUDIO_DIR_NAME = "audio_cache"; // 录音缓存文件夹
    /**
     * In seconds: passed as the manager's maximum duration, and multiplied by 1000 for a 300000 ms
     * recording timer.
     */
    private static final int MAX_VOICE_TIME = 300;              // 最大语音时长

    private ImageView iv_record_start_btn;  //开始录音按钮
    private ImageView iv_record_stop_btn;   //结束录音按钮
    ImageView iv_record_play_btn;           //播放录音按钮
    private TextView tv_record_state;       //当前录音时间
    private TextView tv_record_desc;        //提示去录音文字
    private LinearLayout llBottomGroup;      //底部按钮组合
    private TextView tv_btn_record_cancle;  //底部取消按钮 录音取消，播放取消
    private TextView tv_btn_record_ok;      //底部确定按钮 录音确定

    /**
     * Last clock text written by a timer tick; the stop handler compares it with "00:00" and
     * "00:01" to reject short clips, and it stays null until the first tick.
     */
    private String time;                    //录音时间
    private File mAudioFile;                //录音文件
    private File mAudioDir = new File(getContext().getExternalCacheDir(), AUDIO_DIR_NAME); //录音缓存文件夹
    /**
     * Built only when the finished recording's file exists, so the confirm listener can receive
     * null.
     */
    private MbMedia mbMedia;                //音频对象
    private RecordPopOkBtnOnclickListener recordPopOkBtnOnclickListener;        // 确定按钮监听器

    /**
     * 该计时器用于显示录音时长或播放进度
     */
    CountDownTimer timer;

    /**
     * Duration reported by the recording callback; playback treats it as seconds, e.g. 12 gives a
     * 13000 ms timer.
     */
    int mDuration = 0;

    /**
     * Chooses between starting and stopping playback on each play-button tap.
     */
    boolean isPlaying = false;


    public BottomRecordAudioPop(@NotNull Context context) {
        super(context);

        // Creates the cache folder up front so the save path handed to the manager exists.
        if (!mAudioDir.exists())
            mAudioDir.mkdirs();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // With dragging enabled no animator is returned; otherwise the content slides up from the
        // bottom over 100 ms.
        if (popupInfo.enableDrag)
            return null;
        return new TranslateAnimator(getPopupContentView(), 100, PopupAnimation.TranslateFromBottom);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bottom_record_audio_popup;
    }

    /**
     * 重写最大高度
     */
    @Override
    protected int getMaxHeight() {
        // A maxHeight of 0 means none was configured, so 35% of the screen is used, e.g. 2000 px
        // gives 700 px.
        if (popupInfo.maxHeight == 0) {
            return (int) (DeviceUtils.getScreenHeight(getContext()) * 0.35);
        } else {
            return popupInfo.maxHeight;
        }
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        tv_record_state = findViewById(R.id.tv_record_state);
        tv_record_desc = findViewById(R.id.tv_record_desc);
        iv_record_start_btn = findViewById(R.id.iv_record_statrt_btn);
        iv_record_stop_btn = findViewById(R.id.iv_record_stop_btn);
        iv_record_play_btn = findViewById(R.id.iv_record_play_btn);
        llBottomGroup = findViewById(R.id.rl_bottom_record);
        tv_btn_record_cancle = findViewById(R.id.tv_btn_record_cancle);
        tv_btn_record_ok = findViewById(R.id.tv_btn_record_ok);

        // Views must be found first, because initView attaches listeners to them.
        initView();
        initAudioManager();
    }

    /**
     * 初始化录音管理器
     */
    private void initAudioManager() {
        // The manager is a shared instance, so each onCreate resets its save path, limit and
        // listener for this popup.
        AudioRecordManager.getInstance(getContext()).setAudioSavePath(mAudioDir.getAbsolutePath());
        AudioRecordManager.getInstance(getContext()).setMaxVoiceDuration(MAX_VOICE_TIME);
        AudioRecordManager.getInstance(getContext()).setAudioRecordListener(new IAudioRecordListener() {
            @Override
            public void onStartRecord() {
                // Starts the timer that the start button built through updateRecordTime just
                // before calling startRecord.
                timer.start();
            }

            @Override
            public void onFinish(Uri audioPath, int duration) {
                timer.cancel();
                mDuration = duration;
                // If the path is null, mAudioFile keeps whatever file it held before.
                if (audioPath.getPath() != null) {
                    mAudioFile = new File(audioPath.getPath());
                }
                if (mAudioFile != null) {
                    if (mAudioFile.exists()) {
                        loadAudioCacheData(duration);
                    }
                }
            }

            @Override
            public void onAudioDBChanged(int db) {
            }
        });
    }

    /**
     * 初始化视图、监听等
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void initView() {

        // 开始录音按钮
        iv_record_start_btn.setOnClickListener(view -> {
            // Chained assignment turns off both ways of closing the popup while recording; the
            // too-short branch turns them back on.
            popupInfo.isDismissOnBackPressed = popupInfo.isDismissOnTouchOutside = Boolean.FALSE;  // 开始录音 点击空白外围、返回键 不取消弹窗
            iv_record_start_btn.setVisibility(View.GONE);
            iv_record_stop_btn.setVisibility(View.VISIBLE);
            iv_record_play_btn.setVisibility(View.GONE);
            // Builds a fresh 300000 ms timer so onStartRecord has one to start.
            updateRecordTime(MAX_VOICE_TIME * 1000);
            AudioRecordManager.getInstance(getContext()).startRecord();
        });

        // 停止录音按钮
        iv_record_stop_btn.setOnClickListener(view -> {
            // The first tick fires at once with 0 elapsed seconds, so "00:00" or "00:01" means the
            // clip is under about two seconds; if no tick has run, time is null and the clip is
            // accepted.
            if (time != null && (time.equals("00:00") || time.equals("00:01"))) {
                popupInfo.isDismissOnBackPressed = popupInfo.isDismissOnTouchOutside = Boolean.TRUE;
                ToastUtils3.show("录音时间太短，请重新录制");
                // Calls destroyRecord rather than stopRecord and returns the UI to the start
                // state.
                AudioRecordManager.getInstance(getContext()).destroyRecord();
                timer.cancel();
                // 录音时间过短，还是显示要录音，点击录制按钮
                tv_record_state.setText("点击录音");
                iv_record_stop_btn.setVisibility(View.GONE);
                iv_record_start_btn.setVisibility(View.VISIBLE);
                llBottomGroup.setVisibility(View.GONE);
            } else {
                iv_record_start_btn.setVisibility(View.GONE);
                iv_record_stop_btn.setVisibility(View.GONE);
                iv_record_play_btn.setVisibility(View.VISIBLE);
                tv_record_desc.setVisibility(View.GONE);
                // 延时显示确定取消按钮
                new Handler(Looper.getMainLooper())
                        .postDelayed(() -> llBottomGroup.setVisibility(View.VISIBLE), 300);
                AudioRecordManager.getInstance(getContext()).stopRecord();
                timer.cancel();
            }

        });

        //录音播放按钮
        iv_record_play_btn.setOnClickListener(view -> {
            if (mAudioFile != null) {
                if (mAudioFile.exists()) {
                    // Playback is given a file Uri built from the recorded file.
                    Uri parse = Uri.fromFile(mAudioFile);
                    if (!isPlaying) {
                        isPlaying = true;
                        AudioPlayManager.getInstance().startPlay(getContext(), parse, new IAudioPlayListener() {
                            @Override
                            public void onStart(Uri uri) {
                                // The playback timer runs one second past the recorded duration so
                                // the last second is counted.
                                updateRecordTime((mDuration + 1) * 1000);
                                timer.start();
                                iv_record_play_btn.setImageDrawable(getContext().getDrawable(R.drawable.ic_record_audio_stop));
                            }

                            @Override
                            public void onStop(Uri uri) {
                                timer.cancel();
                                iv_record_play_btn.setImageDrawable(getContext().getDrawable(R.drawable.ic_record_audio_play));
                            }

                            @Override
                            public void onComplete(Uri uri) {
                                timer.cancel();
                                isPlaying = false;
                                iv_record_play_btn.setImageDrawable(getContext().getDrawable(R.drawable.ic_record_audio_play));
                            }
                        });
                    } else {
                        // A second tap stops playback by hand and shows the play icon again.
                        isPlaying = false;
                        AudioPlayManager.getInstance().stopPlay();
                        iv_record_play_btn.setImageDrawable(getContext().getDrawable(R.drawable.ic_record_audio_play));
                    }
                }
            }
        });

        // 底部取消按钮 录音取消， 播放取消
        tv_btn_record_cancle.setOnClickListener(view -> {
            // Cancel asks the manager to delete the recorded file before toggle() changes the
            // popup's shown state.
            AudioRecordManager.getInstance(getContext()).deleteAudioFile();
            toggle();
        });

        // 底部确定按钮 录音确定
        tv_btn_record_ok.setOnClickListener(view -> {

            if (recordPopOkBtnOnclickListener != null) {
                // Hands over whatever mbMedia holds, which is null if no recorded file was found.
                recordPopOkBtnOnclickListener.onclick(mbMedia);
            }
            toggle();
        });
    }

    /**
     * 将录音文件封装为音频对象
     */
    private void loadAudioCacheData(int duration) {
        // Wraps the local file path as a LocalMedia with mime type "audio" and stores the duration
        // on it.
        LocalMedia localMedia = LocalMedia.generateHttpAsLocalMedia(mAudioFile.getAbsolutePath(), "audio");
        localMedia.setDuration(duration);
        mbMedia = new MbMedia(localMedia);
    }

    /**
     * 实时更新录音时间
     *
     * @param millsinFuture millis
     */
    final void updateRecordTime(int millsinFuture) {
        // One-second ticks; each instance counts down from the given length and is stored in the
        // shared timer field.
        timer = new CountDownTimer(millsinFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed seconds are the full length minus what remains, e.g. 300000 − 287000 ms
                // gives 13.
                time = DateUtils.formatSecondsAsClock(((int) (millsinFuture - millisUntilFinished)) / 1000);
                tv_record_state.setText(time);
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, the playback layout is shown and the recorder is
                // told to stop; this is how the 300-second limit ends a recording from the UI
                // side.
                iv_record_start_btn.setVisibility(View.GONE);
                iv_record_stop_btn.setVisibility(View.GONE);
                iv_record_play_btn.setVisibility(View.VISIBLE);
                tv_record_desc.setVisibility(View.GONE);
                llBottomGroup.setVisibility(View.VISIBLE);

                AudioRecordManager.getInstance(getContext()).stopRecord();
            }
        };

    }

    /**
     * Activity 结束时销毁音频
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // On destroy, recording and playback stop and the timer is dropped, so any later timer use
        // needs updateRecordTime first.
        AudioRecordManager.getInstance(getContext()).destroyRecord();
        AudioPlayManager.getInstance().stopPlay();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 关闭时销毁音频
     */
    @Override
    public void dismiss() {
        // Closing the popup also ends recording and playback, but leaves the timer field as it is.
        super.dismiss();
        AudioRecordManager.getInstance(getContext()).destroyRecord();
        AudioPlayManager.getInstance().stopPlay();
    }


    /**
     * Activity 停止时结束录音和播放
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // A visible stop button is taken to mean recording is running; this is read before
        // stopRecord runs.
        boolean recording = iv_record_stop_btn != null && iv_record_stop_btn.getVisibility() == View.VISIBLE;
        AudioRecordManager.getInstance(getContext()).stopRecord();
        // Moves an interrupted recording to the same playback layout that the timer's onFinish
        // shows.
        if (recording) {
            if (iv_record_start_btn != null) iv_record_start_btn.setVisibility(View.GONE);
            if (iv_record_stop_btn != null) iv_record_stop_btn.setVisibility(View.GONE);
            if (iv_record_play_btn != null) iv_record_play_btn.setVisibility(View.VISIBLE);
            if (tv_record_desc != null) tv_record_desc.setVisibility(View.GONE);
            if (llBottomGroup != null) llBottomGroup.setVisibility(View.VISIBLE);
        }

        AudioPlayManager.getInstance().stopPlay();
        if (timer != null) {
            timer.cancel();
        }
        // Reset so the next play tap starts playback instead of stopping it.
        isPlaying = false;
        if (iv_record_play_btn != null) {
            iv_record_play_btn.setImageDrawable(getContext().getDrawable(R.drawable.ic_record_audio_play));
        }
    }

    public void setRecordPopOkBtnOnclickListener(RecordPopOkBtnOnclickListener recordPopOkBtnOnclickListener) {
        this.recordPopOkBtnOnclickListener = recordPopOkBtnOnclickListener;
    }

    /**
     * Receives the finished clip when the OK button is tapped.
     */
    public interface RecordPopOkBtnOnclickListener{
        void onclick(MbMedia mbMedia);
    }
}

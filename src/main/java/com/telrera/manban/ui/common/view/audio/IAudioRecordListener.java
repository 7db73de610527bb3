/*
 * Callbacks for recording events and optional tip-view updates, all empty by default, so an
 * implementer overrides only what it needs, as BottomRecordAudioPop does with three of them.
 */
package com.telrera.manban.ui.common.view.audio;

import android.net.Uri;

/**
 * 录音回调
 */
public interface IAudioRecordListener {
    /**
     * 初始化悬浮显示view
     */
    default void initTipView() {
    }

    /**
     * 录音时显示
     */
    default void setRecordingTipView() {
    }

    default void onStartRecord() {
    }

    /**
     * BottomRecordAudioPop treats audioPath as a local file path and duration as whole seconds.
     */
    default void onFinish(Uri audioPath, int duration) {
    }

    /**
     * 录音时间太短时的显示
     */
    default void setAudioShortTipView() {
    }

    /**
     * 取消录音时的显示
     */
    default void setCancelTipView() {
    }

    /**
     * 销毁显示
     */
    default void destroyTipView() {
    }

    /**
     * 录音倒计时提示，可以用来显示剩余多少秒
     *
     * @param counter
     */
    default void setTimeoutTipView(int counter) {
    }


    /**
     * 回调当前分贝音量值，一般用来动态更改显示
     *
     * @param db
     */
    default void onAudioDBChanged(int db) {
    }
}

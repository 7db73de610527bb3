package com.telrera.manban.ui.common.view.audio;

/**
 * 播放 or 录制 的状态
 */
public abstract class IAudioState {

    /**
     * Every concrete state must handle incoming state messages.
     */
    abstract void handleMessage(AudioStateMessage stateMessage);

    /**
     * Optional hook with an empty default.
     */
    void enter() {

    }

}

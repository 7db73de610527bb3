package com.telrera.manban.ui.common.view.audio;

/**
 * A message handed to an IAudioState: what happened and an optional payload.
 */
public class AudioStateMessage {
    public int    what;
    public Object obj;

    public static AudioStateMessage obtain() {
        return new AudioStateMessage();
    }
}
